package com.prisavia.jalsalia.activity;

import com.ralvevo.jalsalia.util.PreferenceUtils;
import com.ralvevo.jalsalia.view.SwitchListener;

/**
 * The new-sale notice switch: on starts the notice service (stored as 34), off stops it.
 */
public class NotifySwitchListener implements SwitchListener {

	private final NotificationActivity activity;

	public NotifySwitchListener(NotificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSwitchChanged(boolean isOn) {
		PreferenceUtils.putInt(activity, "myNotifyKey", isOn ? 34 : 0);
		if (isOn) {
			activity.startNotifyService();
		} else {
			activity.stopNotifyService();
		}
	}
}
