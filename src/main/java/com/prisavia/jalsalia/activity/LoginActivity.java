/*
 * Implements a login screen that checks the entered name and password, runs the login request
 * through the base activity's task callbacks, and on success stores the session and returns. A tap
 * on the login button fills the username and password fields in validateInput and passes
 * loginTaskId to async. onConnection makes the service call for that id, and onProcessData or
 * onException then handle the outcome for the same id. A second task id logs in with a token
 * passed as the first argument. On success the screen returns with addressAuRegId, which is set
 * only when the screen is shown from AddressAuRegActivity.
 */
package com.prisavia.jalsalia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralvevo.jalsalia.common.BaseApplication;
import com.jalsalia.sdk.middleware.model.UserResult;
import com.ralvevo.jalsalia.manage.notification.NotifyHelper;
import com.ralvevo.jalsalia.manage.service.TempTokenService;
import com.ralvevo.jalsalia.util.CommonUtils;
import com.ralvevo.jalsalia.util.SessionUtils;
import com.ralvevo.jalsalia.util.log.CpEvent;
import com.ralvevo.jalsalia.view.SimpleProgressDialog;
import com.ralvevo.jalsalia.view.ToastHelper;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.purchase.AddressAuRegActivity;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * Registers itself as the listener for every button, the close image and the auto-login checkbox,
 * so onClick and onCheckedChanged dispatch on the view.
 */
public class LoginActivity extends BaseActivity implements
View.OnClickListener, CompoundButton.OnCheckedChangeListener
{	

	private EditText usernameInput;
	private EditText passwordInput;
	private Button loginButton;
	private Button registerButton;
	private Button findPasswordButton;
	private ImageView closeButton;
	private CheckBox autoLoginCheck;
	/**
	 * username and password are set only by validateInput, and onConnection and onLoginSuccess
	 * read them, so validation must run before the login task.
	 */
	private String username;
	private String password;
	/**
	 * Starts true and then follows the checkbox state through onCheckedChanged.
	 */
	private boolean autoLogin = true;
	/**
	 * These are compile-time constants, so they can serve as case labels in the three callback
	 * switches.
	 */
	private final int loginTaskId = 2;
	private final int userInfoTaskId = 3;
	/**
	 * Created on the first login attempt and reused after that.
	 */
	private CpEvent loginSuccessEvent;
	private CpEvent loginFailedEvent;
	private boolean loginInProgress;
	private int userType=0;
	private int sourceType=0;
	/**
	 * Stays -1 unless the screen is displayed from AddressAuRegActivity with an id, and it is
	 * handed to goBack on success.
	 */
	private int addressAuRegId = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		
		loginInProgress = false;
		
		bindViews();
		bindListeners();
						
		// Must run after bindViews, because it writes into usernameInput.
		fillUsernameFromIntent();
	}
	
	private void fillUsernameFromIntent() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.getString("username") != null) {
				String username = extras.getString("username");
				usernameInput.setText(username);
			}
		}
	}

	private void bindViews() {
		usernameInput = (EditText) findViewById(R.id.username);
		passwordInput = (EditText) findViewById(R.id.password);
		loginButton = (Button) findViewById(R.id.login);
		registerButton = (Button) findViewById(R.id.register);
		autoLoginCheck = (CheckBox) findViewById(R.id.auto);
		closeButton = (ImageView) findViewById(R.id.btn_close);
		findPasswordButton=(Button)findViewById(R.id.btn_findpassword);
	}

	private void bindListeners() {
		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		autoLoginCheck.setOnClickListener(this);
		autoLoginCheck
				.setOnCheckedChangeListener(this);
		closeButton.setOnClickListener(this);
		findPasswordButton.setOnClickListener(this);
	}

	@Override
	protected void onDisplay(String className, Activity toActivity, Object ...args) {
		// Only a call from AddressAuRegActivity carries an id, and args[0] must be an Integer or
		// the cast throws.
		if(className.equals(AddressAuRegActivity.class.getName())){
			if(args!=null && args.length>0) {
				addressAuRegId = ((Integer)args[0]).intValue();
			}
		}
		
		//添加软键盘弹出效果
		usernameInput.setFocusable(true);
		usernameInput.setFocusableInTouchMode(true);
		usernameInput.requestFocus();
		InputMethodManager inputManager = (InputMethodManager)getHostActivity().getSystemService(Context.INPUT_METHOD_SERVICE); 
		// Focus is requested first, then the toggle brings up the keyboard on the focused username
		// field.
		inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		
		super.onDisplay(className, toActivity, args);
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView == autoLoginCheck)
		{
			if (isChecked) {
				autoLogin = true;
			} else {
				autoLogin = false;
			}
		}
	}

	@Override
	public Object onConnection(int id, Object... args)
			throws Exception
	{		
		switch (id) {
		case loginTaskId:
			// Both events are started before each attempt, and onProcessData later triggers
			// "active_login" with the outcome.
			if (loginSuccessEvent == null)
				loginSuccessEvent = new CpEvent("active_login_success");
			if (loginFailedEvent == null)
				loginFailedEvent = new CpEvent("active_login_failed");
			CpEvent.start(loginSuccessEvent);
			CpEvent.start(loginFailedEvent);
			TempTokenService loginService = new TempTokenService();
			// The returned object reaches onProcessData as result, where only a UserResult counts
			// as success.
			return loginService.login(username, password);
		 case userInfoTaskId:
			 // The caller must pass the temporary token as a String in args[0].
			 String tempToken=(String) args[0];
			 TempTokenService infoService = new TempTokenService();
			 return infoService.loginByToken(tempToken);
		}
		// An unknown id yields null.
		return null;
	}

	@Override
	public void onProcessData(int id, Object result, Object... args) {			
		// The progress dialog shown in onClick is closed for every task id, whatever the outcome.
		SimpleProgressDialog.dismiss();
		switch (id) {
		case loginTaskId:
			// Any result that is not a UserResult, null included, is reported as a failed login.
			if (result != null && result instanceof UserResult) {
				CpEvent.trig("active_login",username,true);
				onLoginSuccess((UserResult) result);
			} else {
				CpEvent.trig("active_login",username,false);
				showLoginError();
			}
			break;	
		case userInfoTaskId:
			// For the token login, an empty or non-UserResult result is ignored with no message.
			if (!CommonUtils.isEmpty(result)) {
				if (result instanceof UserResult) {
					onLoginSuccess((UserResult) result);
				}
			}
			break;		
		}
	}
	
	private void runTask(int taskId) {
		async(taskId);
	}

	@Override
	public void onException(int id, Exception e, Object... args) {
		SimpleProgressDialog.dismiss();
		switch (id) {
		// Only the login task shows an error toast, and other ids just close the dialog.
		case loginTaskId:
			ToastHelper.show(this, getString(R.string.login_error_info));
			break;
		}
	}

	private void showLoginError() {
		ToastHelper.show(this, getString(R.string.login_error_info));
		usernameInput.requestFocus();		
	}

	private void onLoginSuccess(UserResult result) {
		if (autoLogin) {
			SessionUtils.putBoolean(this, "session_user_auto", true);
		} else {
			SessionUtils.putBoolean(this, "session_user_auto", false);
		}
		SessionUtils.putValue(this,"user_id", result.getId());
		// When the server returns no user name, the typed name fills both name and wap login id.
		// For example, typing "alice" with an empty name returned gives both fields "alice".
		// Otherwise the wap login id takes the access token.
		if (result.getUser_name()==null || result.getUser_name().equals("")){
			result.setUser_name(username);
			result.setWap_login_id(username);
		}else{
			result.setWap_login_id(result.getAccess_token());
		}
		MobclickAgent.onEvent(this,"event_login");
		// The stored user is cleared and then replaced with this result. After that, the temp-user
		// flag and the auto-login flag are written, so their final values follow saveUser.
		BaseApplication.getInstance().loggedIn = false;
		SessionUtils.clearUser(this);
		SessionUtils.saveUser(this, result);
        SessionUtils.putBoolean(this, "is_temp_user", false);
		SessionUtils.putBoolean(this, "session_user_auto", autoLogin);
		Toast.makeText(this, getString(R.string.toast_login_success), Toast.LENGTH_SHORT).show();
		
		// Tells the notification helper to refresh with the value 1.
		NotifyHelper.refresh(getApplicationContext(), Integer.valueOf(1));
		
		// 发送广播
		sendLoginBroadcast();
		
		goBack(true, addressAuRegId);
	}

	private void sendLoginBroadcast() {
		Intent intent = new Intent();
		// Receivers must register this exact action string to learn of a login.
		intent.setAction("jalsalia.login.success");
		sendBroadcast(intent);
	}
	
	@Override
	protected void onLeave(String className, Activity toActivity, Object ...args) {
		
		//屏蔽掉android默认弹出软键盘的效果
		InputMethodManager inputManager=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard opened in onDisplay before the screen is left.
		inputManager.hideSoftInputFromWindow(usernameInput.getWindowToken(), 0);
		
		super.onLeave(className, toActivity, args);
	}

	/**
	 * Trims both fields and checks the username first, so only the first empty field gets a toast
	 * and focus. A username of "  " trims to empty and shows the username message even if the
	 * password is also empty.
	 */
	public boolean validateInput() {
		boolean valid = false;
		username = usernameInput.getText().toString().trim();
		password = passwordInput.getText().toString().trim();
		
		if (CommonUtils.isEmpty(username)) {
			ToastHelper.show(this, getString(R.string.regist_username_null_msg));
			usernameInput.requestFocus();
		}else if(CommonUtils.isEmpty(password)){
			ToastHelper.show(this, getString(R.string.regist_password_null_msg));
			passwordInput.requestFocus();
		}else{
			valid = true;
		}

		return valid;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login:
			InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		    // Hides the keyboard before validation, so any toast is not covered.
		    inputManager.hideSoftInputFromWindow(usernameInput.getWindowToken(), 0);
			if (validateInput()) {
				// The dialog stays up until onProcessData or onException closes it.
				SimpleProgressDialog.show(this);
				runTask(loginTaskId);
			}
			break;
		case R.id.btn_close:
    		goBack(false);
			break;
		case R.id.register:
			Intent intent = new Intent();
			intent.setClass(this, RegisterActivity.class);
			showActivity(intent);
			break;
		case R.id.btn_findpassword:
			Intent mIntent = new Intent();
			mIntent.setClass(this,WebViewActivity.class);
			// Password recovery opens a web page inside WebViewActivity with a fixed title.
			mIntent.putExtra(WebViewActivity.EXTRA_URL,"https://account.example/getbackLoginPwd.html");
			mIntent.putExtra(WebViewActivity.EXTRA_TITLE, "找回密码");
			showActivity(mIntent);
			break;
		}
	}
	
	
}
