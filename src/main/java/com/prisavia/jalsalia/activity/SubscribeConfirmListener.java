package com.prisavia.jalsalia.activity;

import android.view.View;

import com.ralvevo.jalsalia.util.PreferenceUtils;

/**
 * Confirms the presale list's dialog: a product whose brand reminder is on has it cancelled
 * (requestIdCancel), any other gets it (requestIdSubscribe).
 */
public class SubscribeConfirmListener implements View.OnClickListener {

	private final DateOfPurchase activity;
	private final View row;
	private final int position;

	public SubscribeConfirmListener(DateOfPurchase activity, View row, int position) {
		this.activity = activity;
		this.row = row;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (activity.dialog != null) {
			activity.dialog.dismiss();
		}
		if (activity.purchaseList == null || position < 0 || position >= activity.purchaseList.size()) {
			return;
		}
		boolean subscribed = PreferenceUtils.isSubscribed(activity, activity.purchaseList.get(position).brand_id);
		new PurchaseLoadTask(activity).execute(subscribed ? activity.requestIdCancel : activity.requestIdSubscribe,
				position);
		if (row != null) {
			row.invalidate();
		}
	}
}
