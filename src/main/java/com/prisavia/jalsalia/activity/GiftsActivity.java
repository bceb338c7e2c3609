/*
 * Shows a list of gift cards and, when opened in selection mode, hands the chosen card back to the
 * caller as an activity result. onCreate picks the mode from the "status" extra. initViews then
 * binds the widgets, and initData wires the listeners, creates the service, reads the session key
 * and pre-fills the code input from the "code" extra. Each onResume starts a GiftsRequestTask with
 * request id 34. Pressing the code button starts one with id 12, but only once a non-empty code
 * has been typed.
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

import com.jalsalia.sdk.middleware.model.GiftsListResult;
import com.jalsalia.sdk.middleware.model.GiftsResult;
import com.ralvevo.jalsalia.manage.notification.TrackingHelper;
import com.ralvevo.jalsalia.manage.service.GiftsService;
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

//礼品卡片列表，选中后返回购买界面
public class GiftsActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, OnHeaderRefreshListener, OnFooterRefreshListener {

	private EditText favourableCodeInput;
	private ImageButton favourableButton;

	/**
	 * Stays false unless the launching intent carries a non-empty "status" extra; while it is
	 * false, tapping a list row does nothing.
	 */
	private boolean selectable = false;
	ListView listView;
	TextView emptyTextView;
	private ImageButton actionButton;
	RefreshHelper refreshHelper;
	GiftsListResult listResult;
	GiftsResult giftsResult;
	GiftsService service;
	/**
	 * Trimmed text of the code input, captured in onClick just before the id-12 request is
	 * started.
	 */
	String favourableCode;
	String sessionKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.giftlist);

		if (!CommonUtils.isEmpty(getIntent().getSerializableExtra("status"))) {
			selectable = true;
		}
		initViews();
		initData();
	}

	private void initViews() {
		this.listView = (ListView) this.findViewById(R.id.mListView);
		this.emptyTextView = (TextView) this.findViewById(R.id.mTextView);
		this.actionButton = (ImageButton) this.findViewById(R.id.mImageButton);
		favourableCodeInput = (EditText) this
				.findViewById(R.id.favourable_code);
		favourableButton = (ImageButton) this.findViewById(R.id.favourable_button);

		favourableCodeInput.setVisibility(View.VISIBLE);
		favourableButton.setVisibility(View.VISIBLE);

	}

	private void initData() {
		this.listView.setOnItemClickListener(this);
		this.actionButton.setOnClickListener(this);
		favourableButton.setOnClickListener(this);
		refreshHelper = new RefreshHelper(this);
		service=new GiftsService();
		sessionKey = SessionUtils.getSessionKey(this);
		// Only a non-null, non-empty "code" extra is copied into the input; otherwise the field
		// keeps its layout default.
		if (this.getIntent().getStringExtra("code") != null
				&& !this.getIntent().getStringExtra("code").equals("")) {
			this.favourableCodeInput.setText(this.getIntent().getStringExtra(
					"code"));
		}

	}

	@Override
	protected void onResume() { 
		super.onResume();
		MobclickAgent.onResume(this);
		
		try {
			TrackingHelper.configureAppMeasurement(this);
			TrackingHelper.trackOtherPage("礼品卡列表页面", "悦购汇安卓客户端", "礼品卡列表页面");
			TrackingHelper.startActivity(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Runs on every resume, not just the first, so coming back from another screen starts a
		// fresh id-34 request.
		this.requestGifts(34);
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
		super.onDestroy();

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (this.selectable) {
		
			GiftsListResult gift = (GiftsListResult) parent.getItemAtPosition(position);
			// money is parsed as a whole number: "50" passes and returns the card, "0" or a
			// negative value shows the not-selectable toast, and a non-numeric string throws
			// NumberFormatException.
			if(Integer.parseInt(gift.money)>0){
				Intent intent=new Intent();
				intent.setClass(this, PurchasePaymentActivity.class);
				intent.putExtra("GiftsListResult", gift);
				// The caller reads result code 99 and the card under the "GiftsListResult" key;
				// changing either breaks the hand-off.
				setResult(99, intent); 
				finish();
			}else
				ToastManager.show(this, false, getResources().getString(R.string.Gifselected_not));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.favourable_button:
			favourableCode = this.favourableCodeInput.getText().toString()
					.trim();
			// An empty or whitespace-only entry requests nothing, shows a toast and moves focus
			// back to the input.
			if (!favourableCode.equals("")) {
				this.requestGifts(12);
			} else {
				ToastUtils.show(this, this.getResources().getString(
						R.string.GiftsAddException));
				this.favourableCodeInput.requestFocus();
			}
			break;
		default:
			break;
		}

	}

	private void requestGifts(int id) {
		// Each call builds a new task and passes the integer straight to execute as the request
		// id.
		new GiftsRequestTask(this).execute(id);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			this.finish();
			break;

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		return super.onKeyUp(keyCode, event);
	}
}
