/*
 * Starts a server on a free port and sets the base-URL property before the activity exists, so the
 * first getApi call sees it. It then runs the main looper in short slices until rows appear and
 * prints their text.
 */
package com.in.gknews.groups;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import joingroup.JoinGroupServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The app's start in its host here, Robolectric: runs the stand-in server, launches MainActivity
 * against it and prints the category names that its list shows. Not a test: only the README's
 * start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        JoinGroupServer server = new JoinGroupServer(0);
        System.setProperty("joingroup.url", server.url());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.categories);
        // This allows up to 1000 rounds of 50 ms looper time plus 10 ms real sleep, giving the
        // server about ten seconds of real time. After that it prints whatever rows exist,
        // possibly none.
        for (int i = 0; i < 1000 && list.getChildCount() == 0; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            // idleFor only advances the looper clock; the real sleep is what gives the server
            // thread time to answer.
            Thread.sleep(10);
        }
        System.out.println("MainActivity lists the categories of " + server.url() + ":");
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only attached child views are printed, so a list longer than the screen prints just
            // its laid-out rows.
            System.out.println(((TextView) list.getChildAt(i).findViewById(R.id.category_name)).getText());
        }
        server.stop();
    }
}
