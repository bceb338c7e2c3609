/*
 * Lets the logged-in user set a password for the account name taken from the session. On submit,
 * the input is checked locally (not empty, 6 to 20 characters, accepted by StringHelper). Only
 * then does async task 1 send the name, the password and the session token to
 * FreeRegisterService.resetPasswork. The reply goes to onProcessData, or to onException on
 * failure. Both dismiss the progress dialog that submitPassword opened. A result code of "1"
 * clears the session's need-to-set-password flag and shows a success dialog, and anything else
 * shows a failure toast.
 */
package com.prisavia.jalsalia.activity.purchase;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalia.sdk.middleware.model.FreeRegisterResult;
import com.ralvevo.jalsalia.manage.service.FreeRegisterService;
import com.ralvevo.jalsalia.util.CommonUtils;
import com.ralvevo.jalsalia.util.SessionUtils;
import com.prisavia.jalsalia.util.StringHelper;
import com.ralvevo.jalsalia.util.log.CpEvent;
import com.ralvevo.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.ToastUtils;
import com.ralvevo.jalsalia.view.ToastManager;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;

/**
 * 设置密码。
 */
public class SettingPasswordActivity extends BaseActivity implements
		OnClickListener {

	private Button submitButton;
	private EditText passwordInput;
	private TextView usernameText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vp_setting_pasword_layout);
		initViews();
	}

	private void initViews() {
		submitButton = (Button) findViewById(R.id.submit);
		submitButton.setOnClickListener(this);
		passwordInput = (EditText) findViewById(R.id.password);
		usernameText = (TextView) findViewById(R.id.username);
		findViewById(R.id.btn_back).setOnClickListener(this);
		// The account name comes from the session and is read back in onConnection as the name
		// sent with the new password.
		usernameText.setText(SessionUtils.getString(this, "session_user_name"));
	}

	@Override
	public Object onConnection(int taskCode, Object... objects) throws Exception {
		// Stays null for any task code other than 1, and onProcessData treats null as a failure.
		FreeRegisterResult result = null;
		switch (taskCode) {
		case 1:// 提交密码
			String name = usernameText.getText().toString();
			String passWord = passwordInput.getText().toString();
			String vipToken = SessionUtils.getToken(this);
			FreeRegisterService registerService = new FreeRegisterService();
			// Sends the values currently shown on screen, the session token and null for the third
			// argument.
			result = registerService.resetPasswork(name, passWord, null, vipToken);
			break;
		default:
			break;
		}
		return result;
	}

	@Override
	public void onProcessData(int taskCode, Object data, Object... objects) {
		SimpleProgressDialog.dismiss();
		switch (taskCode) {
		case 1:
			// A null result, for example from an unknown task code, shows the same failure toast
			// as a rejected request.
			if (CommonUtils.isNull(data)) {
				ToastUtils.show(this, this.getResources().getString(R.string.setting_password_password_fail));
			} else {
				// Comparing from the literal "1" means a null code counts as a failure instead of
				// throwing.
				if("1".equals(((FreeRegisterResult)data).getCode())){
					// Clears the session flag so the app no longer asks this user to set a
					// password.
					SessionUtils.setNeedSetPassword(this, false);
					showSuccessDialog();
				}else{
					ToastUtils.show(this, this.getResources().getString(R.string.setting_password_password_fail));
				}
			}
			break;
		}
	}

	@Override
	public void onException(int taskCode, Exception exception, Object... objects) {
		SimpleProgressDialog.dismiss();
		switch (taskCode) {
		case 1:
			ToastUtils.show(this, this.getResources().getString(R.string.setting_password_password_fail));
			break;
		}
	}

	@Override
	protected void onDisplay(String fromActivity, Activity to, Object... values) {
		super.onDisplay(fromActivity, to, values);
		// Exactly one display value is taken as the page parameter; any other count is ignored.
		if (values != null && values.length == 1) {
			setPageParam((String) values[0]);
		}
	}

	/**
	 * 提交密码
	 */
	private void submitPassword() {
		// The keyboard is hidden before validation, so it is closed whether the input passes or
		// fails.
		hideKeyboard();
		String pass = passwordInput.getText().toString();
		if (TextUtils.isEmpty(pass)) {
			ToastUtils.show(this, getString(R.string.setting_password_empty));
			passwordInput.setText("");
			passwordInput.requestFocus();
		} else if (pass.length() < 6 || pass.length() > 20) {
			ToastUtils.show(this, getString(R.string.setting_passs_format_error));
			passwordInput.setText("");
			passwordInput.requestFocus();
		} else if (!StringHelper.isValidPasswordNew(pass)) {
			ToastUtils.show(this, getString(R.string.setting_passs_format_error));
			passwordInput.setText("");
			passwordInput.requestFocus();
		} else {
			// The progress dialog opened here is dismissed in onProcessData or onException for
			// task 1.
			async(1);
			SimpleProgressDialog.show(this);
		}
	}

	private void closePage() {
		hideKeyboard();
		goBack();
	}

	private void hideKeyboard() {
		((InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back://退出页面
			closePage();
			break;
		case R.id.submit://提交设置密码
			// The event is logged on every submit tap, before validation, so rejected inputs are
			// counted too.
			CpEvent.trig("active_tuan_setpwd",Integer.valueOf(2));
			submitPassword();
			break;
		}
	}
	
	public void showSuccessDialog() {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.submit_dialog, null);
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.show();
		dialog.getWindow().setContentView(layout);
		TextView textView = (TextView) dialog.findViewById(R.id.textView);
		Button buttonOk = (Button) dialog.findViewById(R.id.ok);
		buttonOk.setText("确定");
		Button buttonCancel = (Button) dialog.findViewById(R.id.cancel);
		// Only one button is left, and it confirms and leaves the page.
		buttonCancel.setVisibility(View.GONE);
		textView.setText(this.getResources().getString(R.string.setting_password_password_success));
		buttonOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Leaving runs only after the dialog closes, so the user sees the success message
				// first.
				SettingPasswordActivity.this.goBack();
			}
		});
	}
}
