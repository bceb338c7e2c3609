/*
 * A ListView that turns overscroll-style finger movement into a growing header at the top, for
 * pull-to-refresh, and a growing footer margin at the bottom, for load-more. onTouchEvent tracks
 * raw Y between moves and resizes the header or footer by the movement divided by OFFSET_RADIO. On
 * release it decides whether to start a refresh, a load or the bottom callback's trigger. It then
 * uses the Scroller and computeScroll to animate the header height or footer margin back.
 * mScrollBack records which of the two the Scroller is driving. The list registers itself as its
 * own scroll listener to track the total item count and forwards events to any listener set
 * through setOnScrollListener.
 */
package com.jalsalia.vshhc.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的ListView。列表到底后继续上拉时，把拉动距离交给IBottomScrollCallback(首页底部广告).
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    private final static int SCROLLBACK_HEADER = 0;
    private final static int SCROLLBACK_FOOTER = 1;
    private final static int SCROLL_DURATION = 400;
    /**
     * A raw pixel threshold for the footer margin, not scaled by density; four times this value
     * fires the bottom callback's trigger.
     */
    private final static int PULL_LOAD_MORE_DELTA = 50;
    /**
     * Finger movement is divided by this, so a 90-pixel drag changes the header or footer by 50
     * pixels.
     */
    private final static float OFFSET_RADIO = 1.8f;

    /**
     * -1 means there is no valid previous Y; the next event then starts a fresh baseline so no
     * jump is applied.
     */
    private float mLastY = -1;
    private Scroller mScroller;
    private OnScrollListener mScrollListener;
    private IXListViewListener mListViewListener;
    private IBottomScrollCallback mBottomScrollCallback;

    private LinearLayout mHeaderView;
    private LinearLayout mHeaderContent;
    private TextView mHeaderHint;
    private int mHeaderViewHeight;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;

    private XListViewFooter mFooterView;
    private boolean mEnablePullLoad;
    private boolean mPullLoading;
    private boolean mIsFooterReady = false;

    private int mTotalItemCount;
    /**
     * Chooses what computeScroll applies the Scroller's value to: the header height or the footer
     * margin.
     */
    private int mScrollBack;
    /**
     * The footer margin when the release animation began, used as the 100% point for the bottom
     * callback's progress.
     */
    private int mBottomPullStart;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        mScroller = new Scroller(context, new DecelerateInterpolator());
        // The super call is needed because setOnScrollListener is overridden to only store the
        // outer listener, which onScroll and onScrollStateChanged then forward to.
        super.setOnScrollListener(this);
        // The height the header must pass (60dp) before a release triggers a refresh; it is also
        // the height kept while refreshing.
        mHeaderViewHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        mHeaderView = new LinearLayout(context);
        mHeaderContent = new LinearLayout(context);
        mHeaderContent.setGravity(Gravity.CENTER);
        mHeaderHint = new TextView(context);
        mHeaderHint.setText("下拉刷新");
        mHeaderContent.addView(mHeaderHint);
        // Header content starts at height 0, and the header's visible height is this layout-param
        // height from then on.
        mHeaderView.addView(mHeaderContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(mHeaderView);
        mFooterView = new XListViewFooter(context);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // 底部只加一次，且在最后
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // INVISIBLE rather than GONE, so the header keeps its layout, but updateHeaderHeight stops
        // changing the hint text.
        mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!mEnablePullLoad) {
            mFooterView.hide();
            mFooterView.setOnClickListener(null);
        } else {
            // Turning load-more on clears any pending loading state, so a load still in flight can
            // be started again by click or pull.
            mPullLoading = false;
            mFooterView.show();
            mFooterView.setState(XListViewFooter.STATE_NORMAL);
            mFooterView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            // The height animates back only if a refresh was running; the hint is reset in either
            // case.
            mPullRefreshing = false;
            resetHeaderHeight();
        }
        mHeaderHint.setText("下拉刷新");
    }

    /**
     * 刷新成功：提示刷新成功，随后收起头部.
     */
    public void setRefreshSucess() {
        // The text is set before collapsing so "refresh succeeded" shows while the header animates
        // shut.
        mHeaderHint.setText("刷新成功");
        if (mPullRefreshing) {
            mPullRefreshing = false;
            resetHeaderHeight();
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterView.setState(XListViewFooter.STATE_NORMAL);
        }
    }

    public void showEndView(boolean visible) {
        mFooterView.showEndView(visible);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListViewListener = listener;
    }

    public void setBottomScrollCallback(IBottomScrollCallback callback) {
        mBottomScrollCallback = callback;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    private int getHeaderVisibleHeight() {
        return mHeaderContent.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
        // Clamped at 0, so pushing back up past the top never gives a negative height.
        lp.height = Math.max(0, height);
        mHeaderContent.setLayoutParams(lp);
    }

    private void updateHeaderHeight(float delta) {
        setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
        if (mEnablePullRefresh && !mPullRefreshing) {
            // The hint changes only while refresh is enabled and idle, so "loading" text stays
            // during a refresh.
            mHeaderHint.setText(getHeaderVisibleHeight() > mHeaderViewHeight ? "松开刷新数据" : "下拉刷新");
        }
        // Keeps the list pinned at its first row while the header grows, so the pull shows the
        // header instead of scrolling the list.
        setSelection(0);
    }

    private void resetHeaderHeight() {
        int height = getHeaderVisibleHeight();
        // Nothing is animated when the header is already closed, or when a refresh is running and
        // the header has not been pulled beyond its full height.
        if (height == 0 || (mPullRefreshing && height <= mHeaderViewHeight)) {
            return;
        }
        // While refreshing, the header returns to its full height instead of closing. For example,
        // 150 pixels with a full height of 100 scrolls by -50.
        int finalHeight = mPullRefreshing ? mHeaderViewHeight : 0;
        mScrollBack = SCROLLBACK_HEADER;
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        // The new margin is not clamped, so a negative value still reaches setState and the
        // callback even though setBottomMargin ignores it.
        int height = mFooterView.getBottomMargin() + (int) delta;
        if (mEnablePullLoad && !mPullLoading) {
            // READY once the margin passes 50 pixels, so the hint reads "release to load"; the
            // state is left unchanged while a load runs.
            mFooterView.setState(height > PULL_LOAD_MORE_DELTA ? XListViewFooter.STATE_READY : XListViewFooter.STATE_NORMAL);
        }
        mFooterView.setBottomMargin(height);
        if (mBottomScrollCallback != null) {
            mBottomScrollCallback.scroll(height);
        }
    }

    private void resetFooterHeight() {
        int bottomMargin = mFooterView.getBottomMargin();
        // Only a positive margin is animated back to 0, and the start is recorded for the progress
        // ratio in computeScroll.
        if (bottomMargin > 0) {
            mScrollBack = SCROLLBACK_FOOTER;
            mBottomPullStart = bottomMargin;
            mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    private void startLoadMore() {
        mPullLoading = true;
        mFooterView.setState(XListViewFooter.STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // After a pointer change or a missed DOWN, the first event only sets the baseline, so
        // deltaY is 0.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // Adding or lifting a second finger clears the baseline so the next move does not
                // jump by the gap between fingers.
                mLastY = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // Screen coordinates are used, so the delta is not affected by the list's own
                // position.
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header grows when the first row is at the top and the finger moves down, and
                // it keeps following while it is partly open even if the finger moves up.
                if (getFirstVisiblePosition() == 0 && (getHeaderVisibleHeight() > 0 || deltaY > 0) && mEnablePullRefresh) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (getLastVisiblePosition() == mTotalItemCount - 1
                        && (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
                    // Positions include the header and footer, so this tests that the footer row
                    // is visible; an upward move, a negative deltaY, enlarges the margin.
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            default:
                // Covers UP, CANCEL and every other action not handled above; each one ends the
                // pull and settles the header and footer.
                mLastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    // A refresh starts only when released above the full 60dp height while refresh
                    // is enabled and idle.
                    if (mEnablePullRefresh && !mPullRefreshing && getHeaderVisibleHeight() > mHeaderViewHeight) {
                        mPullRefreshing = true;
                        mHeaderHint.setText("正在加载...");
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    }
                    // Runs whether or not a refresh started: it either closes the header or
                    // shrinks it back to the full height.
                    resetHeaderHeight();
                }
                if (getLastVisiblePosition() == mTotalItemCount - 1) {
                    int bottomMargin = mFooterView.getBottomMargin();
                    // Releasing with the margin above 50 pixels starts a load, the same as
                    // clicking the footer.
                    if (mEnablePullLoad && !mPullLoading && bottomMargin > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    // Above 200 pixels the bottom callback's trigger fires on release, independent
                    // of whether load-more is enabled.
                    if (mBottomScrollCallback != null && bottomMargin > PULL_LOAD_MORE_DELTA * 4) {
                        mBottomScrollCallback.trigger();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // Every event also goes to ListView, so normal scrolling and clicks keep working during a
        // pull.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            if (mScrollBack == SCROLLBACK_HEADER) {
                // Header animation: the Scroller's Y is the height itself.
                setHeaderVisibleHeight(mScroller.getCurrY());
            } else {
                mFooterView.setBottomMargin(mScroller.getCurrY());
                if (mBottomScrollCallback != null && mBottomPullStart > 0) {
                    // 收回的进度，0为刚松手，1为收回完毕
                    mBottomScrollCallback.computeScroll(1f - (float) mScroller.getCurrY() / mBottomPullStart);
                }
            }
            // Requests another frame until the Scroller finishes.
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Kept for onTouchEvent, which compares it with the last visible position to detect the
        // bottom.
        mTotalItemCount = totalItemCount;
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * 下拉刷新和加载更多的回调.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * 到底后继续上拉的回调：scroll为拉动的距离，computeScroll为松手后收回的进度，trigger为拉得足够远后松手.
     */
    public interface IBottomScrollCallback {
        /**
         * Receives the footer margin computed in updateFooterHeight, in pixels, which may be
         * negative.
         */
        void scroll(int count);

        /**
         * Receives a fraction from 0 at release to 1 when fully retracted.
         */
        void computeScroll(float mScrollX);

        void trigger();
    }
}
