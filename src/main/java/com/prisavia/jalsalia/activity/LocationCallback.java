package com.prisavia.jalsalia.activity;

import android.view.View;

import com.ralvevo.jalsalia.util.LocationHelper;

/**
 * Takes the located province to the area screen: it becomes the current choice and is marked in
 * the list. A failed run is tried again (message 11) until ten seconds have passed since locating
 * began; after that the user is asked to pick the area.
 */
public class LocationCallback implements LocationHelper.OnLocationListener {

	private static final long RETRY_WINDOW_MILLIS = 10000L;
	private static final long RETRY_DELAY_MILLIS = 2000L;

	private final SelectAddressActivity activity;
	private final SelectAddressActivity.MyHandler handler;

	public LocationCallback(SelectAddressActivity activity) {
		this.activity = activity;
		this.handler = new SelectAddressActivity.MyHandler();
		this.handler.activity = activity;
	}

	@Override
	public void onLocated(String province, String city) {
		if (activity.isFinishing()) {
			return;
		}
		activity.currentCity = province;
		activity.cityNameView.setText(province);
		activity.cityNameView.setVisibility(View.VISIBLE);
		activity.progressView.setVisibility(View.GONE);
		if (activity.addressAdapter != null) {
			activity.addressAdapter.setCityName(province);
			activity.addressAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onLocateFailed() {
		if (activity.isFinishing()) {
			return;
		}
		if (System.currentTimeMillis() - activity.locateStartTime < RETRY_WINDOW_MILLIS) {
			handler.sendEmptyMessageDelayed(11, RETRY_DELAY_MILLIS);
			return;
		}
		activity.progressView.setVisibility(View.GONE);
		activity.cityNameView.setText("\u5b9a\u4f4d\u5931\u8d25\uff0c\u8bf7\u9009\u62e9\u6240\u5728\u5730\u533a");
		activity.cityNameView.setVisibility(View.VISIBLE);
	}
}
