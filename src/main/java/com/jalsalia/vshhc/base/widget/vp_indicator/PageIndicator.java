package com.jalsalia.vshhc.base.widget.vp_indicator;

import android.support.v4.view.ViewPager;

/**
 * A PageIndicator is responsible to show an visual indicator on the total views
 * number and the current visible view.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    /**
     * 通过PageIndicator管理ViewPager。所有PageIndicator需要实现该方法
     * Bind the indicator to a ViewPager.
     *
     * @param view
     */
    void setViewPager(ViewPager view);

    /**
     * Binds the indicator to a ViewPager like setViewPager(ViewPager), and also starts it at
     * initialPosition, a page index of that pager.
     */
    void setViewPager(ViewPager view, int initialPosition);

    /**
     * <p>Director to the {@link ViewPager.OnPageChangeListener} that should receive
     * callbacks when the visible page changes, or <code>null</code> to
     * remove any existing listener.</p>
     *
     * <p>The visible page is the page which occupies most of the screen estate,
     * i.e. the active page in a {@link ViewPager} or the page on top before being
     * swiped in a {@link android.widget.ViewFlipper}.</p>
     *
     * <p>In many cases, even though the indicator itself does not provide navigation
     * back and forth, it should be set as the listener for page changes, not the navigation
     * component, in order not to steel its page change notifications from the indicator.</p>
     *
     * <p>The indicator may also choose to set itself as the listener for page changes
     * of the navigation component in order to receive those change notifications.</p>
     *
     * <p>It is recommended that a navigation component - have a notch inside the
     * indicator, in order to present both visually at the same glance.</p>
     *
     * @param listener the listener for page changes, or <code>null</code> in order to remove
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * 在view pager 切换时，触发的函数
     * <p>Brings to the foreground the view at <code>item</code></p>, i.e. the selected page
     *
     * @param item the new selected page
     */
    void setCurrentItem(int item);

    /**
     * 调用该方法后pagerIndicator会更新 指示器对应的position
     * Notifies the indicator that the fragments list has changed.
     */
    void notifyDataSetChanged();
}
