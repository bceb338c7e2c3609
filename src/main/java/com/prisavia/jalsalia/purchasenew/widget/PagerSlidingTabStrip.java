/*
 * Builds a TextView tab for each page of the pager's adapter in the base class's tab container,
 * titles it with getPageTitle, and colours the tab of the current page. setViewPager installs the
 * listener that selects the matching tab on each page change and forwards every event to the
 * delegate; tapping a tab sets the pager's item.
 */
package com.prisavia.jalsalia.purchasenew.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The tab strip over a ViewPager: one tab per page, titled by the pager's adapter. A tapped tab
 * turns the pager; the current page's tab is selected. Page changes also go to the listener set
 * with setOnPageChangeListener.
 */
public class PagerSlidingTabStrip extends com.jalsalia.vshhc.base.widget.PagerSlidingTabStrip {

	private ViewPager pager;
	/**
	 * Read on every page event, so it may be set before or after setViewPager.
	 */
	private ViewPager.OnPageChangeListener delegatePageListener;

	public PagerSlidingTabStrip(Context context) {
		super(context);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		delegatePageListener = listener;
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// setOnPageChangeListener replaces the pager's single listener set this way, so other
		// screens get page events through this strip's delegate.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (delegatePageListener != null) {
					delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageSelected(int position) {
				selectTab(position);
				if (delegatePageListener != null) {
					delegatePageListener.onPageSelected(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (delegatePageListener != null) {
					delegatePageListener.onPageScrollStateChanged(state);
				}
			}
		});
		// The pager needs its adapter by now; otherwise the strip stays empty until
		// notifyDataSetChanged is called again.
		notifyDataSetChanged();
	}

	public void notifyDataSetChanged() {
		tabsContainer.removeAllViews();
		// With no pager or no adapter, the strip is left with no tabs.
		if (pager == null || pager.getAdapter() == null) {
			return;
		}
		int count = pager.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			CharSequence title = pager.getAdapter().getPageTitle(i);
			// A null title gives an empty tab rather than the text "null".
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setTextColor(Color.DKGRAY);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			// Width 0 with weight 1, so all tabs share the width equally.
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		selectTab(pager.getCurrentItem());
	}

	private void selectTab(int position) {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			View tab = tabsContainer.getChildAt(i);
			// setSelected lets state-list backgrounds follow the selection; the text colour is set
			// directly on the next line.
			tab.setSelected(i == position);
			((TextView) tab).setTextColor(i == position ? Color.rgb(0xE0, 0x2E, 0x6E) : Color.DKGRAY);
		}
	}
}
