package com.prisavia.jalsalia.activity.purchase;

import android.view.View;

/**
 * Leaving the mobile field of the new address form checks whether the number is already an account.
 */
public class AuRegMobileFocusListener implements View.OnFocusChangeListener {

	private final AddressAuRegActivity activity;

	public AuRegMobileFocusListener(AddressAuRegActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			activity.addressPresenter.checkMobile(activity.mobileEdit.getText().toString().trim());
		}
	}
}
