package com.prisavia.jalsalia.activity.purchase;

import android.view.View;

/**
 * The logout button of a temporary user (no password yet): first offers to set a password.
 */
public class LoginOutClickListener implements View.OnClickListener {

	private final AccoutView view;

	public LoginOutClickListener(AccoutView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.showSetPasswordDialog();
	}
}
