/*
 * Adds swipe-to-close. onCreate creates a SwipeBackLayout, and onPostCreate attaches it after the
 * subclass has set its content view, since attachToActivity moves the existing decor content into
 * the layout.
 */
package com.jalsalia.vshhc.base;

import android.os.Bundle;

/**
 * 可以从左边缘右滑关闭的Activity.
 */
public class SwipeBackActivity extends BaseActivity {

    private SwipeBackLayout mSwipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSwipeBackLayout = new SwipeBackLayout(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mSwipeBackLayout.attachToActivity(this);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }
}
