/*
 * Grid adapter over a list of ShareAppInfo, showing each app's icon and title in an inflated cell
 * and drawing disabled apps in gray. The list is held by reference from setAdapterData; until it
 * is set the grid is empty.
 */
package com.jalsalia.purchase.shareagent.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.jalsalia.purchase.shareagent.R;
import com.jalsalia.purchase.shareagent.model.entity.ShareAppInfo;
import com.jalsalia.purchase.shareagent.utils.UtileTools;

import java.util.ArrayList;

public class ShareAppListAdapter extends BaseAdapter {

	/**
	 * Null until setAdapterData; getCount treats null as zero items.
	 */
	private ArrayList<ShareAppInfo> mApps;

	private LayoutInflater mLayoutInflater;

	private Context mContext;

	public ShareAppListAdapter(Context context) {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
	}

	public void setAdapterData(ArrayList<ShareAppInfo> list) {
		mApps = list;
	}

	@Override
	public int getCount() {
		return mApps == null ? 0 : mApps.size();
	}

	@Override
	public ShareAppInfo getItem(int position) {
		// With no list set this returns null, though getCount is zero then, so getView is not
		// asked for items.
		return mApps == null ? null : mApps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled cell is reused and only its icon and text are overwritten.
			convertView = mLayoutInflater.inflate(R.layout.ishare_button_layout, null);
		}
		ShareAppInfo app = getItem(position);
		// The icon resource must be a bitmap drawable, since the cast below requires a
		// BitmapDrawable.
		Drawable icon = mContext.getResources().getDrawable(app.mAppIcon);
		Bitmap bmp = ((BitmapDrawable)icon).getBitmap();
		// Disabled apps get a gray copy of the icon; the fragment also ignores taps on them.
		if (!app.mEnable) {
			bmp = UtileTools.grayBmp(bmp);
		}
		((ImageView) convertView.findViewById(R.id.share_app_icon))
				.setImageBitmap(bmp);
		((TextView) convertView.findViewById(R.id.share_app_name)).setText(app.mAppTitle);
		return convertView;
	}

}
