package com.prisavia.jalsalia.view.pulltozoomview.strip;

import android.view.ViewGroup;

/**
 * 所有可以滚动的View要实现这个接口
 */
public interface Scrollable {
    /**
     * View拦截处理的对应的ViewGroup
     *
     * @param viewGroup
     */
    void setTouchInterceptionViewGroup(ViewGroup viewGroup);

    /**
     * 获取当前的滚动高度
     */
    int getCurrentScrollY();

    /**
     * Registers the listener that receives this view's scroll and touch callbacks.
     */
    void setScrollViewCallbacks(ObservableScrollViewCallbacks listener);

    /**
     * Scrolls vertically to y.
     *
     * @param y vertical offset
     */
    void scrollVerticallyTo(int y);
}
