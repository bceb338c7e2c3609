/*
 * On every scroll, updatePinnedView finds the section header at or above the first visible row,
 * builds and lays out a copy of it from the adapter, and works out how far the next header pushes
 * it up; dispatchDraw then paints that copy and an optional shadow over the list. An internal
 * scroll listener drives this, and setOnScrollListener keeps the caller's listener as a delegate
 * instead of replacing the internal one.
 */
package com.jalsalia.vshhc.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组标题吸顶的ListView：适配器标出哪种view type是分组标题，当前分组的标题画在列表顶部，下一个标题到来时把它推上去.
 */
public class PinnedSectionListView extends ListView {

    /**
     * 标出哪种view type是分组标题.
     */
    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    /**
     * An off-list view drawn by dispatchDraw, null when nothing is pinned; mPinnedPosition is its
     * adapter position or -1.
     */
    private View mPinnedView;
    private int mPinnedPosition = -1;
    /**
     * Zero or negative vertical offset for the pinned view, set by the push-up step.
     */
    private int mTranslateY;
    private boolean mShadowVisible = true;
    private final GradientDrawable mShadowDrawable;
    private final int mShadowHeight;
    private OnScrollListener mDelegateOnScrollListener;

    private final OnScrollListener mOnScrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (mDelegateOnScrollListener != null) {
                mDelegateOnScrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (mDelegateOnScrollListener != null) {
                mDelegateOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            // Runs after the delegate, so the pinned view follows every scroll the list reports.
            updatePinnedView(firstVisibleItem, visibleItemCount);
        }
    };

    public PinnedSectionListView(Context context) {
        this(context, null);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Calls the superclass setter directly, because this class's override only stores a
        // delegate.
        super.setOnScrollListener(mOnScrollListener);
        mShadowDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{Color.parseColor("#ffa0a0a0"), Color.parseColor("#50a0a0a0"), Color.parseColor("#00a0a0a0")});
        // 8 dp in pixels, for example 24 px at density 3.
        mShadowHeight = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    public void setShadowVisible(boolean visible) {
        mShadowVisible = visible;
        // invalidate so the next draw adds or drops the shadow.
        invalidate();
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // The caller's listener is called from mOnScrollListener, which stays installed on the
        // list.
        mDelegateOnScrollListener = listener;
    }

    private PinnedSectionListAdapter getPinnedAdapter() {
        ListAdapter adapter = getAdapter();
        // ListView wraps the adapter in HeaderViewListAdapter when headers or footers are added,
        // so it is unwrapped to find the pinned-section interface.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof PinnedSectionListAdapter ? (PinnedSectionListAdapter) adapter : null;
    }

    private boolean isPinned(PinnedSectionListAdapter adapter, int position) {
        // The bounds check comes first, so the backward search and forward scan can probe
        // positions past either end.
        return position >= 0 && position < adapter.getCount()
                && adapter.isItemViewTypePinned(adapter.getItemViewType(position));
    }

    private void updatePinnedView(int firstVisibleItem, int visibleItemCount) {
        PinnedSectionListAdapter adapter = getPinnedAdapter();
        // Converts the list position to an adapter position; a negative value means a list header
        // is the first visible row and nothing is pinned.
        int first = firstVisibleItem - getHeaderViewsCount();
        if (adapter == null || visibleItemCount == 0 || first < 0) {
            mPinnedView = null;
            mPinnedPosition = -1;
            return;
        }
        // 找到第一个可见项所在分组的标题
        int section = first;
        // With section headers at positions 0 and 5 and row 3 first, the search stops at 0; with
        // row 5 first it pins 5 itself.
        while (section >= 0 && !isPinned(adapter, section)) {
            section--;
        }
        if (section < 0) {
            mPinnedView = null;
            mPinnedPosition = -1;
            return;
        }
        // The view is rebuilt only when the section changes, reusing the old one as convertView,
        // then measured at the list's inner width with free height and laid out at the origin.
        if (section != mPinnedPosition || mPinnedView == null) {
            mPinnedView = adapter.getView(section, mPinnedView, this);
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            mPinnedView.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mPinnedView.layout(0, 0, mPinnedView.getMeasuredWidth(), mPinnedView.getMeasuredHeight());
            mPinnedPosition = section;
        }
        // 下一个分组标题顶到吸顶标题时，把它推上去
        mTranslateY = 0;
        // getChildAt(i) is the row at adapter position first + i, so child index and position stay
        // in step; only the nearest following header is checked.
        for (int i = 1; i < visibleItemCount; i++) {
            if (isPinned(adapter, first + i)) {
                View next = getChildAt(i);
                if (next != null && next.getTop() < mPinnedView.getHeight()) {
                    // With a pinned height of 60 and the next header's top at 40, the offset is
                    // -20, moving the pinned view up by 20 px.
                    mTranslateY = next.getTop() - mPinnedView.getHeight();
                }
                break;
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the pinned view and shadow land on top of them.
        super.dispatchDraw(canvas);
        if (mPinnedView != null) {
            canvas.save();
            // Translating by the padding and the offset, and restoring afterwards, keeps the
            // change from affecting later drawing.
            canvas.translate(getPaddingLeft(), getPaddingTop() + mTranslateY);
            drawChild(canvas, mPinnedView, getDrawingTime());
            if (mShadowVisible) {
                // The shadow starts at the pinned view's bottom edge and is mShadowHeight tall.
                mShadowDrawable.setBounds(0, mPinnedView.getHeight(), mPinnedView.getWidth(), mPinnedView.getHeight() + mShadowHeight);
                mShadowDrawable.draw(canvas);
            }
            canvas.restore();
        }
    }
}
