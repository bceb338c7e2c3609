package com.prisavia.jalsalia.activity.purchase;

import android.content.Intent;
import android.view.View;

import com.prisavia.jalsalia.activity.SelectAddressActivity;

/**
 * The warehouse label of the purchase main screen: opens the province (warehouse) choice; the
 * screen hears the choice in onDisplay.
 */
public class WareClickListener implements View.OnClickListener {

	private final NewPuchaseMainActivity activity;

	public WareClickListener(NewPuchaseMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showActivity(new Intent(activity, SelectAddressActivity.class));
	}
}
