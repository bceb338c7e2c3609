/*
 * Wraps ViewPager so that touch dispatch, interception and handling each return false, reporting
 * the event as not consumed, when the superclass throws IllegalArgumentException. setAdapter
 * prints any exception instead of passing it to the caller.
 */
package com.prisavia.jalsalia.purchasenew.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that swallows IllegalArgumentException thrown during touch
 * handling and exceptions thrown while setting the adapter.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public HackyViewPager(Context context) {
        super(context);
    }

    /**
     * On failure only the stack trace is printed, and the caller gets no signal that the adapter
     * was not set.
     */
    @Override
    public void setAdapter(PagerAdapter adapter) {
        try {
            super.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Starts as false so that a swallowed exception reports the event as unhandled.
        boolean result = false;
        try {
            result = super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // pointerIndex out of range
        }
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        try {
            result = super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
        } // pointerIndex out of range
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = false;
        try {
            result = super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
        } // pointerIndex out of range
        return result;
    }
}
