/*
 * ViewPager that lets its parent take over a drag when the user pushes past the first or last
 * page, or drags mostly vertically. The public listener field records drag direction by comparing
 * successive positionOffsetPixels during a drag and stores it in the left and right flags. The
 * class never registers that listener itself, so the flags only change once the owner adds it as a
 * page-change listener. onInterceptTouchEvent reads the flags on ACTION_DOWN and the last touch
 * coordinates on ACTION_MOVE to decide when to call requestDisallowInterceptTouchEvent(false) on
 * the parent.
 */
package com.prisavia.jalsalia.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 在首页或末页向外滑动时，把触摸事件交还给父容器处理的ViewPager。
 */
public class CustomViewPager extends ViewPager{
	
	/**
	 * True only while the state is SCROLL_STATE_DRAGGING, so settling after a fling does not
	 * change the direction flags.
	 */
	private boolean isScrolling = false;
    private boolean left = false;
    private boolean right = false;
    private int lastValue = -1;
    
    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (isScrolling) {
                // The offset shrinking, for example from 120 to 80 pixels, sets right; growing
                // sets left; an equal value clears both.
                if (lastValue > positionOffsetPixels) {
                    // 递减，向右侧滑动
                    right = true;
                    left = false;
                } else if (lastValue < positionOffsetPixels) {
                    // 递增，向左侧滑动
                    right = false;
                    left = true;
                } else if (lastValue == positionOffsetPixels) {
                    right=left=false;
                }
            }
            lastValue = positionOffsetPixels;
        }

        @Override
        public void onPageSelected(int i) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            isScrolling = state ==  ViewPager.SCROLL_STATE_DRAGGING;
        }
    };
    
 // 上一次X距离
    private float mLastMotionX;
    // 上一次Y距离
    private float mLastMotionY;
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Without an adapter the getCount calls below would fail, so interception goes straight to
		// the base class.
		if(getAdapter()==null){
			return super.onInterceptTouchEvent(event);
		}
		int action = event.getAction();
		float x = event.getX();
		float y = event.getY();
		switch(action){
			case MotionEvent.ACTION_MOVE:
				//记录本次滑动与上一次滑动的距离值
				final float diff = x-mLastMotionX;
				final float absDiff = Math.abs(diff);
				//与上一次滑动的Y值距离
                final float absDiffY = Math.abs(y-mLastMotionY);
                //当距离x大于10,并且x距离大于y距离
                if(absDiff>10 && absDiff>absDiffY){
                	if(getCurrentItem()==0&&diff>0 || getCurrentItem()==getAdapter().getCount()-1&&diff<0){
                		getParent().requestDisallowInterceptTouchEvent(false);
                	}
                	// mLastMotionX advances only on an accepted horizontal step, so small moves
                	// add up until they exceed 10 px.
                	mLastMotionX = x;
                }else if(absDiffY>10 && absDiffY>absDiff){
                	getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
			case MotionEvent.ACTION_DOWN:
				//已在首页向右或末页向左滑动时，让父容器处理
				if(getCurrentItem()==0 && right || getCurrentItem()==getAdapter().getCount()-1 && left){
					right = false;
					left = false;
					getParent().requestDisallowInterceptTouchEvent(false);
				}else{
					// Otherwise the pager claims the gesture so the parent cannot intercept the
					// horizontal drag.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				mLastMotionX = x;
                mLastMotionY = y;
                break;
			case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            	// Releasing at gesture end lets the parent intercept again on the next touch.
            	getParent().requestDisallowInterceptTouchEvent(false);
                break;
		}
		return super.onInterceptTouchEvent(event);
	}

}
