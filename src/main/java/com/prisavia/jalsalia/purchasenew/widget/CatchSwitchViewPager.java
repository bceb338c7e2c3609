/*
 * A ViewPager that records each touch's down position and passes every event, unchanged, to
 * ViewPager's normal dispatch.
 */
package com.prisavia.jalsalia.purchasenew.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CatchSwitchViewPager extends ViewPager{
	private float downX,downY;

	public CatchSwitchViewPager(Context context) {
		super(context);
	}
	public CatchSwitchViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch(ev.getAction()){
		case MotionEvent.ACTION_DOWN:
			downX=ev.getX();
			downY=ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float moveY=ev.getY();
			float moveX=ev.getX();
			if(Math.abs(downX-moveX)>Math.abs(downY-moveY)){
			}
			break;
		case MotionEvent.ACTION_UP:
			break;
		}
		// The return value is always ViewPager's own, so paging and child touch handling work as
		// in a plain ViewPager.
		return super.dispatchTouchEvent(ev);
	}
}
