package com.prisavia.jalsalia.activity.purchase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A login without a password (a temporary user): the user page offers to set one.
 */
public class NoPasswordReceiver extends BroadcastReceiver {

	private final AccoutView view;

	public NoPasswordReceiver(AccoutView view) {
		this.view = view;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		view.showSetPasswordDialog();
	}
}
