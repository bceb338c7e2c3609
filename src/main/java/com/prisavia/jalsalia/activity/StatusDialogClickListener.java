package com.prisavia.jalsalia.activity;

import android.app.Dialog;
import android.view.View;

/**
 * A tap beside the order list's status choice closes it.
 */
public class StatusDialogClickListener implements View.OnClickListener {

	private final LogisticsActivity activity;
	private final Dialog dialog;

	public StatusDialogClickListener(LogisticsActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
