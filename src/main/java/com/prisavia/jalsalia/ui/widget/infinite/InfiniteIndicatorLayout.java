/*
 * Sliders added with addSlider take effect only when notifyDataChange runs. That call refreshes
 * the adapter, sets the indicator's count and parks the pager on a position in the middle of a
 * long range that maps to the first slider. The adapter maps every pager position to a slider by
 * modulo, so moving on from any position keeps cycling through the list. Auto scroll is a
 * main-thread Runnable that advances one page and reposts itself; stopping it, or detaching the
 * view, removes the pending post.
 */
package com.prisavia.jalsalia.ui.widget.infinite;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prisavia.jalsalia.ui.widget.infinite.indicator.AnimIndicator;
import com.prisavia.jalsalia.ui.widget.infinite.slideview.BaseSliderView;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager of slider pages that loops (the last page runs on to the first), turns by itself every
 * few seconds while auto scroll is on, and shows a dot indicator.
 */
public class InfiniteIndicatorLayout extends RelativeLayout {

    public enum IndicatorPosition {
        Center_Bottom, Right_Bottom, Left_Bottom
    }

    private static final long INTERVAL = 3000;
    /**
     * The pager starts in the middle of a long run of positions so it can move both ways.
     */
    private static final int LOOP_COUNT = 10000;

    private final ViewPager mViewPager;
    private final AnimIndicator mIndicator;
    private final List<BaseSliderView> mSliders = new ArrayList<BaseSliderView>();
    /**
     * Bound to the main looper so the scroll task runs on the UI thread, where the pager may be
     * changed.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mAutoScroll;

    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            // Checking the flag and the size on each run ends the loop without reposting once auto
            // scroll is off or there are fewer than two sliders.
            if (mAutoScroll && mSliders.size() > 1) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                mHandler.postDelayed(this, INTERVAL);
            }
        }
    };

    public InfiniteIndicatorLayout(Context context) {
        this(context, null);
    }

    public InfiniteIndicatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new AnimIndicator(context);
        addView(mIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setIndicatorPosition(IndicatorPosition.Center_Bottom);
        mViewPager.setAdapter(new SliderAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The indicator receives the raw pager position, not the slider index.
                mIndicator.setCurrentItem(position);
            }
        });
    }

    public void addSlider(BaseSliderView slider) {
        mSliders.add(slider);
    }

    public void removeAllSliders() {
        mSliders.clear();
        notifyDataChange();
    }

    public void notifyDataChange() {
        mViewPager.getAdapter().notifyDataSetChanged();
        mIndicator.setCount(mSliders.size());
        if (mSliders.size() > 1) {
            int middle = LOOP_COUNT / 2;
            // Rounds the middle down to a multiple of the slider count so the pager starts on
            // slider 0: with 3 sliders, 5000 - 5000 % 3 = 4998, and 4998 % 3 = 0.
            mViewPager.setCurrentItem(middle - middle % mSliders.size(), false);
        }
    }

    public void setIndicatorPosition(IndicatorPosition position) {
        LayoutParams lp = (LayoutParams) mIndicator.getLayoutParams();
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(position == IndicatorPosition.Right_Bottom ? ALIGN_PARENT_RIGHT
                : position == IndicatorPosition.Left_Bottom ? ALIGN_PARENT_LEFT : CENTER_HORIZONTAL);
        mIndicator.setLayoutParams(lp);
    }

    public View getPagerIndicator() {
        return mIndicator;
    }

    public void startAutoScroll() {
        // Clears any pending post first so repeated calls never leave two tasks running.
        stopAutoScroll();
        mAutoScroll = true;
        mHandler.postDelayed(mScrollTask, INTERVAL);
    }

    public void stopAutoScroll() {
        mAutoScroll = false;
        mHandler.removeCallbacks(mScrollTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    private class SliderAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // With one slider or none the true count is used, so there is nothing to loop through
            // and no swiping past the end.
            return mSliders.size() > 1 ? LOOP_COUNT : mSliders.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The position modulo the count picks the slider: position 4999 with 3 sliders shows
            // slider 1.
            View view = mSliders.get(position % mSliders.size()).getView();
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged,
            // so changes to the slider list appear.
            return POSITION_NONE;
        }
    }
}
