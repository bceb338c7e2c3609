/*
 * Builds the account page: it inflates the layout, wires click handling, and switches between
 * logged-in and logged-out panels from the session state. The request codes drive three background
 * jobs. onConnection builds the result for each code, and onProcessData applies it to the score
 * text and the two order badges. The constructor sets up the views, then the advert, then the
 * login state, and finally registers two broadcast receivers. onDestroy unregisters those
 * receivers. display() re-queues all three requests and re-syncs the login state each time the
 * page is shown.
 */
package com.prisavia.jalsalia.activity.purchase;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevo.jalsalia.common.BaseApplication;
import com.jalsalia.sdk.middleware.model.OrderResult;
import com.jalsalia.sdk.middleware.model.UserResult;
import com.ralvevo.jalsalia.manage.service.OrderService;
import com.ralvevo.jalsalia.manage.service.UserService;
import com.ralvevo.jalsalia.util.CommonUtils;
import com.ralvevo.jalsalia.util.LogUtils;
import com.ralvevo.jalsalia.util.SessionUtils;
import com.ralvevo.jalsalia.util.log.CpEvent;
import com.ralvevo.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.ToastUtils;
import com.ralvevo.jalsalia.view.ToastManager;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.AddressActivity;
import com.prisavia.jalsalia.activity.LoginActivity;
import com.prisavia.jalsalia.activity.NewWebViewActivity;
import com.prisavia.jalsalia.activity.OrderDetailActivity;
import com.prisavia.jalsalia.activity.OrderListActivity;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.advert.Advert;

import java.util.ArrayList;

public class AccoutView extends BaseView implements View.OnClickListener {
	/** The screen that shows this page (BaseView's context). */
	private final Context activityContext = mContext;
	private TextView mainAppStatusText;
	private View prePayLayout;
	private View preReceiveLayout;
	private View allOrderLayout;
	private TextView prePayNumText;
	private TextView preReceiveNumText;

	/**
	 * Number of orders returned for requestCodeOrder. It drives the prePay badge and decides
	 * whether a prePay click opens a single order or the list.
	 */
	private int prePayCount;

	private int preReceiveCount;

	/**
	 * Stored only when that request returns exactly one order, so a prePay click can open its
	 * detail directly.
	 */
	private OrderResult prePayOrder;


	private Button setPasswordButton;


	private LinearLayout advertLayout;

	private TextView accountText;
	private TextView scoreText;
	private TextView loginText;

	private Button loginOutButton;
	private View unLoginView;
	private View haveLoginView;

	private View addressManageView;
	private View settingView;
	private View messageView;
	private View aboutUsView;
	private View serviceHotlineView;
	private View gotoMainAppView;
	private View gotoLuxuryAppView;
	private View favorManageView;

	/**
	 * These are compile-time constants, so they can serve as case labels in onConnection and
	 * onProcessData. They must stay distinct, or the switches would route results to the wrong
	 * branch.
	 */
	private final int requestCodeLogin = 123;
	private final int requestCodeOrder = 1;
	private final int requestCodeOrderList = 2;
	
	/**
	 * Shown as the service dialog's message and returned by getServicePhone.
	 */
	private final String servicePhone="4001234567";

	/** The customer service number, for the call button of the service dialog. */
	String getServicePhone() {
		return servicePhone;
	}
	/**
	 * Mirrors the last updateLoginState call. The address, message and order-list clicks check it
	 * to decide whether to send the user to login first.
	 */
	private boolean  loggedIn=false;
	/**
	 * Passed unchanged, together with pageSize and orderTypeCount, to both order requests.
	 */
	private int pageNo = 1;
	private int pageSize = 10000;
	private final int orderTypeCount =3;
	private BroadcastReceiver loginSuccessReceiver;
	private BroadcastReceiver noPasswordReceiver;
	private TextView luxuryAppStatusText;
	/**
	 * The receiver gets this view so it can act on the page. The receiver is unregistered in
	 * onDestroy.
	 */
	private void registerNoPasswordReceiver(){
		IntentFilter filter = new IntentFilter("jalsalia.login.with.no.password");
		this.noPasswordReceiver = new NoPasswordReceiver(this);
		activityContext.registerReceiver(noPasswordReceiver, filter);
	}
	
	
	/**
	 * Paired with the unregister call in onDestroy. The receiver holds this view.
	 */
	private void registerLoginSuccessReceiver() {
		IntentFilter filter = new IntentFilter("jalsalia.login.success");
		this.loginSuccessReceiver = new LoginSuccessReceiver(this);
		activityContext.registerReceiver(loginSuccessReceiver, filter);
	}
	
	/**
	 * Depends on initViews having set advertLayout, so the constructor must call it after
	 * initViews.
	 */
	private void loadAdvert() {
		Advert advert = new Advert(activityContext,"171");
		advert.load();
		View view = advert.getView();
		advertLayout.addView(view);
	}

	public AccoutView(Context context) {
		this(context, null);
	}
	/**
	 * The order matters: initViews fills every view field that loadAdvert and updateLoginState
	 * touch. The receivers are registered last, once the view is fully usable.
	 */
	public AccoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
		loadAdvert();
		if( SessionUtils.isLogin(activityContext)){
			updateLoginState(true);
		}
		else{	
		    updateLoginState(false);
		}
		registerLoginSuccessReceiver();
		registerNoPasswordReceiver();
	}

	/**
	 * setScreenView must run before any findViewById, or every lookup here finds nothing.
	 */
	private void initViews() {
		this.setScreenView(R.layout.account_new);
		LogUtils.debug(getClass(),"init--------");
		accountText=(TextView) findViewById(R.id.account);
		
		scoreText=(TextView) findViewById(R.id.score);
		loginText=(TextView) findViewById(R.id.login);

		loginOutButton = (Button) findViewById(R.id.loginOut);
		addressManageView = findViewById(R.id.adressManage);
		favorManageView = findViewById(R.id.favorManage);
		settingView = findViewById(R.id.setting);
		messageView = findViewById(R.id.message);
		aboutUsView = findViewById(R.id.aboutVips);
		serviceHotlineView = findViewById(R.id.vipsESQ);
		gotoMainAppView = findViewById(R.id.gotoJalsalia);
		gotoLuxuryAppView = findViewById(R.id.gotoAilishe);
		
		unLoginView = findViewById(R.id.unLoginView);
		haveLoginView=findViewById(R.id.haveLoginView);
		forgotPwView = findViewById(R.id.fogot_pw_view);
		setPasswordButton = (Button) findViewById(R.id.setPassword);
		
		luxuryAppStatusText=(TextView) findViewById(R.id.freeVipclubView);
		mainAppStatusText=(TextView) findViewById(R.id.freeJalsaliaView);
		prePayNumText=(TextView) findViewById(R.id.prePayNum);
		preReceiveNumText=(TextView) findViewById(R.id.preReceiveNum);
		prePayLayout=findViewById(R.id.prePay);
		preReceiveLayout=findViewById(R.id.preReceive);
		allOrderLayout=findViewById(R.id.allOrder);
		
		
		// Each label reads "打开" (open) when the package is installed and "下载" (download) when it
		// is not. This matches the click case for the same package, which launches the app or
		// opens a download page.
		if(CommonUtils.isAppInstalled(getContext(), "com.ralvevo.jalsalia")){
			mainAppStatusText.setText("打开");
		}else{
			mainAppStatusText.setText("下载");
		}
		if(CommonUtils.isAppInstalled(getContext(), "com.jalsalia.vipclub")){
			luxuryAppStatusText.setText("打开");
		}else{
			luxuryAppStatusText.setText("下载");
		}
		
		// This is the starting listener; updateLoginState may replace it with
		// LoginOutClickListener for temporary users.
		loginOutButton.setOnClickListener(loginClickListener);
		addressManageView.setOnClickListener(this);
		settingView.setOnClickListener(this);
		messageView.setOnClickListener(this);
		aboutUsView.setOnClickListener(this);
		serviceHotlineView.setOnClickListener(this);
		gotoMainAppView.setOnClickListener(this);
		gotoLuxuryAppView.setOnClickListener(this);
		loginText.setOnClickListener(this);
		prePayLayout.setOnClickListener(this);
		preReceiveLayout.setOnClickListener(this);
		allOrderLayout.setOnClickListener(this);
		favorManageView.setOnClickListener(this);
		setPasswordButton.setOnClickListener(this);
		// This lookup runs last in the method, so loadAdvert can only run after initViews returns.
		advertLayout = (LinearLayout) findViewById(R.id.advert_layout);

	}
	
	/**
	 * Dismisses any progress dialog and clears the session and the user info. It then resets the
	 * application counters, stops the cart service and sets the temporary-user flag to false, and
	 * finally shows the logged-out panels.
	 */
	final void logout(){
		SimpleProgressDialog.dismiss();
		SessionUtils.clearSession(activityContext);
		SessionUtils.clearUserInfo(activityContext);
		BaseApplication.getInstance().resetCounters();
		BaseApplication.getInstance().stopCartService();
		SessionUtils.putBoolean(activityContext, "is_temp_user", false);

		updateLoginState(false);
	}

	/**
	 * Reached from MyHandler, which sends this broadcast for any message it receives.
	 */
	final void sendLoginOutBroadcast(){
		Intent intent = new Intent();
		intent.setAction("jalsalia.loginout.success");
		activityContext.sendBroadcast(intent);
	}
	
	/**
	 * Builds the result for a request code. An unknown code, or a login request without a session,
	 * returns null. onProcessData casts the result, so each branch must return the type that its
	 * matching case expects.
	 */
	@Override
	public Object onConnection(int requestId, Object... params)
			throws Exception {
		Object result = null;
		switch (requestId) {
			case requestCodeOrder:
				OrderService orderService = new OrderService();
				// The two order requests differ only in their trailing arguments: a single 0 here,
				// and six values in the list request below. The prePay badge counts what this call
				// returns.
				result = orderService.getOrdersByStatus(SessionUtils.getUserToken(activityContext),pageNo, pageSize, orderTypeCount,0);
				break;
			case requestCodeOrderList:
				orderService = new OrderService();
				result = orderService.getOrdersByStatus(SessionUtils.getUserToken(activityContext),pageNo, pageSize, orderTypeCount,1,10,15,20,21,22);
				break;
			case requestCodeLogin:
				// Without a session the result stays null, so onProcessData leaves scoreText
				// unchanged.
				if(SessionUtils.isLogin(activityContext)){
				    UserService  tempTokenService = new UserService();
				    result = tempTokenService.getUserBaseInfo(SessionUtils.getUserToken(activityContext));
				}
				break;
		}

		return result;
	};

	@Override
	@SuppressWarnings("unchecked")
	public void onProcessData(int requestId, Object result, Object... params) {
		switch (requestId) {
		case requestCodeOrder:
			if (result != null) {
				ArrayList<OrderResult> orders = (ArrayList<OrderResult>) result;
				prePayCount = orders.size();
				if (prePayCount == 1) {
					prePayOrder = orders.get(0);
				}
			} else {
				prePayCount = 0;
			}
			refreshOrderCounts();
			break;
		case requestCodeOrderList:
			if (result != null) {
				ArrayList<OrderResult> orders = (ArrayList<OrderResult>) result;
				preReceiveCount = orders.size();
			} else {
				preReceiveCount = 0;
			}
			refreshOrderCounts();
			break;
		case requestCodeLogin:
			if(result!=null){
				
				UserResult user=(UserResult) result;
				// A positive value is shown as is. Zero or a negative value is shown as "积分:0", so
				// a value of -5 displays 0.
				if(user.getValid_mark()>0){
					scoreText.setText("积分:"+user.getValid_mark());
				}else{
					scoreText.setText("积分:0");
				}
			}
			break;
		}
	}

	@Override
	public void onException(int requestId, Exception result,
			Object... params) {
	}

	/**
	 * A badge is visible only for a count of at least 1 and shows that count in decimal. A count
	 * of 0 hides the badge entirely, rather than showing "0".
	 */
	private void refreshOrderCounts() {
		if (prePayCount >= 1) {
			prePayNumText.setVisibility(View.VISIBLE);
			prePayNumText.setText(Integer.toString(prePayCount));
		} else {
			prePayNumText.setVisibility(View.GONE);
		}

		if (preReceiveCount >= 1) {
			preReceiveNumText.setVisibility(View.VISIBLE);
			preReceiveNumText.setText(Integer.toString(preReceiveCount));
		} else {
			preReceiveNumText.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Drops the stored single order and zeroes both counts, so both badges are hidden until new
	 * results arrive.
	 */
	final void resetOrderCounts() {
		if (prePayOrder != null) {
			prePayOrder = null;
		}
		prePayCount = 0;
		preReceiveCount = 0;
		refreshOrderCounts();
	}
	
	/**
	 * Unregisters the two receivers registered in the constructor. Android's unregisterReceiver
	 * throws for a receiver that is not registered, so this must run at most once per instance.
	 */
	@Override
	public void onDestroy() {
		activityContext.unregisterReceiver(loginSuccessReceiver);
		activityContext.unregisterReceiver(noPasswordReceiver);
		stopTask();
	}

	/** Like the other pages: the page's receivers are unregistered and its tasks stopped. */
	@Override
	public void cleanup() {
		onDestroy();
	}

	

	
	private View forgotPwView;
	/**
	 * Any message it handles sends the logout broadcast.
	 */
	MyHandler handler=new MyHandler(this);
	
	View.OnClickListener loginClickListener = new LoginClickListener(this);

	/**
	 * When logged in, it shows the account name, queues the user-info request and shows the
	 * logged-in panels. A temporary user also sees forgotPwView, and the button gets
	 * LoginOutClickListener; other users get loginClickListener. When logged out, it hides every
	 * logged-in element.
	 */
	private void updateLoginState(boolean isLogin) {
		if (isLogin) {
			accountText.setText("账户:"+SessionUtils.getString(activityContext,
					"session_user_name"));//	登录成功
			c_sendLoginRequest();

			unLoginView.setVisibility(View.GONE);
			
			haveLoginView.setVisibility(View.VISIBLE);
			
			loginOutButton.setVisibility(View.VISIBLE);
			loggedIn = true;
			if (SessionUtils.isTempUser(activityContext)) {
				forgotPwView.setVisibility(View.VISIBLE);
				loginOutButton.setOnClickListener(new LoginOutClickListener(this));
			}
			else{
				forgotPwView.setVisibility(View.GONE);
				loginOutButton.setOnClickListener(loginClickListener);
			}
		} else { //未登录
			unLoginView.setVisibility(View.VISIBLE);
			haveLoginView.setVisibility(View.GONE);
			loginOutButton.setVisibility(View.GONE);
			forgotPwView.setVisibility(View.GONE);
			loggedIn = false;
		}
	}

	/**
	 * Queues requestCodeLogin, whose result onProcessData writes into scoreText.
	 */
	private void c_sendLoginRequest() {
		async(requestCodeLogin);
	}

	@Override
	public void onClick(View v) {
		// Shared by the cases that only call setClass on it. Cases with other needs build their
		// own intent.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.login:
		    gotoLogin();
		    break;
		case R.id.setPassword:
			CpEvent.trig("active_tuan_setpwd", 2);
			Intent settingIntent = new Intent(activityContext,SettingPasswordActivity.class);
			((BaseActivity) activityContext).showActivity(settingIntent, new Object[]{"2"});
			break;
		case R.id.prePay:
			// With exactly one pending order, the click opens that order's detail. Any other count
			// opens the order list filtered with index 1.
			if (prePayCount == 1) {
				intent.setClass(activityContext, OrderDetailActivity.class);
				intent.putExtra("order", prePayOrder);
				((BaseActivity) activityContext).showActivity(intent);
			} else {
				openOrderList(1);
			}
			break;
		case R.id.preReceive:
			// The filter indices passed to the order list are 1 for prePay, 2 for preReceive and 0
			// for all orders.
			openOrderList(2);
			break;
		case R.id.allOrder:
			openOrderList(0);
			break;
		case R.id.favorManage:
			intent.setClass(activityContext, FavorActivity.class);
			((BaseActivity) activityContext).showActivity(intent);
			break;	
		case R.id.adressManage:
			// When logged out, the user goes to login instead. The event below fires either way.
			if(loggedIn){
				intent.setClass(activityContext, AddressActivity.class);
				((BaseActivity) activityContext).showActivity(intent);
			}else{
				gotoLogin();
			}
			CpEvent.trig("active_tuan_user_address");
			break;
		case R.id.message:
			if(loggedIn){
				intent.setClass(activityContext, PurchaseMessageActivity.class);
				((BaseActivity) activityContext).showActivity(intent);
			}else{
				gotoLogin();
			}
			CpEvent.trig("active_tuan_message");
			break;
		case R.id.setting:
			intent.setClass(activityContext, SettingActivity.class);
			((BaseActivity) activityContext).showActivity(intent);
			break;
		case R.id.aboutVips:
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(activityContext, NewWebViewActivity.class);
			intent.putExtra(NewWebViewActivity.EXTRA_URL,"http://mcart.shop.example/view/touch/attention.html");
			intent.putExtra(NewWebViewActivity.EXTRA_TITLE,"关于乐购坊");
			((BaseActivity) activityContext).showActivity(intent);
			CpEvent.trig("active_tuan_about");
			break;
		case R.id.vipsESQ:
			// The service dialog opens only when a SIM is usable; otherwise a toast reads
			// "SIM卡不可用" (SIM unavailable).
			if(CommonUtils.isCanUseSim(activityContext)){
				showServiceDialog();
			}else{
				ToastUtils.show(activityContext, "SIM卡不可用");
			}
			break;
		case R.id.gotoJalsalia:
			// If the app cannot be launched, its download page opens and the event records "0"; a
			// successful launch records "1".
			if (!CommonUtils.launchApp(activityContext.getApplicationContext(),
                    "com.ralvevo.jalsalia")){
				 CommonUtils.openUrl(activityContext.getApplicationContext(),"http://m.shop.example/download-android_shop.html");
				 CpEvent.trig("avtive_tuan_user_center_te","0");
			}else{
				CpEvent.trig("avtive_tuan_user_center_te","1");
			}
            
			 break;
		case R.id.gotoAilishe:
            if (!CommonUtils.launchApp(activityContext.getApplicationContext(), "com.jalsalia.vipclub")){
            	  CommonUtils.openUrl(activityContext.getApplicationContext(),"http://m.shop.example/download-android_lux.html");
            	  CpEvent.trig("avtive_tuan_user_center_she","0");
            }else{
            	CpEvent.trig("avtive_tuan_user_center_she","1");
            }
           
			 break;
		}
	}

	/**
	 * The filter index reaches OrderListActivity through showActivity's argument array. Logged-out
	 * users go to login instead, and the order event fires in both cases.
	 */
	private void openOrderList(int filterIndex) {
		if (loggedIn) {
			Intent intent = new Intent();
			intent.setClass(activityContext, OrderListActivity.class);
			((BaseActivity) activityContext).showActivity(intent, new Object[]{filterIndex});
		} else {
			gotoLogin();
		}
		CpEvent.trig("active_tuan_user_order");
	}

	/**
	 * Every login redirect on this page goes through here.
	 */
	private void gotoLogin() {
		Intent intent = new Intent();
		intent.setClass(activityContext, LoginActivity.class);
		((BaseActivity) activityContext).showActivity(intent);
	}

	/**
	 * The confirm button's ServicePhoneCallListener receives this view, from which getServicePhone
	 * supplies the number to call. The cancel button gets its own listener.
	 */
	public void showServiceDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
		builder.setTitle("客服");
		builder.setIcon(android.R.drawable.ic_menu_call);
		builder.setMessage(servicePhone);
		builder.setPositiveButton(
				getResources().getString(R.string.button_comfirm),new ServicePhoneCallListener(this)).setNegativeButton(
						getResources().getString(R.string.button_cancel),new ServicePhoneCancelListener(this));
		builder.create();
		builder.show();
	}
	
	@Override
	public void display(String requestTag, Object... params) {
		super.display(requestTag, params);
		async(requestCodeLogin);
		async(requestCodeOrderList);
		async(requestCodeOrder);
		if( SessionUtils.isLogin(activityContext)){
			updateLoginState(true);
		}
		else{	
		    updateLoginState(false);
		}
	}

	/**
	 * The dialog must be shown and given its content view before findViewById can find the text
	 * and buttons. Both listeners receive the dialog together with this view.
	 */
	public void showSetPasswordDialog() {
		
		LinearLayout layout = (LinearLayout) LayoutInflater.from(activityContext).inflate(R.layout.submit_dialog, null);
		Dialog dialog = new Dialog(activityContext, R.style.dialog);
		dialog.show();
		dialog.getWindow().setContentView(layout);
		TextView textView = (TextView) dialog.findViewById(R.id.textView);
		Button ok = (Button) dialog.findViewById(R.id.ok);
		ok.setText("设置密码");
		Button cancel = (Button) dialog.findViewById(R.id.cancel);
		cancel.setText("取消");
		textView.setText("你忘了设置密码了，赶快动动手指，设置成功后下次购物更方便");
		ok.setOnClickListener(new SetPasswordOkListener(this,dialog));
		cancel.setOnClickListener(new SetPasswordCancelListener(this,dialog));
	}

	/**
	 * As a static nested class it has no implicit outer instance, so it holds the view in an
	 * explicit field.
	 */
	static class MyHandler extends Handler{
		final AccoutView accountView;
		MyHandler(AccoutView accountView){
			this.accountView=accountView;
		}
		@Override
		public void handleMessage(Message msg) {
			accountView.sendLoginOutBroadcast();
		}
	}
}
