/*
 * A SwipeRefreshLayout that leaves mostly horizontal drags to its children, with refresh pulling
 * that setCanPull can switch off.
 */
package com.prisavia.jalsalia.purchasenew.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
* 描述: 横向滑动时不拦截事件的SwipeRefreshLayout
*/
public class CatchPullRefreshView extends SwipeRefreshLayout{
	private float downX,downY;
	private boolean canPull=true;
	public CatchPullRefreshView(Context context) {
		super(context);
	}
	public CatchPullRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercept=false;
		switch(ev.getAction()){
		case MotionEvent.ACTION_DOWN:
			downX=ev.getX();
			downY=ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float moveY=ev.getY();
			float moveX=ev.getX();
			// A move whose horizontal distance from the down point is larger than the vertical one
			// is never intercepted, and SwipeRefreshLayout does not see it.
			if(Math.abs(downX-moveX)>Math.abs(downY-moveY)){
				return intercept;
			}
			break;
		case MotionEvent.ACTION_UP:
			break;
		}
		// super runs before canPull is checked, so the parent still tracks the gesture while
		// pulling is switched off.
		intercept=super.onInterceptTouchEvent(ev)&&canPull;
		return intercept;
	}
	public void setCanPull(boolean canPull){
		this.canPull=canPull;
	}
}
