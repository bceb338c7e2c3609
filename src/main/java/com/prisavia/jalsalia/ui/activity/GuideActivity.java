/*
 * Runs a three-page onboarding pager, each page a GuideFragment. A drag past the last page, or a
 * direct call to startCurrentActivity, ends the guide. It stores the guide version, then opens the
 * main screen if a warehouse key exists, or warehouse selection if not. The isStarted flag lets
 * this exit happen at most once, and a statistics page is entered when the view is set up.
 */
package com.prisavia.jalsalia.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.home.MainActivity;
import com.prisavia.jalsalia.ui.base.BaseWrapperActivity;
import com.prisavia.jalsalia.ui.fragment.GuideFragment;
import com.prisavia.jalsalia.ui.widget.CircleIndicator;
import com.prisavia.jalsalia.utility.LollipopUtils;
import com.prisavia.jalsalia.utility.SharedPreferenceUtil;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.warehouse.WareHouse;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseWrapperActivity implements View.OnClickListener {

	/**
	 * Used as the offscreen limit, so all three fragments stay alive while swiping.
	 */
	private static final int PAGE_COUNT = 3;
	private CircleIndicator mIndicator;

	private List<GuideFragment> mPages;
	private boolean isStarted;

	public static void startMe(Context context) {
		Intent intent = new Intent(context, GuideActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.guider_layout;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		initViews();
		// Records entry to the statistics page once the views are ready.
		page = new CpPage("page_weipintuan_newuser_directions");
		CpPage.enter(page);
	}

	private void initViews() {
		mIndicator = (CircleIndicator) findViewById(R.id.layout_guide_indicator);
		LollipopUtils.marginNavigationBar(this, mIndicator);
		// The fragments are built once here, and the pager adapter hands out these same instances.
		mPages = new ArrayList<GuideFragment>(3);
		mPages.add(GuideFragment.newInstance(0));
		mPages.add(GuideFragment.newInstance(1));
		mPages.add(GuideFragment.newInstance(2));
		ViewPager pager = (ViewPager) findViewById(R.id.guide_viewpager);
		pager.setAdapter(new GuidePageAdapter(getSupportFragmentManager()));
		pager.setOffscreenPageLimit(PAGE_COUNT);
		mIndicator.setViewPager(pager);
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			int pre_page = 0;
			// This holds the latest value from onPageScrollStateChanged, so onPageScrolled can
			// tell a user drag from a settle. On page 2 a leftward drag cannot move the pager, so
			// the offset stays 0 while the state is DRAGGING, and the guide exits.
			int state = 0;

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (positionOffset == 0.0f) {
					if (position != pre_page) {
						pre_page = position;
					}
				}

				// dragging further on the last page leaves the guide
				if (position == 2 && positionOffset == 0 && state == ViewPager.SCROLL_STATE_DRAGGING) {
					startCurrentActivity();
				}
			}

			@Override
			public void onPageSelected(int position) {
				if (position == 2) {
					// The indicator is hidden on the last page and shown on every other page.
					mIndicator.setVisibility(View.GONE);
				} else {
					mIndicator.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageScrollStateChanged(int scrollState) {
				state = scrollState;
			}
		});
	}

	/**
	 * 离开引导页，进入主页或仓库选择页
	 */
	public void startCurrentActivity() {
		// onPageScrolled keeps firing during one drag, so the flag keeps the next screen from
		// being started more than once.
		if (!isStarted) {
			isStarted = true;
			SharedPreferenceUtil.put(this, "guide_version", 2);
			String wareHouseKey = WareHouse.getWareHouseKey(this);
			// With a stored warehouse key the user goes straight home. Otherwise warehouse
			// selection opens, set to go home when done and without the update alert.
			if (!TextUtils.isEmpty(wareHouseKey)) {
				goMainHome();
			} else {
				Intent intent = new Intent();
				intent.setClass(this, ZdWareHouseActivity.class);
				ZdWareHouseActivity.setGoHomeWhenComplete(intent);
				ZdWareHouseActivity.setShowUpdateWareHouseAlert(intent, false);
				startActivity(intent);
				finish();
			}
		}
	}

	private void goMainHome() {
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	private class GuidePageAdapter extends FragmentPagerAdapter {

		private GuidePageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the prebuilt fragment for the position, 0 to 2.
			return mPages.get(position);
		}

		@Override
		public int getCount() {
			// Reports zero pages until mPages is built.
			return mPages != null ? mPages.size() : 0;
		}
	}
}
