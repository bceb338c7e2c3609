package com.ralvevo.jalsalia.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ViewFlipper;

/**
 * A page of the image flipper: a web view whose sideways flings turn the flipper to the next or
 * previous page.
 */
public class MyWebView extends WebView {

	private final GestureDetector detector;

	public MyWebView(Context context, final ViewFlipper flipper) {
		super(context);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (e1 == null || e2 == null || Math.abs(velocityX) < Math.abs(velocityY)) {
					return false;
				}
				if (e2.getX() - e1.getX() < -100) {
					flipper.showNext();
					return true;
				}
				if (e2.getX() - e1.getX() > 100) {
					flipper.showPrevious();
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		detector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}
}
