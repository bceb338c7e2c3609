package com.prisavia.jalsalia.activity;

import android.view.View;

/**
 * Click listener for the views of the more screen: the screen's own onClick decides what each row opens.
 */
public class MoreViewClickListener implements View.OnClickListener {

	private final MoreActivity activity;

	public MoreViewClickListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onClick(v);
	}
}
