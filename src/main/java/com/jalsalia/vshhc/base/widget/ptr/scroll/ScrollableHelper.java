/*
 * Holds the container that currently supplies the inner scrolling view and answers whether that
 * view is at its top. ScrollableLayout asks it before letting a downward drag bring the header
 * back.
 */
package com.jalsalia.vshhc.base.widget.ptr.scroll;

import android.view.View;

/**
 * 记下ScrollableLayout当前内层可滚动的view，判断它是否已滚到顶部.
 */
public class ScrollableHelper {

    private ScrollableContainer mCurrentScrollableContainer;

    /**
     * 提供内层可滚动的view(列表、ScrollView、RecyclerView).
     */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    public void setCurrentScrollableContainer(ScrollableContainer scrollableContainer) {
        this.mCurrentScrollableContainer = scrollableContainer;
    }

    private View getScrollableView() {
        return mCurrentScrollableContainer == null ? null : mCurrentScrollableContainer.getScrollableView();
    }

    /**
     * 内层view不能再向下滚(已在顶部)时为true；没有内层view时也为true.
     */
    public boolean isTop() {
        View scrollableView = getScrollableView();
        return scrollableView == null || !scrollableView.canScrollVertically(-1);
    }
}
