/*
 * Lists brands with their logo, name, sale start and end times, and a mark for brands whose id is
 * stored through ShareManager. Rows are recycled through a Viewer holder kept as the row's tag.
 * Logos load through one BitmapManager made in the constructor with a placeholder image, and
 * destory passes the release on to that manager when the list is done.
 */
package com.ralvevo.jalsalia.view.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsalia.sdk.middleware.model.DateOfJalsaliaResult;
import com.ralvevo.jalsalia.util.ShareManager;
import com.ralvevo.jalsalia.util.bitmap.BitmapManager;
import com.ralvevo.jalsalia.util.factory.ImageUrlFactory;
import com.prisavia.jalsalia.R;

import java.util.ArrayList;

public class DateOfJalsaliaAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference, so entries the caller adds or removes show up once the adapter is told
	 * the data changed.
	 */
	private ArrayList<DateOfJalsaliaResult> brandResultList;

	private BitmapManager bitManager;

	public DateOfJalsaliaAdapter(Context context,
			ArrayList<DateOfJalsaliaResult> brandResultList) {
		this.context = context;
		this.brandResultList = brandResultList;

		// One manager serves all rows, so the placeholder is decoded once here rather than once
		// per row.
		bitManager = new BitmapManager();
		bitManager.setPlaceholder(BitmapFactory.decodeResource(context
				.getResources(), R.drawable.ic_product_d));

	}

	public int getCount() {
		return this.brandResultList.size();
	}

	public Object getItem(int position) {
		return this.brandResultList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Viewer viewer = null;
		// Only a fresh row looks up its child views; a recycled row gets them back from its tag.
		if (convertView == null) {
			viewer = new Viewer();
			convertView = View.inflate(context, R.layout.dateitemofvipshop,
					null);
			viewer.brand_name = (TextView) convertView
					.findViewById(R.id.brand_name);
			viewer.sell_time_from = (TextView) convertView
					.findViewById(R.id.sell_time_from);
			viewer.sell_time_to = (TextView) convertView
					.findViewById(R.id.sell_time_to);
			viewer.brand_self_logo = (ImageView) convertView
					.findViewById(R.id.brand_self_logo);
			viewer.dateSelect = (ImageView) convertView.findViewById(R.id.dateSelect);

			convertView.setTag(viewer);
		} else {
			viewer = (Viewer) convertView.getTag();
		}

		// The logo URL is the part after the first '@' in the string from ImageUrlFactory.notify.
		// With no '@', the index throws and the row falls back to the placeholder, so a recycled
		// row does not keep the previous brand's logo.
		String fileUrl;
		try {
			fileUrl = ImageUrlFactory.notify(
					brandResultList.get(position).getBrand_self_logo(), 1)
					.split("@")[1];
			// The URL is stored as the image view's tag and read back from there when it is handed
			// to loadBitmap.
			viewer.brand_self_logo.setTag(fileUrl);
			bitManager.loadBitmap(viewer.brand_self_logo.getTag().toString(), viewer.brand_self_logo);
		} catch (Exception e) {
			viewer.brand_self_logo.setTag(null);
			viewer.brand_self_logo.setImageResource(R.drawable.ic_product_d);
		}
		viewer.brand_name.setText(brandResultList.get(position)
				.getBrand_name());
		viewer.sell_time_from.setText(brandResultList.get(position)
				.getSell_time_from());
		viewer.sell_time_to.setText(brandResultList.get(position)
				.getSell_time_to());
		// The brand id is made into a string key; both branches set visibility, so a recycled row
		// drops the previous brand's mark.
		if (ShareManager.contains(context, "" + brandResultList.get(position).getBrand_id())) {
			viewer.dateSelect.setVisibility(View.VISIBLE);
		}else {
			viewer.dateSelect.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Hands the release on to the bitmap manager, if one was made.
	 */
	public void destory() {
		if (bitManager != null) {
			bitManager.destory();
		}
	}

	private class Viewer {
		TextView brand_name;

		TextView sell_time_from;

		TextView sell_time_to;

		ImageView brand_self_logo;
		
		ImageView dateSelect;
	}

}
