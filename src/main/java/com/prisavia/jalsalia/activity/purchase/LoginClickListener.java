package com.prisavia.jalsalia.activity.purchase;

import android.view.View;

/**
 * The logout button of the user page (a user with a password): logs out, then tells the other
 * screens.
 */
public class LoginClickListener implements View.OnClickListener {

	private final AccoutView view;

	public LoginClickListener(AccoutView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.logout();
		view.handler.sendEmptyMessage(0);
	}
}
