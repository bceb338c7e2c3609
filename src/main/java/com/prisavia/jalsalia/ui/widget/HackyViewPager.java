/*
 * ViewPager whose adapter setting and touch handling absorb exceptions. setAdapter catches any
 * Exception and prints its stack trace. The three touch methods catch IllegalArgumentException and
 * return false, reporting the event as not handled.
 */
package com.prisavia.jalsalia.ui.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attr){
		super(context, attr);
	}
	
	@Override
	public void setAdapter(PagerAdapter adapter) {
		try {		
			// If the base call throws, the pager stays in whatever state the base class reached
			// before the exception.
			super.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		try {
			// On failure the false below tells the parent this event was not consumed.
			return super.dispatchTouchEvent(ev);
		} catch (IllegalArgumentException e) {
		}
		return false;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
		}
		return false;		
	}
}
