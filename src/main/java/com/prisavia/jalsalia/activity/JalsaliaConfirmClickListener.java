package com.prisavia.jalsalia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.jalsalia.sdk.middleware.model.DateOfJalsaliaResult;
import com.ralvevo.jalsalia.util.PreferenceUtils;
import com.ralvevo.jalsalia.view.adapter.DateOfJalsaliaAdapter;

import java.util.ArrayList;

/**
 * Confirms the dialog of a brand in DateOfJalsalia's grid: a brand date already subscribed (its brand
 * id is a stored preference) is cancelled, any other is subscribed. The grid then shows the new
 * state. The twin screen DateOfVipclub's listener (VipclubConfirmClickListener) overrides the
 * hooks that reach the screen's fields.
 */
public class JalsaliaConfirmClickListener implements View.OnClickListener {

	private final Activity host;
	private DateOfJalsalia activity;
	private final View cell;
	private final int position;

	public JalsaliaConfirmClickListener(DateOfJalsalia activity, View cell, int position) {
		this((Activity) activity, cell, position);
		this.activity = activity;
	}

	protected JalsaliaConfirmClickListener(Activity host, View cell, int position) {
		this.host = host;
		this.cell = cell;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (dialog() != null) {
			dialog().dismiss();
		}
		ArrayList<DateOfJalsaliaResult> firstResults = firstResults();
		if (firstResults == null || position < 0 || position >= firstResults.size()) {
			return;
		}
		DateOfJalsaliaResult result = firstResults.get(position);
		if (result == null) {
			return;
		}
		String key = result.getBrand_id() + "";
		if (PreferenceUtils.contains(host, key)) {
			PreferenceUtils.remove(host, key);
		} else {
			PreferenceUtils.putInt(host, key, 1);
		}
		if (adapter() != null) {
			adapter().notifyDataSetChanged();
		}
		if (cell != null) {
			cell.invalidate();
		}
	}

	protected Dialog dialog() {
		return activity.dialog;
	}

	protected ArrayList<DateOfJalsaliaResult> firstResults() {
		return activity.firstResults;
	}

	protected DateOfJalsaliaAdapter adapter() {
		return activity.adapter;
	}
}
