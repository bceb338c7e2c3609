/*
 * Hosts the customer-service screen, whose content is loaded by an ACSManager created in onCreate
 * with a flag saying whether the user came from a product detail page. The manager reports
 * progress through startLoading and stopLoading, which post to the UI thread before touching the
 * progress dialog. A successful return from the REQUEST_SERVICE_INDEX screen is remembered.
 * Leaving by back then broadcasts message 5 before finishing.
 */
package com.prisavia.jalsalia.newactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.acs.ACSManager;
import com.prisavia.jalsalia.activity.base.MultiNavUserActivity;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.jalsalia.sdk.viplog.CpPage;

public class CustomServiceActivity extends MultiNavUserActivity implements
		ACSManager.ILoading {

	private ACSManager acsManager;
	private boolean isFromProductDetail;

	/**
	 * Set when a REQUEST_SERVICE_INDEX activity returns RESULT_OK, and read only in
	 * goBackActivity.
	 */
	private boolean isCallBack = false;

	private View back;
	private View networkerror;
	private View refreshButton;
	private ListView content_listview;

	public static final int REQUEST_SERVICE_INDEX = 113;
	public static final int REQUEST_LOGIN = 224;

	public static final String PHONENO = "4001234567";

	/**
	 * Page-tracking record: created in onCreate, entered on every onStart and left once in
	 * onDestroy.
	 */
	private CpPage cp_service;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_acs_layout);
		isFromProductDetail = getIntent().getBooleanExtra("isFromProductDetail", false);
		init();
		initACS();
		cp_service = new CpPage("page_weipintuan_app_service");
	}

	private void init() {
		((TextView) this.findViewById(R.id.orderTitle)).setText(R.string.account_jalsalia_customer_service);

		networkerror = findViewById(R.id.networkerror);
		refreshButton = findViewById(R.id.btn_reload);
		content_listview = (ListView) this.findViewById(R.id.content_listview);

		back = this.findViewById(R.id.btn_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goBackActivity();
			}
		});
	}

	private void initACS() {

		acsManager = new ACSManager(this,
				isFromProductDetail);
		acsManager.load();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CpPage.leave(cp_service);
	}

	@Override
	protected void onStart() {
		super.onStart();
		CpPage.enter(cp_service);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A REQUEST_LOGIN result with code 10 continues into the manager's leave-message flow.
		if (resultCode == 10) {
			if (requestCode == REQUEST_LOGIN) {
				acsManager.launchLeaveMessage();
			}
		}
		if (requestCode == REQUEST_SERVICE_INDEX) {
			if (resultCode == RESULT_OK) {
				// 回调
				isCallBack = true;
			}
		}
	}

	@Override
	public Object onConnection(int action, Object... params) throws Exception {

		return null;
	}

	@Override
	public void onProcessData(int action, Object data, Object... params) {
	}

	@Override
	public void onException(int action, Exception exception, Object... params) {
		super.onException(action, exception, params);
	}

	@Override
	public void startLoading() {
		// Both loading callbacks go through runOnUiThread, so the manager can call them from any
		// thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				SimpleProgressDialog.show(CustomServiceActivity.this);
			}
		});

	}

	@Override
	public void stopLoading() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				SimpleProgressDialog.dismiss();
			}
		});

	}

	private void goBackActivity() {
		if (isCallBack) {
			BaseApplication.broadcastMessage(this, 5, null);
		}
		finish();
	}

	/**
	 * 按键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed and routed through goBackActivity, so the broadcast is sent for
		// the hardware key as well as for the title button.
		boolean handled = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			goBackActivity();
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}
		return handled;
	}

	/**
	 * These two views are handed to the base class for its network-error state.
	 */
	@Override
	protected View initExceptionView() {
		return networkerror;
	}

	@Override
	protected View initRefreshBtnView() {
		return refreshButton;
	}

	@Override
	protected void defaultFreshData() {
		// Refresh restarts the leave-message flow rather than creating a new manager.
		acsManager.launchLeaveMessage();
	}
}
