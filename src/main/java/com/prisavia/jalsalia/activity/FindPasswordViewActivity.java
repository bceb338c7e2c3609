/*
 * Runs password recovery by phone over two panels: the user enters a phone number and asks for an
 * SMS code, then enters the code and a new password on the second panel. Each action code passed
 * to async is turned into a PasswordVerifyService call in onConnection, and its result or failure
 * is handled in onProcessData or onException. A successful code check immediately chains the reset
 * request, and a successful reset returns to the login screen. The username, password and
 * verify_code fields carry values between clicks and requests. A 60-second countdown throttles the
 * resend button, and text watchers enable each next control as the previous field is filled.
 */
package com.prisavia.jalsalia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.newactivity.LoginAndRegisterActivity;
import com.prisavia.jalsalia.util.StringHelper;
import com.prisavia.jalsalia.util.log.Cp;
import com.prisavia.jalsalia.view.DialogListener;
import com.prisavia.jalsalia.view.DialogViewer;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.ToastUtils;
import com.jalsalia.sdk.middleware.model.PasswordVerifyResult;
import com.jalsalia.sdk.middleware.model.WalletCheckVerifyCodeResult;
import com.jalsalia.sdk.middleware.model.WalletResetPasswordResult;
import com.jalsalia.sdk.middleware.service.PasswordVerifyService;
import com.jalsalia.sdk.viplog.CpEvent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FindPasswordViewActivity extends BaseActivity implements View.OnClickListener{
	private static final String TITLE = "找回密码";
	private TextView vipheader_title;
	private ImageView vipheader_back_btn;
	private View inputphone;
	private View verifyphone; // 填写密码显示信息
	private Button btnsendcode;
	private EditText et_username;
	private TextView input_error_tips;
	private ImageView username_del;
	private TextView txt_tipphone;
	private Button btn_resendcode;
	private Button btn_verify_succeed;
	private EditText et_verify_code;
	private EditText et_password;
	private TextView verify_error_tips;
	private ImageView password_del;
	/**
	 * These hold the last parsed response for each step and are overwritten on every reply.
	 */
	private PasswordVerifyResult passwordVerifyResult;
	private WalletCheckVerifyCodeResult verifyCodeResult;
	private WalletResetPasswordResult resetPasswordResult;
	/**
	 * Set, trimmed, only when the send-code button is clicked, so resending reuses it even if the
	 * field was edited afterwards.
	 */
	private String username;
	private String password;
	/**
	 * Re-read from the code field at the start of every onConnection call.
	 */
	private String verify_code;
	
	private static final int RANDOMSIZE = 4;
	/**
	 * Passed as the second argument of the code check call.
	 */
	private static final String RESET_PASSWORD_CODE = "RESET_PASSWORD_CODE";
	/**
	 * Action codes shared by async, onConnection, onProcessData and onException.
	 */
	private static final int GET_CODE = 111;
	private static final int SUCCEED_CODE = 222;
	private static final int RESET_PASSWORD = 333;
	/**
	 * This String hides the inherited Activity.RESULT_OK int inside this class; it is compared
	 * with response codes.
	 */
	private static final String RESULT_OK = "1";
	/**
	 * setViewState and setViewState2 test only for 1, so any value other than OPEN disables the
	 * view.
	 */
	private static final int CLOSE = 0;
	private static final int OPEN = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findpawview);
		initView();
		setTitle(TITLE);
	}
	
	/**
	 * The layout must already be set, because the children are looked up inside the two included
	 * panels.
	 */
	private void initView() {
		vipheader_title = (TextView) findViewById(R.id.orderTitle);
		vipheader_back_btn = (ImageView) findViewById(R.id.btn_back);
		inputphone = findViewById(R.id.include_inputphone);
		verifyphone = findViewById(R.id.include_verifyphone);

		btnsendcode = (Button) inputphone.findViewById(R.id.btn_send_code);
		et_username = (EditText) inputphone.findViewById(R.id.et_username);
		input_error_tips = (TextView) inputphone
				.findViewById(R.id.input_error_tips);
		username_del = (ImageView) inputphone
				.findViewById(R.id.username_del);

		txt_tipphone = (TextView) verifyphone.findViewById(R.id.txt_tipphone);
		btn_resendcode = (Button) verifyphone.findViewById(R.id.btn_resendcode);
		btn_verify_succeed = (Button) verifyphone
				.findViewById(R.id.btn_verify_succeed);

		et_verify_code = (EditText) verifyphone
				.findViewById(R.id.et_verify_code);
		et_password = (EditText) verifyphone.findViewById(R.id.et_password);
		password_del = (ImageView) verifyphone.findViewById(R.id.password_del);
		verify_error_tips = (TextView) verifyphone
				.findViewById(R.id.verify_error_tips);

		btn_verify_succeed.setOnClickListener(this);
		btnsendcode.setOnClickListener(this);
		btn_resendcode.setOnClickListener(this);
		vipheader_back_btn.setOnClickListener(this);
		username_del.setOnClickListener(this);
		password_del.setOnClickListener(this);
		// Disables the send and verify buttons and the password field before the watchers are
		// attached, so the screen starts matching its empty fields.
		setViewUnEnabled();
		setTextChangedListener();
		inputphone.setVisibility(View.VISIBLE);

		// findpawview is shared with the SDK's find password screen: this one shows its own title
		// row in place of the SDK title bar.
		findViewById(R.id.sdk_titlebar).setVisibility(View.GONE);
		vipheader_title.setVisibility(View.VISIBLE);
		vipheader_back_btn.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 设置按钮未启用
	 */
	private void setViewUnEnabled(){
		setViewState2(btn_verify_succeed,CLOSE);
		setViewState2(btnsendcode,CLOSE);
		setViewState(et_password,CLOSE);
	}
	
	/**
	 * This private overload takes a String, so it is chosen over Activity.setTitle(CharSequence)
	 * for String arguments and writes only to the header TextView.
	 */
	private void setTitle(String msg) {
		vipheader_title.setText(msg);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			showExitDialog();
			break;
		case R.id.username_del:
			et_username.setText("");
			break;
		case R.id.password_del:
			et_password.setText("");
			break;
		case R.id.btn_send_code:
			// Only a valid phone number starts a request; email or other input shows a hint and
			// sends nothing.
			username = et_username.getText().toString().trim();
			if (StringHelper.isPhone(username)) {
				SimpleProgressDialog.show(FindPasswordViewActivity.this);
				async(GET_CODE);
			}else{
				if(StringHelper.isEmail(username)){
					input_error_tips.setVisibility(View.VISIBLE);
					input_error_tips.setText("邮箱用户，请登录电脑版找回密码");
				}else{
					input_error_tips.setVisibility(View.VISIBLE);
					input_error_tips.setText("格式无效，请登录电脑版找回密码");
				}
			}
			break;
		// Resends to the username stored by the last send-code click.
		case R.id.btn_resendcode:
			SimpleProgressDialog.show(FindPasswordViewActivity.this);
			async(GET_CODE);
			break;
		case R.id.btn_verify_succeed:
			// On an invalid password, clearing the field also fires its watcher, which disables
			// the verify button again.
			if(checkPassword()){
				SimpleProgressDialog.show(FindPasswordViewActivity.this);
				async(SUCCEED_CODE);
			}else{
				et_password.setText("");
				verify_error_tips.setVisibility(View.VISIBLE);
				verify_error_tips.setText("请输入6~20位数字和字母组合");
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Only the right button acts, by going to login; isEmailUser is not read.
	 */
	private void showEmailDialog(String title,final boolean isEmailUser){
		DialogViewer dialogViewer = new DialogViewer(this, title, new DialogListener() {

			@Override
			public void onDialogClick(Dialog dialog, boolean isLeftButonClick,
					boolean isRightButtonClick) {
					if (isRightButtonClick) {
						ToLogin();
					}
			}

		});
		dialogViewer.show();
	}
	/**
	 * Shared by the header back button and the hardware back key; confirming leaves for the login
	 * screen.
	 */
	private void showExitDialog(){
		DialogViewer dialogViewer = new DialogViewer(this, getString(R.string.wallet_edit_finsihtips),  new DialogListener() {

			@Override
			public void onDialogClick(Dialog dialog, boolean isLeftButonClick,
					boolean isRightButtonClick) {
					if (isRightButtonClick) {
						ToLogin();
					}
			}

		});
		dialogViewer.show();
	}
	
	/**
	 * 密码验证
	 * 
	 * @return true 表示合法
	 */
	private boolean checkPassword() {
		password = et_password.getText().toString().trim();
		boolean valid = false;
		Pattern p;
		Matcher m;
		String reg = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$";
		try {
			p = Pattern.compile(reg);
			m = p.matcher(password);
			valid = m.matches();
		} catch (Exception e) {
			valid = false;
		}
		return valid;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the activity closes only through the dialog.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			showExitDialog();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		Object object = null;
		PasswordVerifyService pa = new PasswordVerifyService(FindPasswordViewActivity.this);
		verify_code = et_verify_code.getText().toString().trim();
		switch (action) {
		case GET_CODE:
			if(!TextUtils.isEmpty(username)){
				object = pa.getVerifyCode(username);
			}
			break;
		case SUCCEED_CODE:
			if(!TextUtils.isEmpty(username) && !TextUtils.isEmpty(verify_code)){
				object = pa.WalletCheckVerifyCode(username,RESET_PASSWORD_CODE,verify_code);
			}
			break;
		case RESET_PASSWORD:
			if(!TextUtils.isEmpty(username) && !TextUtils.isEmpty(verify_code) && !TextUtils.isEmpty(password)){
				// The third argument is passed as null.
				object = pa.walletResetPassword(username,password,null,verify_code);
			}
			break;
		}
		return object;
	}
	
	@Override
	public void onProcessData(int action, Object data, Object... params) throws Exception {
		// Dismissed before any branch, so every reply closes the progress dialog.
		SimpleProgressDialog.dismiss();
		switch (action) {
		case GET_CODE:
			if(data != null){
				passwordVerifyResult = (PasswordVerifyResult) data;
				// On code "1", the screen switches to the code panel, shows the masked number and
				// restarts the countdown. It also clears any earlier code and error hints.
				if(passwordVerifyResult.getCode().equals(RESULT_OK)){
					inputphone.setVisibility(View.GONE);
					verifyphone.setVisibility(View.VISIBLE);
					txt_tipphone.setText("已经发送验证码到 "+StringHelper.replacePhoneStr(username));	
					timer.start();
					et_verify_code.setText("");
					setViewState(btn_resendcode,CLOSE);
					input_error_tips.setVisibility(View.GONE);
					verify_error_tips.setVisibility(View.GONE);
				}else{
					// On failure, the countdown stops and resend is re-enabled. Clearing the
					// username also disables the send button through its watcher.
					timer.cancel();
					resetButtonState();
					et_username.setText("");
					input_error_tips.setVisibility(View.VISIBLE);
					input_error_tips.setText(passwordVerifyResult.getMsg());
					verify_error_tips.setText(passwordVerifyResult.getMsg());
				}
			}else{
				timer.cancel();
				resetButtonState();
				input_error_tips.setVisibility(View.VISIBLE);
				input_error_tips.setText("网络连接错误");
			}
			break;
		case SUCCEED_CODE:
			if(data != null){
				verifyCodeResult = (WalletCheckVerifyCodeResult) data;
				// The check succeeded, so the reset is chained right away; it reuses username,
				// password from checkPassword and the code re-read in onConnection.
				if("1".equals(verifyCodeResult.getCode())){
					inputphone.setVisibility(View.GONE);
					timer.cancel();
					setViewState(btn_resendcode,OPEN);
					async(RESET_PASSWORD);
					input_error_tips.setVisibility(View.GONE);
					verify_error_tips.setVisibility(View.GONE);
				}else{
					// A rejected code clears both fields, which through their watchers disables
					// the password field and the verify button.
					timer.cancel();
					et_verify_code.setText("");
					et_password.setText("");
					resetButtonState();
					verify_error_tips.setText(verifyCodeResult.getMsg());
				}
			}else{
				timer.cancel();
				resetButtonState();
				verify_error_tips.setText("网络连接失败");
			}
			break;
		case RESET_PASSWORD:
			if(data != null){
				// Any reset reply stops the countdown.
				timer.cancel();
				resetPasswordResult = (WalletResetPasswordResult) data;
				if("1".equals(resetPasswordResult.getCode())){
					inputphone.setVisibility(View.GONE);
					verifyphone.setVisibility(View.GONE);
					// ToLogin finishes this activity, but the remaining lines of this branch still
					// run.
					ToLogin();
					input_error_tips.setVisibility(View.GONE);
					verify_error_tips.setVisibility(View.GONE);
					CpEvent.trig(Cp.event.active_te_complete_new_password_click, true);
				}else{
					resetButtonState();
					verify_error_tips.setText(resetPasswordResult.getMsg());
					// The failure event carries the server message and false; success sends true.
					CpEvent.trig(Cp.event.active_te_complete_new_password_click, null,resetPasswordResult.getMsg(),false);
				}
			}else{
				resetButtonState();
				verify_error_tips.setText("网络连接失败");
			}
			break;
		}
	}
	
	/**
	 * Restores the resend button's label and white text that onTick replaces, and shows the
	 * verify-panel error line.
	 */
	private void resetButtonState(){
		setViewState(btn_resendcode,OPEN);
		verify_error_tips.setVisibility(View.VISIBLE);
		btn_resendcode.setText("获取验证码");
		btn_resendcode.setTextColor(getResources().getColor(R.color.white));
	}
	
	/**
	 * FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing login screen in the task; the
	 * "from" extra is 100.
	 */
	private void ToLogin(){
		Intent intent=new Intent(this, LoginAndRegisterActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("from",100);
		startActivity(intent);
		finish();
	}
	
	@Override
	public void onException(int action, Exception exception, Object... params) {
		SimpleProgressDialog.dismiss();
		switch (action) {
		case GET_CODE:
			resetButtonState();
			// After a send failure, the verify button is disabled as well.
			setViewState2(btn_verify_succeed,CLOSE);
			input_error_tips.setVisibility(View.VISIBLE);
			input_error_tips.setText("网络连接失败");
			break;
		case SUCCEED_CODE:
			resetButtonState();
			verify_error_tips.setVisibility(View.VISIBLE);
			verify_error_tips.setText("网络连接失败");
			break;
		}
		ToastUtils.show(this, "网络连接失败");
	}
	
	/**
	 * Counts down 60000 ms in 1000 ms ticks; each tick keeps resend disabled and shows whole
	 * seconds left, truncated, so 45500 ms shows 45.
	 */
	CountDownTimer timer = new CountDownTimer(60000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
			setViewState(btn_resendcode,CLOSE);
			btn_resendcode.setText((millisUntilFinished / 1000)
					+ "秒后重新获取");
			btn_resendcode.setTextColor(getResources().getColor(
					R.color.app_text_gray));
		}

		@Override
		public void onFinish() {
			setViewState(btn_resendcode,OPEN);
			btn_resendcode.setText("获取验证码");
			btn_resendcode.setTextColor(getResources().getColor(R.color.white));
		}
	};
	
	/**
	 * 对象被销毁时，清空定时器信息
	 */
	@Override
	protected void onDestroy() {
		// Cancelling keeps tick and finish callbacks from touching views after the activity is
		// destroyed.
		if(timer != null){
			timer.cancel();
		}
		super.onDestroy();
	}
	
	/**
	 * Used for the resend button and the password field. Buttons also get a background per state;
	 * other views only toggle enabled.
	 */
	private void setViewState(View v, int tag) {
		if (tag == 1) {
			v.setEnabled(true);
			if(v instanceof Button){
				v.setBackgroundResource(R.drawable.btn_purple_small_normal);
			}
		} else {
			v.setEnabled(false);
			if(v instanceof Button){
				v.setBackgroundResource(R.drawable.btn_pink_middle_normal);
			}
		}
	}
	
	/**
	 * Like setViewState, but also sets the Button's text color, white when enabled; used for the
	 * send and verify buttons.
	 */
	private void setViewState2(View v, int tag) {
		if (tag == 1) {
			v.setEnabled(true);
			if(v instanceof Button){
				v.setBackgroundResource(R.drawable.btn_again_active);
				((Button)v).setTextColor(getResources().getColor(R.color.white));
			}
		} else {
			v.setEnabled(false);
			if(v instanceof Button){
				v.setBackgroundResource(R.drawable.btn_purple_disable);	
				((Button)v).setTextColor(getResources().getColor(R.color.app_text_load_fail));
			}
		}
	}
	
	@SuppressWarnings("deprecation")
	private void setTextChangedListener(){
		et_username.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count)  {
			}
			@Override
			public void beforeTextChanged(CharSequence s,int start,
					int count, int after)  {
			}
			@SuppressWarnings("deprecation")
			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					setViewState2(btnsendcode,OPEN);
					username_del.setVisibility(View.VISIBLE);
				} else {
					setViewState2(btnsendcode,CLOSE);
					username_del.setVisibility(View.GONE);
				}
			}
		});
		et_verify_code.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s,int start,
					int count, int after) {
			}
			@SuppressWarnings("deprecation")
			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					setViewState(et_password,OPEN);
				} else {
					setViewState(et_password,CLOSE);
				}
			}
		});
		et_password.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s,int start,
					int count, int after) {
			}
			@SuppressWarnings("deprecation")
			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					setViewState2(btn_verify_succeed,OPEN);
					password_del.setVisibility(View.VISIBLE);
				} else {
					setViewState2(btn_verify_succeed,CLOSE);
					// INVISIBLE keeps the clear icon's space in the layout, unlike the username
					// icon, which uses GONE.
					password_del.setVisibility(View.INVISIBLE);
				}
			}
		});
	}
	
	/**
	 * Enables the given view on every change, even to empty, and toggles the username clear icon
	 * whichever field it watches.
	 */
	class myTextWatcher implements TextWatcher{
		private View v;
		
		public myTextWatcher(View v) {
			super();
			this.v = v;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@SuppressWarnings("deprecation")
		@Override
		public void afterTextChanged(Editable s) {
			setViewState(v,OPEN);
			if (s != null  && s.length() > 0) {
				username_del.setVisibility(View.VISIBLE);
			} else {
				username_del.setVisibility(View.GONE);
			}
		}
		
	}
	

	
}
