/*
 * Lists adverts, taken from a "list" extra or, when that gives none, fetched in the background.
 * onCreate fills advertList from the intent. onDisplay shows the list through an AdvertAdapter,
 * or, when it is empty, shows a progress dialog and calls async with loadTaskId. onConnection
 * fetches the list for that task id, and onProcessData and onException both dismiss the dialog
 * before updating the screen. Clicking a row records its banner id as read and opens
 * InfoDetailActivity with that advert.
 */
package com.prisavia.jalsalia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalsalia.sdk.middleware.model.AdvertiResult;
import com.ralvevo.jalsalia.util.SessionUtils;
import com.ralvevo.jalsalia.view.SimpleProgressDialog;
import com.ralvevo.jalsalia.view.ToastManager;
import com.ralvevo.jalsalia.view.adapter.AdvertAdapter;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.advert.AdvertManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息中心（广告列表页面）
 * 
 */
public class InfoCenterActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private ListView listView;
	public static long lastReadTime;

	private List<AdvertiResult> advertList;
	private AdvertAdapter adapter;
	/**
	 * Only this id is handled in onConnection and onProcessData; any other id yields null and no
	 * UI change.
	 */
	private final int loadTaskId = 57493875;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_center);
		advertList = new ArrayList<AdvertiResult>();
		initViews();
		loadListFromIntent();
	}

	private void loadListFromIntent() {
		// Null when no list is passed, which leaves advertList empty so onDisplay falls back to a
		// network load.
		if (getIntent().getSerializableExtra("list") != null) {
			advertList.addAll((List<AdvertiResult>) getIntent()
					.getSerializableExtra("list"));
		}
	}

	private void initViews() {
		this.listView = (ListView) findViewById(R.id.lst_info);
		listView.setOnItemClickListener(this);
	}

	@Override
	public Object onConnection(int taskId, Object... params) throws Exception {
		ArrayList<AdvertiResult> arrayList = null;
		switch (taskId) {
		case loadTaskId:
			// The returned list is cast to ArrayList, so it must be an ArrayList instance.
			arrayList = (ArrayList<AdvertiResult>) AdvertManager.getInstance().getAdvertList(3);
			break;
		}
		return arrayList;
	}

	@Override
	public void onProcessData(int taskId, Object result, Object... params) {
		SimpleProgressDialog.dismiss();
		switch (taskId) {
		case loadTaskId:
			// A null or empty result counts as no data: a toast plus showEmpty, and advertList
			// keeps its old contents.
			if (result != null && ((List<AdvertiResult>) result).size() > 0) {
				advertList = (List<AdvertiResult>) result;
				// The adapter is created once and refreshed on later loads, so listView keeps the
				// same adapter.
				if (adapter == null) {
					adapter = new AdvertAdapter(this, advertList, listView);
					listView.setAdapter(adapter);
				} else {
					adapter.refresh(advertList);
				}
			} else {
				ToastManager.show(this, false, "对不起信息中心暂时没有数据");
				showEmpty();
			}
			break;
		}
	}

	@Override
	public void onException(int taskId, Exception e, Object... params) {
		SimpleProgressDialog.dismiss();
		ToastManager.show(this, false, "对不起没有获取到信息数据");
		showEmpty();
	}

	@Override
	protected void onDisplay(String fromPage, Activity fromActivity,
			Object... params) {
		if (advertList != null && advertList.size() > 0) {
			if (adapter == null) {
				adapter = new AdvertAdapter(this, advertList, listView);
				listView.setAdapter(adapter);
			} else {
				adapter.refresh(advertList);
			}
		} else {
			SimpleProgressDialog.show(this);
			async(loadTaskId);
		}
	}

	@Override
	protected void onLeave(String toPage, Activity toActivity,
			Object... params) {
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long id) {
		// "is_Read" holds a comma-terminated list of the banner ids already opened.
		String info_url = SessionUtils.getValue(this, "is_Read");
		// 标记已经阅读过广告的id号
		if (!("," + info_url).contains("," + advertList.get(position).getBannerid() + ",")) {
			SessionUtils.setValue(
					this,
					"is_Read",
					info_url + advertList.get(position).getBannerid()
							+ ",");
		}
		info_url = SessionUtils.getValue(this, "is_Read");
		
		Intent startIntent = new Intent(this, InfoDetailActivity.class);
		startIntent.putExtra("advert",advertList.get(position));
		this.showActivity(startIntent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
