/*
 * Keeps a scrolling parent from taking over a gesture that starts inside this LinearLayout. A
 * press asks the parent not to intercept, and the release lifts that request. The layout never
 * intercepts anything itself, so its children still get every event.
 */
package com.ralvevo.jalsalia.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 通知layout，
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class NotificationLayout extends LinearLayout implements View.OnTouchListener
{

	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()){
		case MotionEvent.ACTION_DOWN:
			// The request lasts for the rest of the gesture, until ACTION_UP clears it.
			this.getParent().requestDisallowInterceptTouchEvent(true); 
			break;
		case MotionEvent.ACTION_UP:
			this.getParent().requestDisallowInterceptTouchEvent(false);
		}
		return false;
	}
	
	
	public NotificationLayout(Context context) {
	    super(context);
	}
	
	public NotificationLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		
	}

	public NotificationLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}




	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			break;	
		}
		// Every event that reaches this listener is consumed, whatever its action.
		return true;
	}

	
}
