/*
 * Base activity that attaches a left sliding menu to each subclass, shows either the login buttons
 * or the user name and logout entry, opens other screens from menu items, and handles logout and
 * calls to customer service. In onCreate it registers with BaseApplication as a message handler,
 * builds the menu, looks up the menu views and sets the login state from PreferencesUtils. Later,
 * message ids 1 and 2 switch the menu to logged-in, and a confirmed logout clears the session and
 * switches it back. onDestroy unregisters the handler, and the back key closes an open menu before
 * normal back handling.
 */
package com.prisavia.jalsalia.activity.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.WebViewActivity;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.common.Configure;
import com.prisavia.jalsalia.common.Constants;
import com.prisavia.jalsalia.fragment.IMessageHandler;
import com.prisavia.jalsalia.manage.service.CartService;
import com.prisavia.jalsalia.newactivity.FeedbackActivity;
import com.prisavia.jalsalia.newactivity.LoginAndRegisterActivity;
import com.prisavia.jalsalia.newactivity.OrderAllListActivity;
import com.prisavia.jalsalia.newactivity.SettingActivity;
import com.prisavia.jalsalia.purchasenew.ContentFragmentActivity;
import com.prisavia.jalsalia.util.CookieUtil;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.view.DialogListener;
import com.prisavia.jalsalia.view.DialogViewer;
import com.prisavia.jalsalia.view.LeftMenuButton;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.ToastUtils;
import com.prisavia.jalsalia.view.slidingmenu.SlidingMenu;
import com.jalsalia.sdk.middleware.model.NewAppStartInfoResult;
import com.jalsalia.sdk.push.NotificationManage;
import com.jalsalia.sdk.util.SdkConfig;

import java.util.ArrayList;

public abstract class BaseLeftSliding extends BaseSlidingActivity implements AdapterView.OnItemClickListener,View.OnClickListener,IMessageHandler  {
	
	/**左侧栏显示*/
	public SlidingMenu slidingMenu;

	protected View rightBtn;
	
	/**是否具有左侧栏*/
	public boolean have_left_menu=true;
	
	protected LeftMenuButton leftmenu_btn;
	protected SearchManager searchManager;
	
	/**
	 * Computed when the field is initialized, so it is 0 if BaseApplication.screenWidth was not
	 * set yet; initSlidingMenu recomputes it in that case. For example, a width of 1080 gives 270.
	 */
	private int behindOffset=BaseApplication.screenWidth/4;
	
	/**
	 * Used both as the text of the call dialog and as the number in the tel: URI, so the two
	 * always match.
	 */
	private static final String PHONENO = "4001234567";
	
	/**
	 * Result code that onActivityResult compares against to decide whether pendingRunnable runs.
	 */
	public static final int SLIDING_MENU_LOGIN=123;
	
	private View loginLayout;
	private TextView userNameText;
	private View logou;
	private View userNameLayout;
	/**
	 * Work to run once after a result arrives with SLIDING_MENU_LOGIN; it is cleared after any
	 * result and on destroy, so it never runs twice.
	 */
	Runnable pendingRunnable;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		BaseApplication.registerMessageHandler(this);
		
		// Order matters: initViews looks up views inside slidingMenu, which initSlidingMenu
		// creates, and loginStatuChange then changes those views, so swapping these calls would
		// leave the fields null.
		initSlidingMenu();
		initViews();
		initBaseMenuListener();
		
		if (PreferencesUtils.isLogin(this)) {
			loginStatuChange(true);
		}else {
			loginStatuChange(false);
		}
		listenLoginSuccess();
	}
	

	private void listenLoginSuccess() {		
	}
	
	/**
	 * Switches between the two menu states: true hides the login block and shows the name row, the
	 * name text and logout; false does the reverse. The name is read fresh from preferences on
	 * every call to true.
	 */
	private void loginStatuChange(boolean login){
		if (login) {
			loginLayout.setVisibility(View.GONE);
			userNameText.setVisibility(View.VISIBLE);
			userNameLayout.setVisibility(View.VISIBLE);
			logou.setVisibility(View.VISIBLE);
			userNameText.setText(PreferencesUtils.getStringByKey(this, "session_user_name"));
		}else {
			loginLayout.setVisibility(View.VISIBLE);
			userNameText.setVisibility(View.GONE);
			userNameLayout.setVisibility(View.GONE);
			logou.setVisibility(View.GONE);
		}
		
	}
	
	protected void initCommonView() {
		
	};
	
	private void initSlidingMenu() {
		//设置左菜单
		setBehindContentView(R.layout.left_slidingmenu);
		slidingMenu = getSlidingMenu();
		slidingMenu.setMode(0);
		// Guard for a zero screen width at field initialization: Configure.init runs first so that
		// BaseApplication.screenWidth can be read again before the offset is applied.
		if(behindOffset==0){
			Configure.init(this);
			behindOffset=BaseApplication.screenWidth/4;
		}
		slidingMenu.setBehindOffset(behindOffset);
		slidingMenu.setTouchModeAbove(2);
		slidingMenu.setFadeDegree(0f);
		slidingMenu.setBehindScrollScale(0f);
	
	}	
	
	private void initViews(){
		loginLayout = slidingMenu.findViewById(R.id.menu_need_login_ll);
		userNameText = (TextView)slidingMenu.findViewById(R.id.menu_user_name);
		logou = slidingMenu.findViewById(R.id.menu_logout);
		userNameLayout = slidingMenu.findViewById(R.id.user_ll);
	}

	private void initBaseMenuListener() {	
	}


	public void setSelectMenuData(int from_where){

	}
	
	private void startMenuItemActivity(Class<?> clz){
		Intent intent = new Intent(this,clz);
		startMenuItemActivity(intent);
		
	}
	
	
	private void startMenuItemActivity(Intent intent){
		startActivity(intent);
	}
	
	/**
	 * Not an interface override; it takes a View and picks the target by view id. Most branches
	 * replace the Intent made here, and only the order branch reuses it through setClass.
	 */
	public void onItemClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.menu_user_name:
			startMenuItemActivity(ContentFragmentActivity.class);
			break;
		case R.id.menu_btn_login:
			intent=new Intent(this,LoginAndRegisterActivity.class);
			intent.putExtra("accountactivity", "accountactivity");
			startMenuItemActivity(intent);
			

			break;
		case R.id.menu_btn_reg:
			// Register uses the same activity and extra as login; only the extra "type" of 222
			// sets it apart.
			intent =new Intent(this,LoginAndRegisterActivity.class); 
			intent.putExtra("accountactivity", "accountactivity");
			intent.putExtra("type", 222);
			startMenuItemActivity(intent);
			
			break;
		case R.id.menu_order:
			intent.setClass(this, OrderAllListActivity.class);
			intent.putExtra("order_list_source", "AccountActivity2");
			startMenuItemActivity(intent);
			break;
		case R.id.menu_resp:
			 intent = new Intent(this,FeedbackActivity.class);
			 startMenuItemActivity(intent);
			
			break;
		case R.id.menu_setting:
			startMenuItemActivity(SettingActivity.class);
			break;
		case R.id.menu_about:
			intent =new Intent(this,WebViewActivity.class); 
			intent.putExtra("from_where", 1);
			intent.putExtra(WebViewActivity.URL, Constants.ABOUT_JALSALIA_URL);
			intent.putExtra(WebViewActivity.TITLE, "关于正点购");
			startMenuItemActivity(intent);
			break;
		case R.id.menu_logout:
			logout();			
			break;
		case R.id.menu_esq:
			// The call dialog is offered only when Utils reports the SIM usable; otherwise a toast
			// is shown and nothing is dialed.
			if(Utils.isCanUseSim(this)){
				callCustomerPhone();
			}else{
				ToastUtils.show(this, "SIM卡不可用");
			}
			break;
		default:
			break;
		}
		
	}

	@Override
	public boolean handleMessage(Object sender, int msgId, Object object) {
		switch (msgId) {
		// 登录成功、注册成功
		case 1:
		case 2:
			loginStatuChange(true);
			break;

		default:
			break;
		}
		return false;
	}

	@Override
	public long getMessageHandlerId() {
		return BaseApplication.generateMessageHandlerId();
	}
	
	private void logout() {
	    // The confirm label is passed as the left button, so isLeftButonClick means the user
	    // confirmed; cancel does nothing beyond closing the dialog.
	    DialogViewer dialogViewer = new DialogViewer(this, getString(R.string.confirm_to_logout), 2, null ,getString(R.string.button_comfirm), false, getString(R.string.button_cancel), true, new DialogListener() {
			
			@Override
			public void onDialogClick(Dialog dialog, boolean isLeftButonClick, boolean isRightButtonClick) {
				if(isLeftButonClick) {
					// The progress dialog is shown and then dismissed at the start of Cancellation
					// in the same synchronous call.
					SimpleProgressDialog.show(BaseLeftSliding.this);
					Cancellation();
				}
			}
		});
	    
	    dialogViewer.show();
	}

	/**
	 * Clears the local session, the bags, the cart service, the cookies, push registration and the
	 * SDK cache, then updates the menu last so the views change only after the session data is
	 * gone.
	 */
	private void Cancellation() {
		SimpleProgressDialog.dismiss();
		PreferencesUtils.clearSessionUser(this);
		BaseApplication.getInstance().clearBags();
		
		stopService(new Intent(BaseLeftSliding.this, CartService.class));
		// Sends the logout broadcast before the cookies are cleared.
		sendReceiver();//注销
		CookieUtil.clearAllCookies(this);
		// 停止 push
		NotificationManage.register(getApplicationContext(), false);
		SdkConfig.self().setUsedCache(false);
		
		loginStatuChange(false);		
	} 
	
	public void callCustomerPhone(){
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("客服");
		dialog.setIcon(android.R.drawable.ic_menu_call);
		dialog.setMessage(PHONENO);
		dialog.setPositiveButton(
				getResources().getString(R.string.button_comfirm),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// ACTION_CALL dials the number directly rather than opening the dialer,
						// which needs the CALL_PHONE permission.
						Intent intent = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:" + PHONENO));
						startActivity(intent);				
					}
				}).setNegativeButton(
				getResources().getString(R.string.button_cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		dialog.create();
		dialog.show();
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// pendingRunnable runs only for this result code, whatever the request code was.
		if(resultCode == SLIDING_MENU_LOGIN){
			if(pendingRunnable != null) {
				pendingRunnable.run();
			}			
		}
		// Cleared for every result so that a stale action can't run after a later, unrelated
		// login.
		pendingRunnable = null;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		
	}

	public void showMenuActivity(int position) {
		showContent();		
	}

	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		return null;
	}

	@Override
	public void onProcessData(int action, Object data, Object... params) {

	}

	@Override
	public void onException(int action, Exception e, Object... params) {

	}

	@Override
	public void onClick(View v) {
	}

	private void setSelectView(int selectId, ImageView icon,
			ImageView icon_click, TextView text, View view) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the menu is open, back only closes it and consumes the event, so the activity is
		// not finished.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& slidingMenu.isMenuShowing()) {
			showContent();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	 
	public void setSelect(int menu_id) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate, so the application no longer delivers messages
		// to a destroyed activity.
		BaseApplication.unregisterMessageHandler(this);
		pendingRunnable = null;
	}
	
	/**
	 * 设置菜单项
	 * @param res	
	 */
	protected void setMenuData(ArrayList<NewAppStartInfoResult.AppMenu> res, boolean isNormal,int lastId){
		
	}
}
