/*
 * Fills a popup selection list with area levels, showing each AreaLevelItem by its name; the rest
 * of the list behaviour comes from DefPopupSelectWindowAdapter.
 */
package com.synerel.sdk.cart.ui.adapter;

import android.content.Context;
import android.view.View;

import com.synerel.sdk.address.model.entity.AreaLevelItem;
import com.synerel.sdk.customui.popselect.DefPopupSelectWindowAdapter;

/**
 * 地区 popup adapter
 */
public class AreaAdapter extends DefPopupSelectWindowAdapter<AreaLevelItem> {

	public AreaAdapter(Context context) {
		super(context);
	}

	@Override
	protected CharSequence getName(AreaLevelItem data, int position, View view) {
		return data.name;
	}

}
