/*
 * Lets the user set a new password for the account given by the USER_NAME extra, using the
 * VERI_CODE extra; both are read once in onCreate. A TextWatcher shows the clear button while the
 * field has text and sets the reset button's enabled state. Tapping reset validates the text and,
 * if it passes, calls async(RESET_PASSWORD), whose onConnection sends userName, veriCode and the
 * password to UserService.resetPassword. A RestResult code of 1 calls PreferencesUtils.logout,
 * sets RESULT_OK and finishes. Any other code shows the server message, and an exception shows a
 * generic failure toast.
 */
package com.prisavia.jalsalia.newactivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.StringHelper;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.view.ToastUtils;
import com.jalsalia.sdk.middleware.service.UserService;
import com.jalsalia.sdk.rest.RestResult;
import com.jalsalia.sdk.viplog.CpPage;

/**
 * ResetPasswordActivity
 * 
 * 重置密码页
 */
public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageView mPswDisplayFormatSetView;
	/**
	 * True while the field masks its characters; flipped by the password_vis button.
	 */
	private boolean pswDisplayAsCipher = true;
	EditText passwordView;
	Button resetBtn;
	/**
	 * Captured on each reset tap and read later by onConnection, so the request sends the text as
	 * it was at tap time.
	 */
	String password;
	private View pswDelView;
	
	public static final String LOGIN_TO_ID = "personal_activity";
	private final static int RESET_PASSWORD = 0;
	private final static String TITLE = "密码重置"; 
	
	private String veriCode = "";
	private String userName = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.reset_password_layout);
		// 初始化标题栏样式
		this.initTileView(TITLE);

		Intent intent = getIntent();
		veriCode = intent.getStringExtra("VERI_CODE");
		userName = intent.getStringExtra("USER_NAME");
		
		resetBtn = (Button) this.findViewById(R.id.reset_button);
		resetBtn.setOnClickListener(this);
		resetBtn.setEnabled(false);
		passwordView = (EditText) this.findViewById(R.id.password);// 密码
	
		pswDelView = this.findViewById(R.id.password_del);
		pswDelView.setOnClickListener(this);
		passwordView.addTextChangedListener(new TextWatcher() {

			// Holds the latest text from onTextChanged, which runs before afterTextChanged, so the
			// enable check below sees the current content.
			String temp = "";

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				temp = s.toString();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
				if (s!=null && s.length() > 0) {
					pswDelView.setVisibility(View.VISIBLE);
				} else {
					pswDelView.setVisibility(View.GONE);
				}
				
				// The button's enabled state follows Utils.isNull on that text; clearing the field
				// disables it again.
				if(!Utils.isNull(temp)){
					resetBtn.setEnabled(true);
				}else{
					resetBtn.setEnabled(false);
				}
			}
		});
		
		mPswDisplayFormatSetView = (ImageView) findViewById(R.id.password_vis);
		mPswDisplayFormatSetView.setOnClickListener(this);
		
		super.onCreate(savedInstanceState);
	}

	
	/**
	 * onResume(记录页面进入)
	 */
	@Override
	protected void onResume() {
		super.onResume();
		CpPage.enter("page_weipintuan_setpwd");

	}

	// 初始化标题栏
	public void initTileView(String title) {
		// 设置标题
		TextView tv = (TextView) this.findViewById(R.id.title_view);
		// The title view is optional, but right_view and left_button are used without a null
		// check, so the layout must contain both; left_button routes to onClick, which finishes.
		if (tv != null) {
			tv.setText(title);
		}
		this.findViewById(R.id.right_view).setVisibility(View.GONE);
		ImageView left = (ImageView) this.findViewById(R.id.left_button);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(this);
	}

	/**
	 * 点击返回按钮
	 */
	@Override
	public void onBackPressed() {
		this.finish();
		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
// banner 返回按钮
		case R.id.left_button: {
			this.finish();
			break;
		}

		case R.id.password_del:
			passwordView.setText("");
			break;

		case R.id.password_vis: {
			// Toggles between plain display (HideReturnsTransformationMethod) and masked display
			// (PasswordTransformationMethod).
			if (pswDisplayAsCipher) {
				pswDisplayAsCipher = false;
				passwordView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

			} else {
				pswDisplayAsCipher = true;
				passwordView.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			
			// Puts the cursor back at the end of the text after the display switch.
			setCursor(passwordView,passwordView.getText().toString().length());
			break;
		}
		case R.id.reset_button:
			password = passwordView.getText().toString(); // 密码
			
			// Empty text gets a prompt toast; text failing StringHelper.isValidPasswordNew gets
			// the format error and refocuses the field. Only text that passes both checks starts
			// the request.
			if (password.equals("")) {
				ToastUtils.show(this, "请输入密码");
			} else if (!StringHelper.isValidPasswordNew(password))
			{
				ToastUtils.show(this,this.getString(
						R.string.regist_passs_format_error));
				setCursor(passwordView,password.length());
			}
			else {
				async(RESET_PASSWORD);
			}
			break;
		}
	}
	
	/**
	 * Focuses the field and places the cursor at offset count; callers pass the text length, and
	 * count must not exceed it.
	 */
	private void setCursor(EditText editText, int count) {
		editText.requestFocus();
		Editable editable = editText.getText();
		Selection.setSelection(editable, count);
	}

	@Override
	public Object onConnection(int action, Object... param) throws Exception {
		Object result = null;
		if (action == RESET_PASSWORD)
		{
			UserService userService = new UserService(this);
			result = userService.resetPassword(userName, veriCode, password);
		}
		return result;
	}
	@Override
	public void onProcessData(int action, Object resultObj, Object... param)
			throws Exception {
		// A null result does nothing; otherwise code 1 means success and any other code shows
		// result.msg.
		if (action == RESET_PASSWORD && resultObj != null) {
			RestResult result = (RestResult) resultObj;
			if (result.code == 1) {
				ToastUtils.show(this, "密码修改成功");
				PreferencesUtils.logout(this);
				this.setResult(RESULT_OK);
				finish();
			} else {
				ToastUtils.show(this, result.msg);
			}
		}
	}

	@Override
	public void onException(int action, Exception e, Object... param) {
		// Any exception from the reset call gets the same retry-later toast.
		if (action == RESET_PASSWORD) {
			ToastUtils.show(this, "密码重置失败，请稍后重试");
		}
	}
}
