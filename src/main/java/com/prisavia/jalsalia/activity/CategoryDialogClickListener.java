package com.prisavia.jalsalia.activity;

import android.view.View;

/**
 * A tap beside the order list's channel choice closes it.
 */
public class CategoryDialogClickListener implements View.OnClickListener {

	private final LogisticsActivity activity;

	public CategoryDialogClickListener(LogisticsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.categoryDialog.dismiss();
	}
}
