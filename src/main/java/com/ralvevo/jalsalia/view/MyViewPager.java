package com.ralvevo.jalsalia.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for use inside another scrolling parent. It uses requestDisallowInterceptTouchEvent to
 * keep horizontal drags for itself and to hand back to the parent vertical drags and horizontal
 * drags past its first or last page. It only adjusts the parent's permission and returns the
 * ViewPager's own interception result. An adapter must be set, since the page count is read on
 * down and move events.
 */
public class MyViewPager extends ViewPager {
    private float lastX;
    private float lastY;
    boolean intercepting = false;
    boolean atLastPage=false;
    boolean atFirstPage=false;
    int activePointerId=-1;
      
	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	 @Override
	 public boolean onInterceptTouchEvent(MotionEvent ev) {
		 int action = ev.getAction();
		 float x = ev.getX();
		 float y = ev.getY();
	       switch(action){
	               case MotionEvent.ACTION_DOWN:
	            	   // On a down event the parent is kept out unless an edge flag matches the
	            	   // current page; then both flags are cleared and the parent may intercept.
	            	   if( (getCurrentItem() == 0&&atFirstPage) || 
	            		   (getCurrentItem() == getAdapter().getCount()-1&&atLastPage) ){
	            		   this.atFirstPage=false;
	            		   this.atLastPage=false;
	                       getParent().requestDisallowInterceptTouchEvent(false);
	            	   }else{
	                       getParent().requestDisallowInterceptTouchEvent(true);
	            	   }
                       lastX = x;
                       lastY = y;
	                       break;
	               case MotionEvent.ACTION_UP : 
	               case MotionEvent.ACTION_CANCEL :
	            	   // Lifting or cancelling the touch restores the parent's ability to
	            	   // intercept.
	            	   getParent().requestDisallowInterceptTouchEvent(false);
	                   break;
	               case MotionEvent.ACTION_MOVE :
	                    float dx = x - lastX;
	                    float absDx = Math.abs(dx);
	                    float absDy = Math.abs(y-lastY);
	                    //首先判断是水平滑动还是垂直滑动
	                    if (absDx > 10 &&  absDx > absDy)
                        {
	                        //水平方向滑动，已到左边界或右边界，则取消拦截请求，把事件交给父View处理。
	                        if (   (getCurrentItem() == 0 && dx > 0) || 
	                        	   (getCurrentItem() == getAdapter().getCount() - 1 && dx < 0))  
                            {
	                                getParent().requestDisallowInterceptTouchEvent(false);
	                            }
	                            lastX = x;
                        }
                        //垂直方向滑动，则交给父View处理。
                        else if (absDy > 10 && absDy > absDx)
                        {                      	
                            getParent().requestDisallowInterceptTouchEvent(false);                                             
                        }
	                    break;
	       }
	    return super.onInterceptTouchEvent(ev);   
     
	 };
	 
	   public OnPageChangeListener  pageChangeListener  = new PageChangeListener(this) ;
	
}
