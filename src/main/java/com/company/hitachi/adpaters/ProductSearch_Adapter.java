/*
 * Lists product search results in a RecyclerView, each row an activity_product_search_row layout.
 * Each row shows a single text line built from the product's name, capacity and rating, plus a
 * thumbnail that Picasso loads. Rows are inflated in onCreateViewHolder, and ProductSearchHolder
 * looks up their views once. onBindViewHolder fills those views for each position from the list
 * given to the constructor.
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

import com.company.hitachi.BE.ProductSearchBE;
import com.company.hitachi.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ProductSearch_Adapter extends RecyclerView.Adapter<ProductSearch_Adapter.ProductSearchHolder> {

    Context context;
    ArrayList<ProductSearchBE> base = null;

    public ProductSearch_Adapter(Context context, ArrayList<ProductSearchBE> base) {
        this.context = context;
        this.base = base;
    }

    @Override
    public ProductSearchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.activity_product_search_row, parent, false);
        return new ProductSearchHolder(view);
    }

    @Override
    public void onBindViewHolder(final ProductSearchHolder holder, int position) {

        // Joins name, capacity and rating with ", " into one line. For example, "A", "B" and "C"
        // give "A, B, C". A null value shows as the text "null" because of string concatenation.
        holder.product_code.setText(base.get(position).getProduct_name() + ", " + base.get(position).getCapacity()+", "+ base.get(position).getRating());
        // Loads the thumbnail picture rather than the full product picture, hiding the spinner on
        // success and keeping it on error.
        Picasso.with(context).load(base.get(position).getThumbnail_product_pic()).into(holder.product_img, new Callback() {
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


    public class ProductSearchHolder extends RecyclerView.ViewHolder {
        TextView product_code;
        ImageView product_img;
        ProgressBar image_loading;


        public ProductSearchHolder(View view) {
            super(view);
            // The view with id product_code holds the combined name, capacity and rating line.
            product_code = (TextView) view.findViewById(R.id.product_code);
            product_img = (ImageView)view.findViewById(R.id.product_img) ;
            image_loading = (ProgressBar) view.findViewById(R.id.image_loading);

        }

    }
}
