/*
 * Lists entries and lets the user look one up by code. Every load goes through loadFavourables,
 * which starts a ReduceNumClickListener task with code 34 on each resume, or 12 after a non-empty
 * code is entered. When the launching intent carries a status extra, tapping an entry whose status
 * equals "未使用" returns it to the caller with result code 55 and closes the screen; other statuses
 * show a toast. Without that extra, taps do nothing. A code extra pre-fills the input box.
 */
package com.prisavia.jalsalia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsalia.sdk.middleware.model.FavourablesListResult;
import com.ralvevo.jalsalia.manage.model.FavourablesResult;
import com.ralvevo.jalsalia.manage.notification.TrackingHelper;
import com.ralvevo.jalsalia.manage.service.FavourablesService;
import com.ralvevo.jalsalia.util.CommonUtils;
import com.ralvevo.jalsalia.util.SessionUtils;
import com.ralvevo.jalsalia.view.OnFooterRefreshListener;
import com.ralvevo.jalsalia.view.OnHeaderRefreshListener;
import com.ralvevo.jalsalia.view.PullToRefreshView;
import com.ralvevo.jalsalia.view.RefreshHelper;
import com.prisavia.jalsalia.view.ToastUtils;
import com.ralvevo.jalsalia.view.ToastManager;
import com.mobclick.android.MobclickAgent;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.purchase.PurchasePaymentActivity;

import java.util.ArrayList;

public class FavourablesActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, OnHeaderRefreshListener, OnFooterRefreshListener {

	ListView listView;
	TextView emptyView;
	private EditText codeInput;
	private ImageButton searchButton;
	private ImageButton backButton;
	RefreshHelper refreshHelper;
	ArrayList<FavourablesListResult> favourables;
	FavourablesResult favourableResult;
	
	FavourablesService favourableService;
	
	String inputCode;
	String deviceId;
	/**
	 * Set once in onCreate; it decides whether tapping a list entry returns that entry to the
	 * caller.
	 */
	private boolean statusPresent= false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favourableslist);
		// Only whether CommonUtils.isNull reports the status extra as present matters; its value
		// is never read.
		if(!CommonUtils.isNull(getIntent().getSerializableExtra("status")))
			statusPresent = true;
		initViews();
		initListeners();
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.mListView);
		emptyView = (TextView) findViewById(R.id.mTextView);
		backButton = (ImageButton) findViewById(R.id.mImageButton);
		codeInput = (EditText) findViewById(R.id.favourable_code);
		searchButton = (ImageButton) findViewById(R.id.favourable_button);
		// The code box and the search button are made visible regardless of their visibility in
		// the layout.
		codeInput.setVisibility(View.VISIBLE);
		searchButton.setVisibility(View.VISIBLE);
		 
	}

	private void initListeners() {
		listView.setOnItemClickListener(this);
		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		// The service, the list and the device id are set up here, so they exist before onResume
		// starts the first load.
		refreshHelper = new RefreshHelper(this);
		favourableService = new FavourablesService();
		favourables = new ArrayList<FavourablesListResult>();
		deviceId=SessionUtils.getDeviceId(this);
		// A non-null, non-empty code extra only pre-fills the box; no lookup runs until the button
		// is pressed.
		if(getIntent().getStringExtra("code") != null && !getIntent().getStringExtra("code").equals("")){
			codeInput.setText(getIntent().getStringExtra("code"));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Only the TrackingHelper calls are guarded. If one throws, it is printed and the
		// voucher load still runs.
		try {
			
		
			TrackingHelper.configureAppMeasurement(this);
			TrackingHelper.trackOtherPage("代金券列表", "示例商城安卓客户端", "代金券列表");
			TrackingHelper.configureAppMeasurement(this);
		
	
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reloads with code 34 every time the screen resumes, including a return from another
		// screen.
		loadFavourables(34);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		try {
			TrackingHelper.stopActivity(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// The list is emptied before the superclass teardown; a null or already empty list is left
		// untouched.
		if (favourables != null && favourables.size() > 0) {
			favourables.clear();
		}
		super.onDestroy();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		if(this.statusPresent){

			// position indexes favourables directly, so the list must match what the ListView
			// displays.
			if (favourables.get(position).status.equals("未使用")) {
				FavourablesListResult f = favourables.get(position);
				Intent i = new Intent();
				
				i.setClass(this, PurchasePaymentActivity.class);
				i.putExtra("favourable", f);
				// The caller receives result code 55 together with the chosen entry under the
				// "favourable" extra.
				setResult(55, i);
				finish();
			} else {
				ToastUtils.show(this, this
						.getResources().getString(R.string.FavourablesGetTask));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.favourable_button:
			// The input is trimmed first, so a box holding only spaces counts as empty and gets
			// the toast instead of a load.
			inputCode = codeInput.getText().toString().trim();
			if (inputCode.equals("")) {
				ToastUtils.show(this, this
						.getResources().getString(R.string.FavourablesAddException));
				codeInput.requestFocus();
			} else {
				loadFavourables(12);
			}
			break;
		}
	}

	private void loadFavourables(int task) {
		// Each call builds a new task and passes the code as its only argument.
		new ReduceNumClickListener(this).execute(task);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode){
			
			// Back finishes the screen, and the superclass still receives the key event
			// afterwards.
			case KeyEvent.KEYCODE_BACK:
				finish();
				break;
				
		}
		return super.onKeyDown(keyCode, event);
	}
}
