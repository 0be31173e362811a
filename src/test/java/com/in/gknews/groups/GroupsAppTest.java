/*
 * Drives the app end to end under Robolectric against one server started for the whole class on a
 * free port. Every screen is built from its activity class, and the main looper is pumped while
 * real time passes so that HTTP answers can arrive. Helpers open the launcher, a category screen
 * or the add form, fill and submit the form, and read back what the server stored through the
 * app's own Api. Tests that stop the server restart it on the same port, so the client's base URL
 * stays valid.
 */
package com.in.gknews.groups;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.in.gknews.groups.network.RetrofitClientt;
import com.in.gknews.groups.pojo.Data;

import joingroup.JoinGroupServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * The app's jobs, through MainActivity as the launcher starts it, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupsAppTest {
    static JoinGroupServer server;
    /**
     * Kept so that a stopped server can be recreated at the same URL the property and any client
     * already built point to.
     */
    static int port;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new JoinGroupServer(0);
        port = URI.create(server.url()).getPort();
        // Set before any activity runs, because RetrofitClientt reads the property only when it
        // first builds its client.
        System.setProperty("joingroup.url", server.url());
    }

    /** Runs the main looper, and gives the server real time, until the condition holds. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Each round gives the looper 50 ms and the server 10 ms of real time; after 1000 rounds
        // the assertion below fails with "timed out".
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // Rechecks once more, so a condition that became true during the last round still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    static MainActivity launcher() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView categories = activity.findViewById(R.id.categories);
        // A first row means the categories call has answered and the adapter has been notified.
        idleUntil(() -> categories.getChildCount() > 0);
        return activity;
    }

    static Intent categoryIntent(String category) {
        // The category name travels in the "Obj" extra, the same key the launcher's click is
        // checked to use.
        return new Intent(RuntimeEnvironment.getApplication(), CategoryActivity.class).putExtra("Obj", category);
    }

    static RecyclerView groupsOf(Intent intent) throws InterruptedException {
        // Waits for rows, so use it only with a category that has groups of the listed type; an
        // empty one times out.
        RecyclerView list = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get().findViewById(R.id.groups_list);
        idleUntil(() -> list.getChildCount() > 0);
        return list;
    }

    /**
     * Returns a set because display order isn't asserted; duplicate names collapse into one.
     */
    static Set<String> names(RecyclerView list) {
        Set<String> names = new HashSet<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.grp_name)).getText().toString());
        }
        return names;
    }

    /** Opens the form from the launcher and selects the category in both spinners. */
    static MainActivity form(String category) throws InterruptedException {
        MainActivity activity = launcher();
        activity.findViewById(R.id.add_group).performClick();
        // Runs the fragment transaction so that the form's views exist before they are looked up.
        shadowOf(getMainLooper()).idle();
        Spinner spinner = activity.findViewById(R.id.sp_whats_groups);
        // The spinner fills from a server call, so the wait is for its items rather than for the
        // view.
        idleUntil(() -> spinner.getCount() > 0);
        select(spinner, category);
        select(activity.findViewById(R.id.sp_channel_groups), category);
        return activity;
    }

    static void select(Spinner spinner, String category) {
        // Without a break, the last matching item wins; a name that is absent leaves the current
        // selection unchanged.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(category)) {
                spinner.setSelection(i);
            }
        }
        // Gives posted work from the selection change time to run before the test continues.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    static String submit(MainActivity activity, int nameField, int linkField, int button, String name, String link) throws InterruptedException {
        // Cleared so that the wait below can only be satisfied by this submit's toast, not one
        // left over from earlier.
        ShadowToast.reset();
        ((EditText) activity.findViewById(nameField)).setText(name);
        ((EditText) activity.findViewById(linkField)).setText(link);
        activity.findViewById(button).performClick();
        // Every path of a submit ends in a toast, either a validation message or the server's
        // answer, so one wait covers both.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    static List<String> stored(String category, String type) throws Exception {
        List<String> stored = new ArrayList<>();
        // execute() runs synchronously on the test thread, without the main-thread callback
        // executor that only enqueued calls use.
        for (Data data : RetrofitClientt.getApi().getSpecificCategory(category, type).execute().body()) {
            // Joins name and link so that one contains check confirms both values.
            stored.add(data.getGroupName() + " " + data.getGroupLink());
        }
        return stored;
    }

    @Test
    public void launcherListsTheServersCategories() throws Exception {
        RecyclerView categories = launcher().findViewById(R.id.categories);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < categories.getChildCount(); i++) {
            shown.add(((TextView) categories.getChildAt(i).findViewById(R.id.category_name)).getText().toString());
        }
        // The order is asserted, so the list must keep the order in which the server sent the
        // categories.
        assertEquals(Arrays.asList("Education", "News", "Jobs"), shown);
    }

    @Test
    public void tappingACategoryListsItsChannelsOnly() throws Exception {
        RecyclerView categories = launcher().findViewById(R.id.categories);
        // The click target is the row's image view, not the row itself.
        categories.getChildAt(0).findViewById(R.id.image).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Education", intent.getStringExtra("Obj"));
        // Compares with equality, so any extra row, such as a group of the other type, fails the
        // test.
        assertEquals(new HashSet<>(Arrays.asList("Daily GK Quiz", "Current Affairs")), names(groupsOf(intent)));
    }

    @Test
    public void joinOpensTheGroupsLink() throws Exception {
        RecyclerView list = groupsOf(categoryIntent("News"));
        list.getChildAt(0).findViewById(R.id.join_button).performClick();
        assertFalse("interstitial load requested", ShadowLog.getLogsForTag("ADD").isEmpty());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // This is the link of the first row, the one whose join button was clicked.
        assertEquals("https://t.me/headlinestoday", intent.getDataString());
    }

    @Test
    public void whatsappGroupIsUploadedUnderTheSelectedCategory() throws Exception {
        MainActivity activity = form("News");
        // Moving only the channel spinner shows that the WhatsApp upload takes its own spinner's
        // category.
        select(activity.findViewById(R.id.sp_channel_groups), "Jobs");
        String shown = submit(activity, R.id.et_what_name, R.id.et_what_link, R.id.what_button, "News Daily", "https://chat.whatsapp.com/NewsDaily");
        // The toast shows the server's message, built from the group name and the category.
        assertEquals("News Daily added to News", shown);
        // Reading the data back confirms that the category and the Whatsapp type both reached the
        // server.
        assertTrue(stored("News", "Whatsapp").contains("News Daily https://chat.whatsapp.com/NewsDaily"));
        assertFalse("interstitial load requested", ShadowLog.getLogsForTag("AAAAAAAAAAAAAAAAAAAAAAAAAA").isEmpty());
    }

    @Test
    public void telegramChannelIsUploadedAndThenListed() throws Exception {
        MainActivity activity = form("Jobs");
        String shown = submit(activity, R.id.et_chanel_name, R.id.et_chanel_link, R.id.chanel_button, "Bank Jobs", "https://t.me/bankjobs");
        assertEquals("Bank Jobs added to Jobs", shown);
        // Category screens list channels, so finding the name there proves the upload carried the
        // Channel type.
        assertTrue(names(groupsOf(categoryIntent("Jobs"))).contains("Bank Jobs"));
    }

    @Test
    public void invalidFormsShowTheirMessageAndSendNothing() throws Exception {
        MainActivity activity = form("Education");
        int whatName = R.id.et_what_name, whatLink = R.id.et_what_link, what = R.id.what_button;
        int chanelName = R.id.et_chanel_name, chanelLink = R.id.et_chanel_link, chanel = R.id.chanel_button;
        // Messages are compared verbatim, including their casing and the double space in "Enter
        // Group Link". Each invalid field is paired with a valid other field so that only one
        // check can fire.
        assertEquals("Enter Group Name", submit(activity, whatName, whatLink, what, "", "https://chat.whatsapp.com/NoName"));
        assertEquals("Enter  Group Link", submit(activity, whatName, whatLink, what, "No Link", ""));
        assertEquals("Give a valid Link", submit(activity, whatName, whatLink, what, "Wrong Link", "https://t.me/wrong"));
        assertEquals("Enter Channel Name", submit(activity, chanelName, chanelLink, chanel, "", "https://t.me/noname"));
        assertEquals("Enter Channel Link", submit(activity, chanelName, chanelLink, chanel, "No Link", ""));
        // A WhatsApp link in the channel form must be rejected, just as a Telegram link is in the
        // WhatsApp form.
        assertEquals("Give a Valid Link", submit(activity, chanelName, chanelLink, chanel, "Wrong Link", "https://chat.whatsapp.com/Wrong"));

        // One second of looper time lets any upload that was wrongly sent finish before the server
        // is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<String> stored = stored("Education", "Whatsapp");
        stored.addAll(stored("Education", "Channel"));
        for (String group : stored) {
            // Every rejected entry has No or Wrong in its name, so any such row proves that a
            // submit reached the server.
            assertFalse(group, group.contains("No") || group.contains("Wrong"));
        }
    }

    @Test
    public void withoutNetworkTheListAsksForAConnectionAndSendsNothing() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // With no active network info, CheckConnection reports no connection.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class, categoryIntent("Education")).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));

        // The text is read through the Material snackbar's own text id.
        assertEquals("Please Check your Connection", ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString());
        // No adapter is set and the progress bar stays visible, because no request was made.
        assertNull(((RecyclerView) activity.findViewById(R.id.groups_list)).getAdapter());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void aFailedCallShowsAToastAndHidesTheProgressBar() throws Exception {
        // With nothing listening on the port, the connection is refused and the call ends in
        // onFailure.
        server.stop();
        try {
            CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class, categoryIntent("Education")).setup().get();
            View bar = activity.findViewById(R.id.progress_bar);
            idleUntil(() -> bar.getVisibility() == View.GONE);
            assertNotNull(ShadowToast.getTextOfLatestToast());
            assertNull(((RecyclerView) activity.findViewById(R.id.groups_list)).getAdapter());
        } finally {
            // The new server reloads its data file, so uploads from earlier tests are gone for the
            // tests that follow.
            server = new JoinGroupServer(port);
        }
    }

    @Test
    public void aCallThatFailsAfterItsScreenIsLeftShowsNothing() throws Exception {
        MainActivity main = launcher();
        server.stop();
        try {
            // Holds the calls unanswered until both screens are left, then fails them.
            try (ServerSocket silent = new ServerSocket(port, 50, InetAddress.getLoopbackAddress())) {
                main.findViewById(R.id.add_group).performClick();
                // Runs the pending add so that the fragment starts its call, then pops the
                // fragment off again at once.
                main.getSupportFragmentManager().executePendingTransactions();
                main.getSupportFragmentManager().popBackStackImmediate();
                // Takes the category screen through its whole lifecycle to destroy while its call
                // is still hanging.
                Robolectric.buildActivity(CategoryActivity.class, categoryIntent("Education")).setup().pause().stop().destroy();
                ShadowToast.reset();
            }
            // Two failures logged under "Responce", one for each abandoned call, mean that both
            // callbacks have run.
            idleUntil(() -> ShadowLog.getLogsForTag("Responce").size() == 2);
            assertNull(ShadowToast.getTextOfLatestToast());
        } finally {
            server = new JoinGroupServer(port);
        }
    }
}
