/*
 * Shows the pictures of ProductSearchBE items in a RecyclerView, with one product_detail_row per
 * item. Only the product picture is filled in, and Picasso loads it. Rows are inflated in
 * onCreateViewHolder, and their image and spinner are found once in ProductDetailHolder. Each row
 * is then bound per position from the list given to the constructor.
 */
package com.company.hitachi.adpaters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.company.hitachi.BE.ProductSearchBE;
import com.company.hitachi.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ProductDetailAdapter extends RecyclerView.Adapter<ProductDetailAdapter.ProductDetailHolder> {

    Context context;
    int position;
    ArrayList<ProductSearchBE> base = null;

    public ProductDetailAdapter(Context context, ArrayList<ProductSearchBE> base, int position) {
        this.context = context;
        this.base = base;
        this.position = position;
    }

    @Override
    public ProductDetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.product_detail_row, parent, false);
        return new ProductDetailHolder(view);
    }

    @Override
    public void onBindViewHolder(final ProductDetailHolder holder, int position) {


        // Picasso hides the spinner when the picture loads and leaves it showing on error. A
        // recycled row that loaded before starts with its spinner already hidden.
        Picasso.with(context).load(base.get(position).getProduct_pic()).into(holder.product_img, new Callback() {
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
        // The row count is the list size, so an empty list shows no rows and a null list throws
        // here.
        return base.size();
    }


    public class ProductDetailHolder extends RecyclerView.ViewHolder {

        ImageView product_img;
        ProgressBar image_loading;

        /**
         * The views are found once per inflated row, so binding does not search the view tree
         * again.
         */
        public ProductDetailHolder(View view) {
            super(view);
            product_img=(ImageView)view.findViewById(R.id.product_img);
            image_loading = (ProgressBar) view.findViewById(R.id.image_loading);


        }

    }
}
