package com.ralvevo.jalsalia.view.adapter;

import android.content.Context;
import android.widget.ListView;

import com.jalsalia.sdk.middleware.model.AdvertiResult;

import java.util.List;

/**
 * The message centre's adverts (InfoCenterAdapter) under the names its screen uses.
 */
public class AdvertAdapter extends InfoCenterAdapter {

	public AdvertAdapter(Context context, List<AdvertiResult> datas, ListView listView) {
		super(context, datas, listView);
	}

	public void refresh(List<AdvertiResult> datas) {
		notifyDataChange(datas);
	}
}
