/*
 * Builds one text tab per page of the bound ViewPager in a horizontal strip and keeps the tabs,
 * the pager and the selected index in step. setViewPager takes the pager's page-change listener
 * slot and calls notifyDataSetChanged, which rebuilds the tabs from the adapter and reselects the
 * stored index. Tab clicks and page selections both end in setCurrentItem, which recolours the
 * tabs and scrolls the chosen one to the centre. Pager events are passed on to the listener given
 * to setOnPageChangeListener.
 */
package com.jalsalia.vshhc.base.widget.indicator;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 横向可滑动的标签指示器：每页一个标签，标签文字取PagerAdapter的页标题，当前页的标签选中并滚到中间.
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {

    /**
     * 点击标签的回调.
     */
    public interface OnTabClickListener {
        void onTabClick(View view, int position);
    }

    /**
     * Child i is the tab for page i.
     */
    private final LinearLayout mTabLayout;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private OnTabClickListener mTabClickListener;
    /**
     * Kept across rebuilds and pulled back into range when the adapter shrinks.
     */
    private int mSelectedTabIndex;

    private final OnClickListener mTabClick = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is the page index set in notifyDataSetChanged; if the page changes, the
            // pager's onPageSelected then updates the tabs.
            int index = (Integer) view.getTag();
            mViewPager.setCurrentItem(index);
            if (mTabClickListener != null) {
                mTabClickListener.onTabClick(view, index);
            }
        }
    };

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mTabLayout = new LinearLayout(context);
        addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        mTabClickListener = listener;
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Rebinding the same pager does nothing, so the tabs are not rebuilt.
        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            mViewPager.setOnPageChangeListener(null);
        }
        mViewPager = view;
        view.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void notifyDataSetChanged() {
        mTabLayout.removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // This is 12 dp per side in pixels; at density 2.0 that is 24 px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            TextView tab = new TextView(getContext());
            tab.setTag(i);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setText(title == null ? "" : title);
            // Adapters that also give icons get one drawn to the left of the title.
            if (adapter instanceof IconPagerAdapter) {
                tab.setCompoundDrawablesWithIntrinsicBounds(((IconPagerAdapter) adapter).getIconResId(i), 0, 0, 0);
            }
            tab.setOnClickListener(mTabClick);
            mTabLayout.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // With 5 tabs and index 7 stored, the index becomes 4; with no tabs it becomes 0, not -1.
        if (mSelectedTabIndex > count - 1) {
            mSelectedTabIndex = Math.max(0, count - 1);
        }
        setCurrentItem(mSelectedTabIndex);
        requestLayout();
    }

    @Override
    public void setCurrentItem(int item) {
        mSelectedTabIndex = item;
        mViewPager.setCurrentItem(item);
        int count = mTabLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            TextView tab = (TextView) mTabLayout.getChildAt(i);
            boolean selected = i == item;
            tab.setSelected(selected);
            tab.setTextColor(selected ? Color.BLACK : Color.GRAY);
            if (selected) {
                final View selectedTab = tab;
                // Posted so it runs after layout, when the tab's position and width are known;
                // left 300, tab width 100 and strip width 500 scroll to x 100, which centres the
                // tab.
                post(new Runnable() {
                    @Override
                    public void run() {
                        smoothScrollTo(selectedTab.getLeft() - (getWidth() - selectedTab.getWidth()) / 2, 0);
                    }
                });
            }
        }
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tabs in step with swipes before forwarding the event.
        setCurrentItem(position);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
