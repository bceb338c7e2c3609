/*
 * A horizontal scroll view whose one child is a horizontal LinearLayout for the tabs, created and
 * added in the constructor.
 */
package com.jalsalia.vshhc.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 可横向滑动的标签条，标签放在tabsContainer中；子类可以换掉tabsContainer.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    protected LinearLayout tabsContainer;

    public PagerSlidingTabStrip(Context context) {
        // Every constructor ends in the three-argument one, so the container exists whichever
        // constructor inflation uses.
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill-viewport stretches the container to the strip's width when the tabs are narrower,
        // and the scroll bar is hidden.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // A HorizontalScrollView holds only one direct child, so a subclass replacing
        // tabsContainer must remove this one first.
        addView(tabsContainer);
    }
}
