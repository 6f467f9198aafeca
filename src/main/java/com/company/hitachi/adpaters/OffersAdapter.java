/*
 * Lists offers in a RecyclerView, one offers_list_raw row per offer, showing its name and a
 * thumbnail that Picasso loads from the item's URL.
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

import com.company.hitachi.BE.OffersBE;
import com.company.hitachi.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class OffersAdapter extends RecyclerView.Adapter<OffersAdapter.OffersHolder> {
         /**
          * Used to inflate rows and as the Picasso context.
          */
         Context context;
	 ArrayList<OffersBE> base;

	public OffersAdapter(Context context, ArrayList<OffersBE> base) {
		this.context = context;
		this.base = base;

	}

	@Override
	public OffersHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.offers_list_raw, parent, false);
		return new OffersHolder(view);
	}

	@Override
	public void onBindViewHolder(final OffersHolder holder, final int position) {
		holder.offer_name.setText(base.get(position).getOffer_name());

		// Loaded without a callback, so nothing here changes the row's progress bar during or
		// after loading.
		Picasso.with(context).load(base.get(position).getThumbnail()).into(holder.thumbnail);

	}

	@Override
	public int getItemCount() {
		// Reads the list size directly, so the list must not be null, and changes to it need the
		// adapter notified.
		return base.size();
	}
	public class OffersHolder extends RecyclerView.ViewHolder {
		TextView offer_name;

		ImageView thumbnail;
		ProgressBar image_loading;
		public OffersHolder(View itemView) {
			super(itemView);
			offer_name = (TextView) itemView.findViewById(R.id.offer_title);
			thumbnail = (ImageView) itemView.findViewById(R.id.offer_image);
			image_loading = (ProgressBar) itemView.findViewById(R.id.image_loading);

		}
	}

}
