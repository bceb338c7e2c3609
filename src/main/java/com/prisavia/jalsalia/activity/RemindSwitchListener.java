package com.prisavia.jalsalia.activity;

import android.view.View;

import com.ralvevo.jalsalia.util.PreferenceUtils;
import com.ralvevo.jalsalia.view.SwitchListener;

/**
 * The daily sale reminder switch: on shows the time bar and starts the reminder (stored as 12);
 * off hides it and stops the reminder.
 */
public class RemindSwitchListener implements SwitchListener {

	private final NotificationActivity activity;

	public RemindSwitchListener(NotificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSwitchChanged(boolean isOn) {
		int visibility = isOn ? View.VISIBLE : View.GONE;
		activity.remindLayout.setVisibility(visibility);
		activity.remindSeekBar.setVisibility(visibility);
		activity.remindTimeText.setVisibility(visibility);
		PreferenceUtils.putInt(activity, "myRemindKey", isOn ? 12 : 0);
		if (isOn) {
			activity.startRemindService();
		} else {
			activity.stopRemindService();
		}
	}
}
