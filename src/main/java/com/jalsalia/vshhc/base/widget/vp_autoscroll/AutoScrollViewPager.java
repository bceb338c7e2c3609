/*
 * Runs a repeating task on a main-thread Handler that advances the pager one page per interval and
 * wraps from the last page to the first. startAutoScroll and stopAutoScroll turn the task on and
 * off through mAutoScroll. A touch down removes the pending task and lifting the finger reposts
 * it; detaching from the window and attaching again do the same. A page-change listener added at
 * construction sends the tracking events enabled by the three flags.
 */
package com.jalsalia.vshhc.base.widget.vp_autoscroll;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.synerel.sdk.statistics.CpEvent;
import com.jalsalia.vshhc.base.CpBaseDefine;

/**
 * 自动轮播的ViewPager：按间隔翻到下一页，到最后一页后回到第一页；手指按下时暂停.
 * needCp且needBaoGuang时每页显示报一次banner曝光，needZaoWanChang时手动滑动报一次早晚场滑动.
 */
public class AutoScrollViewPager extends ViewPager {

    public static final int DEFAULT_INTERVAL = 3000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mInterval = DEFAULT_INTERVAL;
    private boolean mAutoScroll;
    private boolean mTouching;
    private boolean mNeedCp;
    private boolean mNeedBaoGuang;
    private boolean mNeedZaoWanChang;

    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            // With no adapter or a single page nothing moves, but the task still reposts itself.
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                int next = (getCurrentItem() + 1) % getAdapter().getCount();
                // With 4 pages, page 3 goes to 0 and that jump back is made without animation; the
                // other steps animate.
                setCurrentItem(next, next != 0);
            }
            mHandler.postDelayed(this, mInterval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
        init();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mNeedCp && mNeedBaoGuang) {
                    CpEvent.trigWithJsonKeyValuePair(CpBaseDefine.EVENT_CLICK_BANNERBAOGUANG, "bannerbaoguang", "" + (position + 1));
                }
                // mTouching tells a swipe by hand from an automatic turn; the page number sent is
                // 1-based.
                if (mNeedZaoWanChang && mTouching) {
                    CpEvent.trigWithJsonKeyValuePair(CpBaseDefine.EVENT_CLICK_HUADONGZAOWANQI, "huadong_id", "" + (position + 1));
                }
            }
        });
    }

    public void startAutoScroll() {
        startAutoScroll(mInterval);
    }

    public void startAutoScroll(int interval) {
        mInterval = interval;
        mAutoScroll = true;
        mHandler.removeCallbacks(mScrollTask);
        mHandler.postDelayed(mScrollTask, mInterval);
    }

    public void stopAutoScroll() {
        mAutoScroll = false;
        mHandler.removeCallbacks(mScrollTask);
    }

    public void setNeedCp(boolean needCp) {
        mNeedCp = needCp;
    }

    public void setNeedBaoGuang(boolean needBaoGuang) {
        mNeedBaoGuang = needBaoGuang;
    }

    public void setNeedZaoWanChang(boolean needZaoWanChang) {
        mNeedZaoWanChang = needZaoWanChang;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mTouching = true;
            mHandler.removeCallbacks(mScrollTask);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Dispatches first and clears mTouching afterwards, so an onPageSelected fired while
            // the up event is handled still sees a manual swipe.
            boolean handled = super.dispatchTouchEvent(ev);
            mTouching = false;
            // After a touch the timer restarts from a full interval, and only while auto scroll is
            // on.
            if (mAutoScroll) {
                mHandler.removeCallbacks(mScrollTask);
                mHandler.postDelayed(mScrollTask, mInterval);
            }
            return handled;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mScrollTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAutoScroll) {
            mHandler.removeCallbacks(mScrollTask);
            mHandler.postDelayed(mScrollTask, mInterval);
        }
    }
}
