package com.jalsalia.vshhc.base.interfaces;

import android.view.MotionEvent;

/**
 * Gets a MotionEvent and returns a boolean for it.
 */
public interface MyTouchListener {

    public boolean onTouchEvent(MotionEvent ev);
}
