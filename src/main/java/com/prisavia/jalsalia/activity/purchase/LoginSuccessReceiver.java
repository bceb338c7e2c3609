package com.prisavia.jalsalia.activity.purchase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A login went through: the user page shows the user and reloads the order counts.
 */
public class LoginSuccessReceiver extends BroadcastReceiver {

	private final AccoutView view;

	public LoginSuccessReceiver(AccoutView view) {
		this.view = view;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		view.display(LoginSuccessReceiver.class.getName());
	}
}
