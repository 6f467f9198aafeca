/*
 * Shows a list of PopBE items in a RecyclerView, each row an offers_list_raw layout with the
 * item's name as its title and a thumbnail that Picasso loads. onCreateViewHolder inflates a row,
 * and PopHolder looks up its three views once. onBindViewHolder then fills those views for a
 * position from the list given to the constructor. The list is held by reference, so changes to it
 * show only after the adapter is notified.
 */
package com.company.hitachi.adpaters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.company.hitachi.BE.PopBE;
import com.company.hitachi.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PopAdapter extends RecyclerView.Adapter<PopAdapter.PopHolder> {

    Context context;
    /**
     * Must not be null, because getItemCount and every bind read it directly.
     */
    ArrayList<PopBE> base = null;

    public PopAdapter(Context context, ArrayList<PopBE> base) {
        this.context = context;
        this.base = base;
    }

    @Override
    public PopHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot set to false, the RecyclerView adds the row itself, and the parent
        // only supplies the layout parameters.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.offers_list_raw, parent, false);
        return new PopHolder(view);
    }

    @Override
    public void onBindViewHolder(final PopHolder holder, int position) {
        holder.offer_name.setText(base.get(position).getName());
        // The spinner is hidden once the image arrives and stays visible on failure. A reused
        // holder whose spinner was hidden earlier keeps it hidden while the next image loads.
        Picasso.with(context).load(base.get(position).getThumbnail()).into(holder.thumbnail, new Callback() {
            @Override
            public void onSuccess() {
                holder.image_loading.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                holder.image_loading.setVisibility(View.VISIBLE);

            }
        });

    }

    @Override
    public int getItemCount() {
        return base.size();
    }


    public class PopHolder extends RecyclerView.ViewHolder {
        TextView offer_name;
        ImageView thumbnail;
        ProgressBar image_loading;
        public PopHolder(View view) {
            super(view);
            offer_name = (TextView) view.findViewById(R.id.offer_title);
            thumbnail=(ImageView) view.findViewById(R.id.offer_image);
            image_loading = (ProgressBar) view.findViewById(R.id.image_loading);
        }

    }
}
