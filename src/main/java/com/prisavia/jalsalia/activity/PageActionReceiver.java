package com.prisavia.jalsalia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives "page_action" broadcasts: their int extra "action" is one of the main screen's tab
 * actions (1 home, 2 account, 3 cart, 4 brand dates, 5 more, 6 exit), which the main screen
 * performs.
 */
public class PageActionReceiver extends BroadcastReceiver {

	public static final String ACTION = "page_action";
	public static final String EXTRA_ACTION = "action";

	private final MyMainActivity activity;

	public PageActionReceiver(MyMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null || !ACTION.equals(intent.getAction())) {
			return;
		}
		int action = intent.getIntExtra(EXTRA_ACTION, 0);
		if (action > 0) {
			activity.handleTabAction(action);
		}
	}
}
