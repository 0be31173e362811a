/*
 * Lists groups as rows with a round image, the group name and a join button, and hands the group's
 * link to an Event when that button is tapped. The adapter never opens links itself; the Event
 * passed in decides what a join does. In CatChanelGroups, that means opening the link in a
 * browser. The list given to the constructor is read by position and sized with list.size().
 */
package com.in.gknews.groups.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.in.gknews.groups.Event;
import com.in.gknews.groups.R;
import com.in.gknews.groups.pojo.Data;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class GrouplistAdapter extends RecyclerView.Adapter<GrouplistAdapter.GroupHolder> {

    Context context;
    ArrayList<Data> list;
    /**
     * Receives the group link on every join tap. It is called with no null check, so it has to be
     * supplied.
     */
    Event event;

    public GrouplistAdapter(Context context, ArrayList<Data> list, Event event) {
        this.context = context;
        this.list = list;
        this.event = event;
    }

    @NonNull
    @Override
    public GroupHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.groups_row, parent, false);
        return new GroupHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupHolder holder, int position) {
        Data data = list.get(position);
        holder.grp_name.setText(data.getGroupName());
        // The image URL is built the same way as for categories: the fixed uploads path followed
        // by getImage().
        Picasso.with(context).load("http://joingroup.example/uploads/" + data.getImage()).into(holder.grp_image, new Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError() {

            }
        });
        // The link is read from the bound Data at tap time and passed to event.OnClick unchanged,
        // with no checks here.
        holder.joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String link = data.getGroupLink();
                    event.OnClick(link);

            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the image, name and join button of one row, looked up once when the row is inflated.
     */
    class GroupHolder extends RecyclerView.ViewHolder {
        CircleImageView grp_image;
        TextView grp_name;
        Button joinButton;


        public GroupHolder(@NonNull View itemView) {
            super(itemView);
            grp_image = itemView.findViewById(R.id.grp_image);
            grp_name = itemView.findViewById(R.id.grp_name);
            joinButton = itemView.findViewById(R.id.join_button);


        }
    }
}
