/*
 * Shows the signed-in user's account page. Five buttons open the order, address, coupon, gift card
 * and logistics screens, and a text view shows VIP points. Each time the page is displayed,
 * onDisplay fills in the stored user name and calls sync(GET_USER_INFO); onConnection fetches the
 * points with the stored token, and onProcessData writes them into the point view. Logout asks for
 * confirmation and ends the remote session according to the stored user's api_type. It then posts
 * a message to myHandler, whose handleMessage runs Cancellation to wipe local session, address and
 * bag data and return to the home view.
 */
package com.prisavia.jalsalia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevo.jalsalia.common.BaseApplication;
import com.ralvevo.jalsalia.manage.api.AccountAPI;
import com.jalsalia.sdk.middleware.model.UserResult;
import com.ralvevo.jalsalia.manage.service.UserService;
import com.ralvevo.jalsalia.util.PreferencesUtils;
import com.ralvevo.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.R;
import com.meltavex.mobile.rmsdk.core.RMConnectCenter;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Set only in initListener, which runs in onCreate, so it is ready before the logout button
	 * can be tapped.
	 */
	private LayoutInflater layoutInflater;
	/**
	 * 查看我的订单
	 */
	private Button myorders;

	/**
	 * 查看我的地址
	 */
	private Button myaddress;

	/**
	 * 查看我的优惠券
	 */
	private Button myfavourables;

	/**
	 * 查看我的礼品卡
	 */
	private Button mygift;

	/**
	 * 查看物流信息
	 */
	private Button mygoods;

	/**
	 * 退出
	 */
	private Button logout;

	/**
	 * vip积分
	 */

	private TextView point;

	/**
	 * Action code that ties the sync call in onDisplay to the matching cases in onConnection and
	 * onProcessData.
	 */
	private final int GET_USER_INFO = 123;

	/**
	 * Checked for null before logout, so a Renren user still gets the local session cleared when
	 * no connection is held here.
	 */
	private RMConnectCenter renren;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account);
		// initViewer must run first, because initListener calls setOnClickListener on the buttons
		// it looks up; in the other order those fields are null and the first call throws
		// NullPointerException.
		initViewer();
		initListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 初始化控件
	 */
	private void initViewer() {
		myorders = (Button) findViewById(R.id.myorders);
		myaddress = (Button) findViewById(R.id.myaddress);
		myfavourables = (Button) findViewById(R.id.myfavourables);
		mygift = (Button) findViewById(R.id.mygift);
		mygoods = (Button) findViewById(R.id.mygoods);
		logout = (Button) findViewById(R.id.logout);
		point = (TextView) findViewById(R.id.point);
	}

	private void initListener() {
		myorders.setOnClickListener(this);
		myaddress.setOnClickListener(this);
		myfavourables.setOnClickListener(this);
		mygift.setOnClickListener(this);
		mygoods.setOnClickListener(this);
		layoutInflater = LayoutInflater.from(this);
		// Logout gets its own listener instead of this, so the shared onClick switch has no case
		// for it.
		logout.setOnClickListener(logoutListener);
	}

	@Override
	public Object onConnection(int action, Object...params) throws Exception {
		Object result = null;
		switch (action) {
		case GET_USER_INFO:
			// With no user logged in, no request is made and null is returned; onProcessData skips
			// null, so the point text stays as it was.
			if (PreferencesUtils.isLogin(this)) {
				UserService service = new UserService();
				result = service.getUserIntegral(PreferencesUtils
						.getUserToken(this));
			}
			break;
		}
		return result;
	}

	@Override
	public void onProcessData(int action, Object data,Object... params) {
		switch (action) {
		case GET_USER_INFO:
			if (data != null) {
				UserResult userResult = (UserResult) data;
				// Non-positive marks display as "0": a valid_mark of -5 shows 0, and 120 shows
				// 120.
				if (userResult.getValid_mark() > 0) {
					point.setText(userResult.getValid_mark() + "");
				} else {
					point.setText("0");
				}
			}
			break;
		}
	}

	@Override
	public void onException(int action, Exception exception,Object... params) {

	}

	/**
	 * 注销提示框
	 */
	View.OnClickListener logoutListener = new View.OnClickListener() {
		// These fields are reassigned on every tap, so each tap builds a fresh dialog and the
		// inner listeners act on the newest one.
		LinearLayout logoutLayout;
		TextView textView;
		Button finish, cancel;
		Dialog logoutDialog;

		public void onClick(View v) {
			logoutLayout = (LinearLayout) layoutInflater.inflate(
					R.layout.submit_dialog, null);
			logoutDialog = new Dialog(AccountActivity.this, R.style.dialog);
			logoutDialog.show();
			logoutDialog.getWindow().setContentView(logoutLayout);
			// The views are looked up on the dialog only after submit_dialog is set as its window
			// content; before that, these lookups would not find them.
			textView = (TextView) logoutDialog.findViewById(R.id.textView);
			finish = (Button) logoutDialog.findViewById(R.id.ok);
			cancel = (Button) logoutDialog.findViewById(R.id.cancel);
			textView.setText("现在注销吗？");
			finish.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					logoutDialog.dismiss();

					// This progress dialog is dismissed only in Cancellation.
					SimpleProgressDialog.show(AccountActivity.this);

					// Session data is cleared only when a message reaches myHandler. For api_type
					// 1 that happens only when the server reply has online_status 0 or cannot be
					// parsed. An IO error or a Weibo error sends nothing, and the progress dialog
					// stays up.
					UserResult user = PreferencesUtils
							.getSessionUser(AccountActivity.this);
					// 1: Sina Weibo, 3: Renren
					if (user.getApi_type() == 1) {
						AccountAPI accountApi = new AccountAPI(
								new Oauth2AccessToken(user.getAccess_token(),user.getExpires_in())
								);
						accountApi
								.endSession(new RequestListener() {

									@Override
									public void onIOException(IOException e) {

									}

									@Override
									public void onError(WeiboException e) {

									}

									@Override
									public void onComplete(String response) {
										try {
											JSONObject json = new JSONObject(
													response);
											int status = json
													.getInt("online_status");
											if (status == 0) {
												// The message carries no data; MyHandler ignores its
												// contents, so any message starts the local logout.
												myHandler.sendMessage(new Message());
											}
										} catch (JSONException e) {
											e.printStackTrace();
											myHandler.sendMessage(new Message());
										}
									}
								});
					} else if (user.getApi_type() == 3) {
						if (renren != null) {
							renren.logout();
						}
						// Renren and every other api_type clear the local session at once, without
						// waiting for a server reply.
						myHandler.sendMessage(new Message());
					} else {
						myHandler.sendMessage(new Message());
					}
				}
			});
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					logoutDialog.cancel();
				}
			});

		}

	};

	@Override
	protected void onDisplay(String callerName, Activity caller,Object... params) {
		sendHandlerTask(14, false);
		setHomeTitle(true);
		// The account name is read from the session_user_name preference only when logged in;
		// otherwise the view keeps its layout text.
		if (PreferencesUtils
				.isLogin(this)) {
			TextView account = (TextView) findViewById(R.id.account);
			account.setText(PreferencesUtils.getStringByKey(this,
					"session_user_name"));
		}
		// Points are requested on every display, so they refresh each time the user returns to
		// this page.
		sync(GET_USER_INFO);
	}

	@Override
	protected void onLeave(String callerName, Activity caller,Object... params) {

	}

	/**
	 * Created as a field with the no-argument Handler constructor, so it is bound to the thread
	 * that builds the activity. That lets the Weibo callback post to it while Cancellation still
	 * runs on the thread that owns the views.
	 */
	class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			Cancellation();
		}
	}

	private MyHandler myHandler = new MyHandler();

	@Override
	public void onClick(View v) {
		// A click from an id not listed below does nothing; the intent is built but never started.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.myorders:// 跳到订单列表页面
			intent.setClass(this, OrderListActivity.class);
			startActivity(intent);
			break;
		case R.id.myaddress:// 跳到我的地址页面
			intent.setClass(this, AddressActivity.class);
			startActivity(intent);
			break;
		case R.id.myfavourables:// 跳到优惠券页面
			intent.setClass(this, FavourablesActivity.class);
			startActivity(intent);
			break;
		case R.id.mygift:// 跳到礼品卡页面
			intent.setClass(this, GiftsActivity.class);
			startActivity(intent);
			break;
		case R.id.mygoods:// 跳到物流信息页面
			intent.setClass(this, LogisticsActivity.class);
			startActivity(intent);
			break;
		}
	}

	// 注销
	private void Cancellation() {
		// Session, address and bag data are cleared and the bag service stopped before the
		// broadcast and the switch to the home view.
		SimpleProgressDialog.dismiss();
		// 清除缓存
		PreferencesUtils.clearSessionUser(AccountActivity.this);// 清除session
		// 把默认地址清空
		PreferencesUtils.clearSessionAddress(AccountActivity.this);
		// 清空购物袋
		BaseApplication.getInstance().clearBags();

		BaseApplication.getInstance().stopBagService();

		sendReceiver();// 发送广播
		showHomeView();

	}

}
