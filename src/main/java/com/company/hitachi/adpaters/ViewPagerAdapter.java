/*
 * Feeds a ViewPager one page per image URL, each page a product_detail_row whose picture Picasso
 * loads while a spinner shows. instantiateItem inflates the page, starts the load, adds it to the
 * container and returns the view itself as the page key. isViewFromObject compares that key by
 * identity, and destroyItem removes the same view. The constructor takes a ProductDetail screen as
 * its context.
 */
package com.company.hitachi.adpaters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.company.hitachi.ProductDetail;
import com.company.hitachi.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter{
    Context context;
    LayoutInflater layoutInflater;
    List<String> myList = new ArrayList<>();
    /**
     * Public and overwritten by every instantiateItem, so it holds the image of the page created
     * last, not necessarily the visible one.
     */
    public ImageView product_img;

    public ViewPagerAdapter(ProductDetail context, List<String> myList) {
        this.context=context;
        this.myList=myList;
    }

    @Override
    public int getCount() {
        return myList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the page view itself as its key.
        return view==object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        layoutInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view=layoutInflater.inflate(R.layout.product_detail_row,container,false);
        product_img=(ImageView)view.findViewById(R.id.product_img);
        // Kept in a final local so the callback updates this page's spinner even after product_img
        // is reassigned for another page.
        final ProgressBar image_loading = (ProgressBar) view.findViewById(R.id.image_loading);

        Picasso.with(context).load(myList.get(position)).into(product_img, new Callback() {
            @Override
            public void onSuccess() {
                image_loading.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                image_loading.setVisibility(View.VISIBLE);

            }
        });

        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the layout's root to be a RelativeLayout; any other root throws
        // ClassCastException here.
        container.removeView((RelativeLayout) object);

    }
}
