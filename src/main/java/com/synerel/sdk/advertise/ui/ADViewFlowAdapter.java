/*
 * Turns a list of advertisements into full-size, center-cropped ImageViews for a ViewFlow. Each
 * picture is loaded by the item's filename through AdvertiseController's image loader. Each view
 * carries its AdvertisementItem as a tag. One shared click listener reads that tag and passes it
 * to the advertise flow when clicks are enabled. setAdList keeps a reference to the caller's list,
 * so later changes to it show after notifyDataSetChanged.
 */
package com.synerel.sdk.advertise.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.synerel.sdk.advertise.AdConfig;
import com.synerel.sdk.advertise.AdvertiseCreator;
import com.synerel.sdk.advertise.control.AdvertiseController;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.ArrayList;

public class ADViewFlowAdapter extends BaseAdapter {
	// 广告列表
	protected ArrayList<AdvertisementItem> mAdvList;

	protected Context mContext;
	/**
	 * The config value is copied when the adapter is built; changing AdConfig.adItemClickable
	 * later does not affect an existing adapter.
	 */
	protected boolean mClickable = AdConfig.adItemClickable;
	public ADViewFlowAdapter(Context context) {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
		mContext = context;
	}
	public void setAdList(ArrayList<AdvertisementItem> advList) {
		mAdvList = advList;
	}
	protected View.OnClickListener mAdvClickListener = new View.OnClickListener() {
		{
			if (ClassVerifier.PREVENT_VERIFY) {
				System.out.println(HackLoger.class);
			}
		}

		@Override
		public void onClick(View v) {
			if (mClickable) {
				// The tag is the item that getView attached to this view.
				AdvertisementItem advertiseItem = (AdvertisementItem) v.getTag();
				AdvertiseCreator.getAdevertiseFlow().onAdClicked(advertiseItem);
			}
		}
	};
	@Override
	public int getCount() {
		return mAdvList == null ? 0 : mAdvList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the item; code that needs the AdvertisementItem reads the
		// view's tag instead.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Recycled views are reused as-is, so every convertView must be an ImageView created here.
		if (convertView == null) {
			ImageView imageView = new ImageView(mContext);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setLayoutParams(layoutParams);
			convertView = imageView;
		}
		// The modulo wraps any position onto the list, e.g. position 7 with 3 items shows item 1.
		// The list must be non-empty, since a size of 0 divides by zero.
		String img_url = mAdvList.get(position % mAdvList.size()).filename;
		
		ImageView mAdvIv = (ImageView) convertView;
		setImageFromCache(mAdvIv,img_url);
		
		convertView.setTag(mAdvList.get(position % mAdvList.size()));
		convertView.setOnClickListener(mAdvClickListener);

		return convertView;
	}

    @SuppressWarnings("unused")
    protected static boolean isValidAdLink(String url) {
		return url != null && url.length() > 5;
	}

    protected void setImageFromCache(final ImageView imageView, final String url){
        // Asks AdvertiseController for the loader with this adapter's context on every call.
        AdvertiseController.getImageLoader(mContext).DisplayImage(url, 0, imageView);
    }
}
