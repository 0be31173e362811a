/*
 * Opens a category screen: the "Obj" intent extra is stored in the static catname, and only when
 * it is non-empty is a CatChanelGroups fragment placed into the container under the tag "CAT". No
 * fragment is added when the extras are absent.
 */
package com.in.gknews.groups;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdView;
import com.in.gknews.groups.Adapters.GrouplistAdapter;
import com.in.gknews.groups.Fragments.CatChanelGroups;
import com.in.gknews.groups.pojo.Data;

import java.util.ArrayList;

public class CategoryActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    ArrayList<Data> list;
    GrouplistAdapter grouplistAdapter;
    /**
     * Static, so the value outlives this activity instance and is shared by every instance and by
     * other classes.
     */
    public static String catname;
    AdView adView;
    ProgressBar bar;
    ImageView emptyScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        if (getIntent().getExtras() != null) {
            catname = getIntent().getExtras().getString("Obj");
            if (!catname.isEmpty()) {
                // This runs after catname is assigned, so catname is already set when the fragment
                // is created.
                getSupportFragmentManager().beginTransaction().replace(R.id.container, new CatChanelGroups(), "CAT").commit();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
