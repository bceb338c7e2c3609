package com.prisavia.jalsalia.activity;

import android.widget.SeekBar;

/**
 * The reminder time bar: shows the time while it moves (0 is 9:00, 60 is 10:00, n is 9:n) and
 * restarts the reminder at the time it is left on.
 */
public class RemindSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	private final NotificationActivity activity;

	public RemindSeekBarListener(NotificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		String time;
		if (progress == 0) {
			time = "9:00am";
		} else if (progress == 60) {
			time = "10:00am";
		} else {
			time = "9:" + (progress < 10 ? "0" : "") + progress + "am";
		}
		activity.remindTimeText.setText(time);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		activity.startRemindService();
	}
}
