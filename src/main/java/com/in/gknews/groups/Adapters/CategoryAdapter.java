/*
 * Shows each category as a row with its name and a remote image, and opens CategoryActivity when a
 * category's image is tapped. The adapter reads the list it was given by position and keeps the
 * same reference, so the row count is list.size() at each layout. Each image is loaded through
 * Picasso from the fixed uploads path plus the category's image file name. A tap passes the
 * category name to the next screen under the "Obj" extra.
 */
package com.in.gknews.groups.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.in.gknews.groups.CategoryActivity;
import com.in.gknews.groups.R;
import com.in.gknews.groups.pojo.ResponseCategories;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryHolder> {
    Context context;
    ArrayList<ResponseCategories> list;

    public CategoryAdapter(Context context, ArrayList<ResponseCategories> list) {
        this.context = context;
        this.list = list;

    }

    @NonNull
    @Override
    public CategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated without attaching it to parent, because RecyclerView adds the row
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.category_item_view, parent, false);
        return new CategoryHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryHolder holder, int position) {
        ResponseCategories responseCategories = list.get(position);
        holder.category.setText(responseCategories.getCatName());
        // The URL is the fixed uploads path with getCatImage() appended directly. For example, an
        // image name "sports.png" ends up right after the last slash.
        Picasso.with(context).load("http://joingroup.example/uploads/" + responseCategories.getCatImage()).into(holder.imageView, new Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError() {
            }
        });
        // Only the image reacts to taps, not the name text. The category is captured on each bind,
        // so a recycled holder gets a new listener for its new category.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CategoryActivity.class);
                intent.putExtra("Obj", responseCategories.getCatName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                context.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the image and name views once per inflated row, so that binding does not search for
     * them again.
     */
    class CategoryHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView category;

        public CategoryHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            category = itemView.findViewById(R.id.category_name);
        }
    }
}
