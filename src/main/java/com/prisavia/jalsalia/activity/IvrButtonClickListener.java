package com.prisavia.jalsalia.activity;

import android.view.View;

/**
 * The submit button of the bank-card (IVR) payment: checks the form and asks for confirmation.
 */
public class IvrButtonClickListener implements View.OnClickListener {

	private final IVRofActivity activity;

	public IvrButtonClickListener(IVRofActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submit();
	}
}
