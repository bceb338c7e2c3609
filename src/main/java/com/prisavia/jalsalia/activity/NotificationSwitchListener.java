package com.prisavia.jalsalia.activity;

import com.ralvevo.jalsalia.util.PreferenceUtils;
import com.ralvevo.jalsalia.view.SwitchListener;

/**
 * The push notification switch: remembers the choice (stored as 56 when on).
 */
public class NotificationSwitchListener implements SwitchListener {

	private final NotificationActivity activity;

	public NotificationSwitchListener(NotificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSwitchChanged(boolean isOn) {
		PreferenceUtils.putInt(activity, "myNotificationKey", isOn ? 56 : 0);
	}
}
