package com.prisavia.jalsalia.activity;

import android.view.View;

import com.jalsalia.sdk.middleware.model.DateOfJalsaliaResult;
import com.ralvevo.jalsalia.util.PreferenceUtils;

/**
 * Confirms the dialog of a brand in DateOfVipclub's grid: a brand date already subscribed (its brand
 * id is a stored preference) is cancelled, any other is subscribed. The grid then shows the new
 * state.
 */
public class VipclubConfirmClickListener implements View.OnClickListener {

	private final DateOfVipclub activity;
	private final View cell;
	private final int position;

	public VipclubConfirmClickListener(DateOfVipclub activity, View cell, int position) {
		this.activity = activity;
		this.cell = cell;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (activity.dialog != null) {
			activity.dialog.dismiss();
		}
		if (activity.firstResults == null || position < 0 || position >= activity.firstResults.size()) {
			return;
		}
		DateOfJalsaliaResult result = activity.firstResults.get(position);
		if (result == null) {
			return;
		}
		String key = result.getBrand_id() + "";
		if (PreferenceUtils.contains(activity, key)) {
			PreferenceUtils.remove(activity, key);
		} else {
			PreferenceUtils.putInt(activity, key, 1);
		}
		if (activity.adapter != null) {
			activity.adapter.notifyDataSetChanged();
		}
		if (cell != null) {
			cell.invalidate();
		}
	}
}
