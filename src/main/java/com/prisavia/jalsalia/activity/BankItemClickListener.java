package com.prisavia.jalsalia.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A bank of the pay list: goes back with that bank.
 */
public class BankItemClickListener implements AdapterView.OnItemClickListener {

	private final BankListActivity activity;

	public BankItemClickListener(BankListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.goBack(parent.getItemAtPosition(position));
	}
}
