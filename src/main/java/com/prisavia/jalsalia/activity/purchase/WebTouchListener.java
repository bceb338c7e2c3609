package com.prisavia.jalsalia.activity.purchase;

import android.view.MotionEvent;
import android.view.View;

/**
 * A swipe to the right over the product's picture-and-text page goes back to the product, as the
 * back button does; other touches stay with the page.
 */
public class WebTouchListener implements View.OnTouchListener {

	private final NewPurchaseDetailDescriptionActivity activity;
	private float downX;
	private float downY;

	public WebTouchListener(NewPurchaseDetailDescriptionActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			float dx = event.getX() - downX;
			if (dx > v.getWidth() / 3f && Math.abs(event.getY() - downY) < dx / 2) {
				activity.goBack();
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}
}
