/*
 * Lists home-screen products in a RecyclerView, each row showing the product name and an icon
 * loaded by Picasso. The row layout depends on how many products the list holds. A progress bar in
 * the row is hidden once the icon loads and shown again if loading fails.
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

import com.company.hitachi.BE.HomeBE;
import com.company.hitachi.R;
import com.company.hitachi.constant.Constant;
import com.company.hitachi.utils.Util;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.HomeHolder> {
	 Context context;
	 ArrayList<HomeBE> base;
	 /**
	  * Read from shared preferences once, when the adapter is built.
	  */
	 String user_type;

	public HomeAdapter(Context context, ArrayList<HomeBE> base) {
		this.context = context;
		this.base = base;
		user_type = Util.getSharedPrefrenceValue(context, Constant.WS_UserType);
	}

	@Override
	public HomeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view;
		// The layout is chosen from the list size when a holder is created, not per item. With 5
		// or more products every new row uses home_screen_row_new, and with 4 or fewer it uses
		// home_screen_row. Holders made before the list grows or shrinks keep the layout they were
		// given.
		if(base.size()>4) {
			 view = LayoutInflater.from(context).inflate(R.layout.home_screen_row_new, parent, false);
		}else {
             view = LayoutInflater.from(context).inflate(R.layout.home_screen_row, parent, false);
		}
		return new HomeHolder(view);
	}

	@Override
	public void onBindViewHolder(final HomeHolder holder, final int position) {
		holder.home_product_name.setText(base.get(position).getProduct_name());
		Picasso.with(context).load(base.get(position).getIcon()).into(holder.home_product_img, new Callback() {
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
	public class HomeHolder extends RecyclerView.ViewHolder {
		TextView home_product_name;

		ImageView home_product_img;
		ProgressBar image_loading;
		public HomeHolder(View itemView) {
			super(itemView);
			home_product_name = (TextView) itemView.findViewById(R.id.home_product_name);
			home_product_img = (ImageView) itemView.findViewById(R.id.home_product_img);
			image_loading = (ProgressBar) itemView.findViewById(R.id.image_loading);
		}
	}

}
