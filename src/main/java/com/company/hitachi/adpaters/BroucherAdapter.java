/*
 * Shows a list of brochures as image tiles in a RecyclerView. Each row is inflated from
 * broucher_raw. Binding loads the item's thumbnail URL into the row's image with Picasso, hides
 * the row's progress bar once the image arrives and shows it if loading fails.
 */
package com.company.hitachi.adpaters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.company.hitachi.BE.BroucherBE;
import com.company.hitachi.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BroucherAdapter extends RecyclerView.Adapter<BroucherAdapter.BroucherHolder> {
    Context context;
    /**
     * Held by reference, so after changing this list the owner has to notify the adapter, because
     * getItemCount reads its size directly.
     */
    ArrayList<BroucherBE> base;

    public BroucherAdapter(Context context, ArrayList<BroucherBE> base) {
        this.context = context;
        this.base = base;

    }

    @Override
    public BroucherHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.broucher_raw, parent, false);
        return new BroucherHolder(view);
    }

    @Override
    public void onBindViewHolder(final BroucherHolder holder, final int position) {

        // The callback runs when loading finishes, after this method has returned, so holder is
        // declared final for the callback to capture it.
        Picasso.with(context).load(base.get(position).getThumbnail()).into(holder.ivImage, new Callback() {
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

    public class BroucherHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;
        ProgressBar image_loading;

        public BroucherHolder(View itemView) {
            super(itemView);
            ivImage = (ImageView) itemView.findViewById(R.id.broucher_image);
            image_loading = (ProgressBar) itemView.findViewById(R.id.image_loading);
        }
    }
}
