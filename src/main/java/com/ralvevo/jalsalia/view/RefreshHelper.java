package com.ralvevo.jalsalia.view;

import android.app.Activity;

/**
 * 刷新辅助: kept by a list screen for its activity.
 */
public class RefreshHelper {

	private final Activity activity;

	public RefreshHelper(Activity activity) {
		this.activity = activity;
	}
}
