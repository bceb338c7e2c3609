package com.prisavia.jalsalia.activity;

import android.view.View;

/**
 * Click listener for the rows of the more screen: the screen's own onClick decides what each row opens.
 */
public class MoreClickListener implements View.OnClickListener {

	private final MoreActivity activity;

	public MoreClickListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onClick(v);
	}
}
