package com.prisavia.jalsalia.ui.widget.scrollablelayoutlib;

import android.view.View;

/**
 * Knows the inner scrollable view of a ScrollableLayout and tells whether it is at its top.
 */
public class ScrollableHelper {

    private ScrollableContainer mCurrentScrollableContainer;

    /**
     * Gives the inner scrollable view (a list, a ScrollView, a RecyclerView).
     */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    public void setCurrentScrollableContainer(ScrollableContainer scrollableContainer) {
        this.mCurrentScrollableContainer = scrollableContainer;
    }

    /**
     * True when the inner view cannot scroll further up, or when there is none.
     */
    public boolean isTop() {
        View view = mCurrentScrollableContainer == null ? null : mCurrentScrollableContainer.getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }
}
