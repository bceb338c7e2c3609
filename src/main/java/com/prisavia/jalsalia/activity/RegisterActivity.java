/*
 * Collects an account and a password for registration, validates both when the register button is
 * pressed, and starts a RegisterTask once every check passes. onDisplay focuses the account field
 * and toggles the soft keyboard; onLeave and the register click hide it. The base activity's
 * request callbacks return null or do nothing here.
 */
package com.prisavia.jalsalia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralvevo.jalsalia.util.ValidateUtils;
import com.ralvevo.jalsalia.util.log.CpEvent;
import com.ralvevo.jalsalia.view.ToastManager;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private EditText accountInput, passwordInput;
    private Button registerButton;
    private ImageView closeButton;
    String savedUsername, username, usernameText, password, savedPassword,
	    nickname, email;
    int countryCode;
    CpEvent registerEvent, loginEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.register);
	bindViews();
	bindListeners();
    }

    private void bindViews() {
	accountInput = (EditText) findViewById(R.id.regist_account);
	passwordInput = (EditText) findViewById(R.id.regist_password);
	registerButton = (Button) findViewById(R.id.register);
	closeButton = (ImageView) findViewById(R.id.btn_close);
    }

    @Override
    protected void onDisplay(String key, Activity context, Object... params) {
	// The field must be focusable in touch mode for requestFocus to take effect on a touch screen.
	accountInput.setFocusable(true);
	accountInput.setFocusableInTouchMode(true);
	accountInput.requestFocus();
	((InputMethodManager) getHostActivity().getSystemService(
		Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0,
		InputMethodManager.HIDE_NOT_ALWAYS);
	super.onDisplay(key, context, params);
    }

    private void bindListeners() {
	registerButton.setOnClickListener(this);
	closeButton.setOnClickListener(this);
    }

    @Override
    public Object onConnection(int action, Object... params) throws Exception {
	return null;
    }

    @Override
    public void onProcessData(int action, Object data, Object... params) {
    }

    @Override
    public void onException(int action, Exception error, Object... params) {
    }

    // lets the registration task send the login broadcast
    static void broadcastLoginSuccess(RegisterActivity activity) {
	activity.sendLoginSuccessBroadcast();
    }

    private void sendLoginSuccessBroadcast() {
	Intent i = new Intent();
	// Receivers must register for exactly this action string to see the login success.
	i.setAction("jalsalia.login.success");
	sendBroadcast(i);
    }

    @Override
    protected void onLeave(String key, Activity context, Object... params) {
	// Hides the keyboard through the account field's window token before leaving.
	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	imm.hideSoftInputFromWindow(accountInput.getWindowToken(), 0);
	super.onLeave(key, context, params);
    }

    @Override
    protected void onDestroy() {
	super.onDestroy();
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.btn_close:
	    goBack();
	    break;
	case R.id.register:
	    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	    imm.hideSoftInputFromWindow(accountInput.getWindowToken(), 0);
	    // username and usernameText both hold the same account text.
	    this.username = accountInput.getText().toString();
	    this.usernameText = accountInput.getText().toString();
	    this.password = passwordInput.getText().toString();
	    // Checks run in a fixed order and stop at the first failure, each showing a toast and
	    // focusing the failing field: account empty, account neither email nor mobile number,
	    // password empty, password not letters or digits only, then length.
	    if (ValidateUtils.isEmpty(username)) {
		ToastManager.show(this, getString(R.string.regist_username_null_msg));
		accountInput.requestFocus();
	    } else {
		boolean isCorrect = ValidateUtils.isEmail(username)
			|| ValidateUtils.isMobileNumber(username);
		if (!isCorrect) {
		    ToastManager.show(this,
			    getString(R.string.regist_username_exception_msg));
		    accountInput.requestFocus();
		} else {
		    if (ValidateUtils.isEmpty(password)) {
			ToastManager.show(this, getString(R.string.regist_password_null_msg));
			passwordInput.requestFocus();
		    } else {
			if (!ValidateUtils.isLetterOrDigit(password)) {
			    ToastManager.show(this,
				    getString(R.string.regist_passs_numorletter_msg));
			    passwordInput.requestFocus();
			} else {
			    // The password is rejected when isLengthAtLeast(password, 6) is false or
			    // isLengthAtLeast(password, 13) is true; both cases show the same message.
			    if (!ValidateUtils.isLengthAtLeast(password, 6)) {
				ToastManager.show(this,
					getString(R.string.regist_passlen_msg));
				passwordInput.requestFocus();
			    } else {
				if (ValidateUtils.isLengthAtLeast(password, 13)) {
				    ToastManager.show(this,
					    getString(R.string.regist_passlen_msg));
				    passwordInput.requestFocus();
				} else {
				    // Reached only after every check has passed.
				    new RegisterTask(RegisterActivity.this).execute(123);
				}
			    }
			}
		    }
		}
	    }
	    break;
	}
    }

}
