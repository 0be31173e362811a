/*
 * Fills the category list from one asynchronous categories call made in onCreate. The adapter is
 * bound first to the still-empty list, and the Retrofit callback later appends the server's
 * categories and notifies that adapter. RetrofitClientt delivers the callbacks on the main thread,
 * so both branches may touch views directly. The Add Group button works independently of the call
 * and needs no data from it.
 */
package com.in.gknews.groups;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.in.gknews.groups.Adapters.CategoryAdapter;
import com.in.gknews.groups.Fragments.AddGroupsFragment;
import com.in.gknews.groups.network.RetrofitClientt;
import com.in.gknews.groups.pojo.ResponseCategories;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher: lists the server's categories, and shows AddGroupsFragment over the list from the
 * Add Group button. The back key returns to the list.
 */
public class MainActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    /**
     * Starts empty and is appended to only by the categories callback, so the screen shows no rows
     * until the server answers successfully.
     */
    ArrayList<ResponseCategories> list = new ArrayList<>();
    CategoryAdapter categoryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        recyclerView = findViewById(R.id.categories);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter must exist before the call is enqueued, because the callback notifies it.
        categoryAdapter = new CategoryAdapter(this, list);
        recyclerView.setAdapter(categoryAdapter);

        findViewById(R.id.add_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click commits a new fragment instance and its own back-stack entry.
                getSupportFragmentManager().beginTransaction().replace(R.id.container, new AddGroupsFragment()).addToBackStack(null).commit();
            }
        });

        // Issued once per onCreate; a recreated activity has a fresh empty list and asks again.
        Call<ArrayList<ResponseCategories>> call = RetrofitClientt.getApi().getCategories();
        call.enqueue(new Callback<ArrayList<ResponseCategories>>() {
            @Override
            public void onResponse(Call<ArrayList<ResponseCategories>> call, Response<ArrayList<ResponseCategories>> response) {
                // An error status or an empty body leaves the list unchanged and shows no message;
                // only the log line below records it.
                if (response.isSuccessful() && response.body() != null) {
                    list.addAll(response.body());
                    categoryAdapter.notifyDataSetChanged();
                }
                // Logs true or false for every HTTP answer, including error statuses that skipped
                // the branch above.
                Log.d("Responce:", "" + response.isSuccessful());
            }

            @Override
            public void onFailure(Call<ArrayList<ResponseCategories>> call, Throwable t) {
                Log.d("Responce", "Error: " + t.toString());
                // Runs only for transport failures such as a refused connection, not for HTTP
                // error codes; a null message becomes the text "null" through the concatenation.
                Toast.makeText(MainActivity.this, t.getMessage() + "", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
