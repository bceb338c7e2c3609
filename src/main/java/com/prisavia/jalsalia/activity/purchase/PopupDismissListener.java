package com.prisavia.jalsalia.activity.purchase;

import android.widget.PopupWindow;

/**
 * The product screen's size popup closing (also by a touch outside): the screen under it is shown
 * as it was.
 */
public class PopupDismissListener implements PopupWindow.OnDismissListener {

	private final NewPurchaseDetailActivity activity;

	public PopupDismissListener(NewPurchaseDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.rootView.clearAnimation();
	}
}
