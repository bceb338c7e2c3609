/*
 * Lists the user's today-favor entries in two groups, items on sale and items taken down, read
 * through TodayFavorManager. onCreate builds the list with its tip header and spacer footer, then
 * initData starts action READ_FAVORS and shows a progress dialog. onConnection answers that action
 * with getAllFavors, and onProcessData puts the result on screen, either refilling the lists or
 * showing a guide or empty view. The same refresh runs again when a returning screen's result asks
 * for it. Page enter and leave events are reported in onStart and onStop.
 */
package com.prisavia.jalsalia.newactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseLeftSliding;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.manage.db.TodayFavorManager;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.view.LeftMenuButton;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.newadapter.TodayFavorListAdapter;
import com.jalsalia.sdk.middleware.model.TodayFavorResult;
import com.jalsalia.sdk.viplog.CpPage;

import java.util.LinkedList;

public class TodayFavorListActivity extends BaseLeftSliding {
	/**
	 * Action code passed to async and matched in both onConnection and onProcessData.
	 */
	private final static int READ_FAVORS = 1;
	private ListView myFavor;

	// 已下架
	private LinkedList<TodayFavorResult> history = new LinkedList<TodayFavorResult>();
	// 在售中
	private LinkedList<TodayFavorResult> favors = new LinkedList<TodayFavorResult>();
	private BaseAdapter favorAdapter;
	private View top;
	private TodayFavorManager bhManager;
	// 结果标志key\value
	public static final String REQUEST_FAVORS_REFRESH = "REQUEST_FAVORS_REFRESH";
	public static final String CHECK_FAVORS_CHANGE = "CHECK_FAVORS_CHANGE";
	private CpPage todayFavorPage;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.today_favor_list);
		initViews();
		initCommonView();
		rightBtn.setVisibility(View.INVISIBLE);
		slidingMenu.setMode(0);
		initData();
	}

	private void initData() {
		// The manager must be set before async, since onConnection reads it for READ_FAVORS.
		bhManager = TodayFavorManager.getInstance(this);
		async(READ_FAVORS);
		SimpleProgressDialog.show(this);
	}

	private void initViews() {
		setMenuData(BaseApplication.getInstance().menus,
				BaseApplication.getInstance().isCloseFavorite(), -3);
		leftmenu_btn = (LeftMenuButton) findViewById(R.id.vipheader_leftmenu_btn);
		leftmenu_btn.setVisibility(View.VISIBLE);
		leftmenu_btn.setOnClickListener(this);
		leftmenu_btn.registerOrderCountEvent();

		TextView head = (TextView) findViewById(R.id.vipheader_title);
		head.setText(R.string.today_favor);

		myFavor = (ListView) findViewById(R.id.today_favor_list);
		// The adapter is given these two list objects, and onProcessData refills them in place
		// rather than assigning new ones.
		favorAdapter = new TodayFavorListAdapter(this, favors, history);
		top = View.inflate(this, R.layout.today_favor_tip, null);
		top.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, Utils.dip2px(this, 36.5f)));
		// Header and footer are added before setAdapter, which ListView requires on older platform
		// versions.
		myFavor.addHeaderView(top);
		// An invisible view of fixed height acts as a footer, leaving blank space below the last
		// row.
		View footer = new View(this);
		footer.setVisibility(View.INVISIBLE);
		footer.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize((R.dimen.today_favor_list_footer))));
		myFavor.addFooterView(footer);
		myFavor.setAdapter(favorAdapter);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.vipheader_leftmenu_btn:
			slidingMenu.showMenu();
			break;
		}
	}

	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		Object result = null;
		switch (action) {
		case READ_FAVORS:
			result = bhManager.getAllFavors();
			break;
		}
		return result;
	}

	@Override
	public void onProcessData(int action, Object resultObj, Object... params) {
		switch (action) {
		case READ_FAVORS:
			TodayFavorManager.DataHolder holder = (TodayFavorManager.DataHolder) resultObj;
			// True when either list is present and non-empty; a null holder or two empty or null
			// lists leads to the empty views instead.
			boolean hasData = holder != null
					&& (((holder.favors != null && holder.favors.size() > 0) ||
					(holder.history != null && holder.history.size() > 0)));
			boolean isFirstUsing = PreferencesUtils
					.getIsFirstUsingTodayFavor(this);
			if (hasData) {
					// Clearing first keeps a repeated refresh from doubling the entries.
					history.clear();
					favors.clear();
					top.setVisibility(View.VISIBLE);
					if(holder.favors != null){
						favors.addAll(holder.favors);
					}
					if(holder.history != null){
						history.addAll(holder.history);
					}
					favorAdapter.notifyDataSetChanged();
					myFavor.setVisibility(View.VISIBLE);
			} else {
				myFavor.setVisibility(View.GONE);
				top.setVisibility(View.GONE);
				int id;
				// First-time users see the guide view, others the plain no-favorites view; either
				// is brought in front of the hidden list.
				if (isFirstUsing) {
					id = R.id.favor_guide;
				} else {
					id = R.id.no_favor;
				}
				View in = findViewById(id);
				in.setVisibility(View.VISIBLE);
				in.bringToFront();
			}
			break;
		}
		// Dismissed after every action, whether or not data arrived.
		SimpleProgressDialog.dismiss();
	}

	@Override
	public void onException(int action, Exception e, Object... params) {
		super.onException(action, e, params);
		SimpleProgressDialog.dismiss();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A refresh depends only on the returned extra "Favors_refresh" equalling
		// REQUEST_FAVORS_REFRESH; request and result codes are not checked.
		if (data != null && (REQUEST_FAVORS_REFRESH.equals(data
				.getStringExtra("Favors_refresh")))) {
			async(READ_FAVORS);
			SimpleProgressDialog.show(this);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Created once and reused, so each enter in onStart pairs with the leave in onStop on the
		// same page object.
		if(todayFavorPage == null){
			todayFavorPage = new CpPage("page_tody_best_like");
		}
		CpPage.enter(todayFavorPage);
	}
	
	@Override
	protected void onStop() {
		CpPage.leave(todayFavorPage);
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		// Both lists are emptied and all references dropped before the base class tears down.
		favors.clear();
		history.clear();
		favors = null;
		history = null;
		myFavor = null;
		favorAdapter = null;
		todayFavorPage = null;
		super.onDestroy();
	}
}
