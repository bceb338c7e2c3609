/*
 * Drives the password-recovery screen: the user types a phone number, asks for an SMS code, enters
 * it and moves on to a reset screen. A click on the send button checks the number's format, then
 * runs IS_USERNAME_EXSIT, whose result in onProcessData chains GET_VERIFY_CODE; a successful send
 * reveals the code field and starts a 60-second countdown on the button. The next button runs
 * CHECK_VERI_CODE and, on success, opens ResetPasswordActivity, finishing this screen if that
 * returns RESULT_OK. The flags doSendingVeriCode and isTicking, shared by click handlers, text
 * watchers, async callbacks and the timer, keep sends from overlapping and keep typing from
 * re-enabling the button mid-countdown. An SMS receiver registered in onCreate and removed in
 * onDestroy fills in the code automatically.
 */
package com.prisavia.jalsalia.newactivity;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.manage.receiver.SMSBroadcastReceiver;
import com.prisavia.jalsalia.util.StringHelper;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.VerificationCodeUtil;
import com.prisavia.jalsalia.view.DialogListener;
import com.prisavia.jalsalia.view.DialogViewer;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.ToastUtils;
import com.jalsalia.sdk.middleware.service.UserService;
import com.jalsalia.sdk.rest.RestResult;
import com.jalsalia.sdk.viplog.CpPage;

public class FindPasswordActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Three display states of the send-code button, applied through setSendVeriCodeButtonState.
	 */
	private final static int STATE_DISABLE = 0;

	private final static int STATE_ENABLE_SEND_VERIFY_CODE = 1;

	private final static int STATE_SEDDING_VERIFY_CODE = 2;

	private final static String TITLE = "找回密码";

	private final static int IS_USERNAME_EXSIT = 0;// 校验用户名是否存在异步请求

	private final static int GET_VERIFY_CODE = 1;// 发送验证码异步请求

	private final static int CHECK_VERI_CODE = 2;// 校验验证码异步请求

	private Button mSendVeriCodeButton;

	private Button mNextBtn;

	private EditText mUserNameEditText;

	private View userDelView;

	private View smsVerifyDelView;

	/**
	 * Last state applied to the send button; starting at -1, outside the three states, makes the
	 * first setSendVeriCodeButtonState call always take effect.
	 */
	private int curSendButtonState = -1;

	private LinearLayout expandLayout;

	private TextView phone_customer;

	private EditText sms_verify_code;

	private CountDownTimer mCountTimer;

	/**
	 * Number passed to the username check, later shown in the code field's hint; cleared when the
	 * account does not exist.
	 */
	String sendingNumber = "";

	/**
	 * True from a send click until the check-and-send chain ends, and further send clicks are
	 * ignored while it is set. It is reset on an invalid number, a missing account, a non-1 check
	 * result, the send result, or any exception.
	 */
	boolean doSendingVeriCode = false;

	/**
	 * True while the countdown runs; the username watcher leaves the send button alone then, so
	 * only the timer decides when it comes back.
	 */
	private boolean isTicking = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_password_layout);
		initTileView(TITLE);
		mUserNameEditText = (EditText) findViewById(R.id.username);
		mUserNameEditText.setHint(R.string.regist_phone_tip);
		// Caps input at 11 characters and brings up the phone keypad, matching the phone-number
		// check done on send.
		mUserNameEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		mUserNameEditText.setInputType(InputType.TYPE_CLASS_PHONE);
		userDelView = findViewById(R.id.username_del);
		userDelView.setOnClickListener(this);
		mUserNameEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (null != s && s.length() > 0) {
					userDelView.setVisibility(View.VISIBLE);
				} else {
					userDelView.setVisibility(View.GONE);
				}
				// Any non-empty text enables sending here, while the stricter phone-format check
				// waits until the click; during a countdown the button keeps its timer state.
				if (null != s && s.length() > 0 && !isTicking) {
					setSendVeriCodeButtonState(STATE_ENABLE_SEND_VERIFY_CODE);
				} else if (!isTicking) {
					setSendVeriCodeButtonState(STATE_DISABLE);
				}
				setNextButtonStatus();
			}
		});
		mSendVeriCodeButton = (Button) findViewById(R.id.send_verification_code_button);
		mSendVeriCodeButton.setVisibility(View.VISIBLE);
		mSendVeriCodeButton.setOnClickListener(this);
		// Starts disabled because the number field is empty at this point.
		setSendVeriCodeButtonState(STATE_DISABLE);
		expandLayout = (LinearLayout) findViewById(R.id.expand_layout);
		expandLayout.setVisibility(View.GONE);
		mNextBtn = (Button) findViewById(R.id.next_button);
		mNextBtn.setOnClickListener(this);
		// Enabled at first; the watchers call setNextButtonStatus on every edit, which then ties
		// it to both fields being filled.
		mNextBtn.setEnabled(true);
		sms_verify_code = (EditText) findViewById(R.id.verify_et);
		smsVerifyDelView = findViewById(R.id.sms_verify_del);
		smsVerifyDelView.setOnClickListener(this);
		sms_verify_code.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (null != s && s.length() > 0) {
					smsVerifyDelView.setVisibility(View.VISIBLE);
				} else {
					smsVerifyDelView.setVisibility(View.GONE);
				}
				setNextButtonStatus();
			}
		});
		phone_customer = (TextView) findViewById(R.id.phone_service);
		phone_customer.setOnClickListener(this);
		// Paired with unRegistReceiver in onDestroy.
		registReceiver();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		CpPage.enter("page_weipintuan_send_pwd");
	}
	
	/**
	 * Enables the next button only when the trimmed account is non-empty and the code is
	 * non-empty; a code made of spaces still counts as filled because it is not trimmed here.
	 */
	private void setNextButtonStatus() {
		String account = null;
		String vericode = null;
		if (null != mUserNameEditText)
			account = mUserNameEditText.getText().toString();
		if (null != sms_verify_code)
			vericode = sms_verify_code.getText().toString();
		if (null != mNextBtn) {
			if (!TextUtils.isEmpty(account.trim()) && !TextUtils.isEmpty(vericode)) {
				mNextBtn.setEnabled(true);
			} else {
				mNextBtn.setEnabled(false);
			}
		}
	}

	/**
	 * Sets the header title, hides the right-hand view and wires the left button to onClick, where
	 * it finishes the activity.
	 */
	public void initTileView(String TITLE) {
		TextView titleTextView = (TextView) findViewById(R.id.title_view);
		if (titleTextView != null) {
			titleTextView.setText(TITLE);
		}
		findViewById(R.id.right_view).setVisibility(View.GONE);
		ImageView closeButton = (ImageView) findViewById(R.id.left_button);
		closeButton.setVisibility(View.VISIBLE);
		closeButton.setOnClickListener(this);
	}

	/**
	 * Performs the request for each action code and returns the raw result, which onProcessData
	 * receives with the same code. For IS_USERNAME_EXSIT a missing or blank number returns null
	 * without a request; otherwise the number is remembered in sendingNumber. The other two
	 * actions read the fields' current trimmed text rather than any passed parameters, so they are
	 * started with an empty parameter array.
	 */
	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		Object object = null;
		switch (action) {
			case IS_USERNAME_EXSIT: {
				if (params == null || params[0] == null) {
					break;
				}
				String UserName = (String) params[0];
				if (Utils.isNull(UserName)) {
					break;
				} else {
					sendingNumber = UserName;
					UserService userservice = new UserService(this);
					object = userservice.isUserNameValid(UserName);
					break;
				}
			}
			case GET_VERIFY_CODE: {
				UserService userservice = new UserService(this);
				object = userservice.createSMSVeriCode(mUserNameEditText.getText().toString().trim(), "forget_pwd");
				break;
			}
			case CHECK_VERI_CODE: {
				UserService userservice = new UserService(this);
				object = userservice.checkVeriCode(mUserNameEditText.getText().toString().trim(), sms_verify_code
						.getText().toString().trim());
				break;
			}
		}
		return object;
	}

	/**
	 * Handles each result, treating code 1 as success. A username check returning the string false
	 * means no account, and anything else chains GET_VERIFY_CODE, so doSendingVeriCode stays set
	 * until the send result arrives. A successful send shows the code area, names sendingNumber in
	 * its hint, focuses it and starts the countdown. A successful code check passes the code and
	 * number to ResetPasswordActivity with request code 0; a failed one shows the server message
	 * and places the cursor at the end of the code.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void onProcessData(int action, Object data, Object... params) throws Exception {
		switch (action) {
			case IS_USERNAME_EXSIT: {
				if (data != null) {
					RestResult<String> restResult = (RestResult<String>) data;
					if (restResult.code == 1) {
						String result = restResult.data;
						if ("false".equals(result)) {
							ToastUtils.show(this, getString(R.string.account_not_exit));
							this.sendingNumber = "";
							this.doSendingVeriCode = false;
						} else {
							async(GET_VERIFY_CODE,new Object[0]);
						}
					} else {
						this.doSendingVeriCode = false;
						ToastUtils.show(this, restResult.msg);
					}
				}
				break;
			}
			case GET_VERIFY_CODE: {
				this.doSendingVeriCode = false;
				if (data != null) {
					RestResult result = (RestResult) data;
					if (result.code == 1) {
						expandLayout.setVisibility(View.VISIBLE);
						sms_verify_code.setHint("填写验证码,已发送至 " + this.sendingNumber);
						setCursor(sms_verify_code, 0);
						setSendVeriCodeButtonState(STATE_SEDDING_VERIFY_CODE);
						startCountDown();
					} else {
						ToastUtils.show(this, result.msg);
					}
				}
				break;
			}
			case CHECK_VERI_CODE: {
				hideLoading();
				if (data != null) {
					RestResult restResult = (RestResult) data;
					if (restResult.code == 1) {
						Intent intent = new Intent(this, ResetPasswordActivity.class);
						intent.putExtra("VERI_CODE", sms_verify_code.getText().toString().trim());
						intent.putExtra("USER_NAME", mUserNameEditText.getText().toString().trim());
						this.startActivityForResult(intent, 0);
					} else {
						ToastUtils.show(this, restResult.msg);
						setCursor(sms_verify_code, sms_verify_code.getText().toString().length());
					}
				}
				break;
			}
		}
	}

	/**
	 * Any failure frees the send button for another attempt; the loading dialog is dismissed only
	 * for CHECK_VERI_CODE, the one action that shows it.
	 */
	@Override
	public void onException(int action, Exception e, Object... params) {
		this.doSendingVeriCode = false;
		if (action == CHECK_VERI_CODE) {
			hideLoading();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.username_del:
				mUserNameEditText.setText("");
				break;
			case R.id.send_verification_code_button: {
				// Drops repeated taps while a check or send is still pending; an invalid number
				// clears the flag at once so the user can retry.
				if (!doSendingVeriCode) {
					doSendingVeriCode = true;
					String phoneNumber = mUserNameEditText.getText().toString().trim();
					if (!StringHelper.isPhone(phoneNumber)) {
						ToastUtils.show(this, "这不是有效的手机号码");
						doSendingVeriCode = false;
					} else {
						this.async(IS_USERNAME_EXSIT, phoneNumber);
					}
				}
				break;
			}
			case R.id.sms_verify_del:
				sms_verify_code.setText("");
				break;
			case R.id.phone_service:
				// Offers a dialog with the support number; its left button opens the dialer with
				// the number filled in through the dial action, which does not place the call
				// itself.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						DialogViewer view = new DialogViewer(FindPasswordActivity.this, "如需找回密码\n请联系电话客服"
								+ FindPasswordActivity.this.getString(R.string.account_customer_phone_f2),
								FindPasswordActivity.this
								.getString(R.string.connect_customer), FindPasswordActivity.this
								.getString(R.string.disconnect_customer), new DialogListener() {

							@Override
							public void onDialogClick(Dialog dialog, boolean isLeftButonClick, boolean isRightButtonClick) {
								if (isLeftButonClick) {
									Intent call_intent = new Intent("android.intent.action.DIAL", Uri
											.parse("tel:" + FindPasswordActivity.this
													.getString(R.string.account_customer_phone)));
									startActivity(call_intent);
								}
							}
						});
						view.show();
					}
				});
				break;
			case R.id.next_button: {
				// Loading is shown before the code check and dismissed by onProcessData or
				// onException for CHECK_VERI_CODE.
				if (this.paramsValueIsValid()) {
					showLoading();
					this.async(CHECK_VERI_CODE,new Object[0]);
				}
				break;
			}
			case R.id.left_button: {
				finish();
				break;
			}
		}
	}

	/**
	 * Checks the raw, untrimmed fields and moves focus to the first empty one; for example an
	 * empty number field shows a toast and puts the cursor at 0 there, without looking at the code
	 * field.
	 */
	private boolean paramsValueIsValid() {
		boolean result = false;
		if (mUserNameEditText.getText().toString().equals("")) {
			ToastUtils.show(this, "手机号不能为空");
			setCursor(mUserNameEditText, 0);
		} else if (sms_verify_code.getText().toString().equals("")) {
			ToastUtils.show(this, "验证码不能为空");
			setCursor(sms_verify_code, 0);
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * Does nothing when state equals the current one, so repeated watcher calls do not reset the
	 * text; during a countdown onTick changes the text without changing the state, which stays
	 * STATE_SEDDING_VERIFY_CODE until onFinish.
	 */
	private void setSendVeriCodeButtonState(int state) {
		if (state != curSendButtonState) {
			curSendButtonState = state;
			switch (state) {
				case STATE_DISABLE: {
					mSendVeriCodeButton.setEnabled(false);
					mSendVeriCodeButton.setText("发送验证码");
				}
					break;
				case STATE_ENABLE_SEND_VERIFY_CODE: {
					mSendVeriCodeButton.setEnabled(true);
					mSendVeriCodeButton.setText("发送验证码");
				}
					break;
				case STATE_SEDDING_VERIFY_CODE: {

					mSendVeriCodeButton.setEnabled(false);

					mSendVeriCodeButton.setText("60秒");

				}
					break;
			}
		}
	}

	/**
	 * Creates the timer once and reuses it, and each start restarts the full 60 seconds. It ticks
	 * every second and shows whole seconds left, so 42300 ms shows 42. On finish the button is
	 * enabled only if the field still holds a valid phone number, otherwise it is disabled.
	 */
	private void startCountDown() {
		if (mCountTimer == null) {
			setSendVeriCodeButtonState(STATE_SEDDING_VERIFY_CODE);
			mCountTimer = new CountDownTimer(60000l, 1000l) {

				@Override
				public void onTick(long time) {
					mSendVeriCodeButton.setText((time / 1000l) + "秒");
				}

				@Override
				public void onFinish() {
					isTicking = false;
					if ((null != mUserNameEditText)
							&& StringHelper.isPhone(mUserNameEditText.getText().toString().trim())) {
						setSendVeriCodeButtonState(STATE_ENABLE_SEND_VERIFY_CODE);
					} else {
						setSendVeriCodeButtonState(STATE_DISABLE);
					}
				}
			};
		}
		mCountTimer.start();
		// Set after start so the watcher stops touching the button until onFinish clears it.
		isTicking = true;
	}

	/**
	 * Focuses the field and moves the cursor to index, which must lie between 0 and the current
	 * text length.
	 */
	private void setCursor(EditText editText, int index) {
		editText.requestFocus();// resume focus
		editText.setSelected(true);
		Spannable spanText = editText.getText();
		Selection.setSelection(spanText, index);
	}

	/**
	 * Cancels the timer so no tick or finish touches the views after destruction, and removes the
	 * SMS receiver registered in onCreate.
	 */
	@Override
	protected void onDestroy() {
		if (mCountTimer != null) {
			mCountTimer.cancel();
		}
		unRegistReceiver();
		super.onDestroy();
	}

	SMSBroadcastReceiver mSMSBroadcastReceiver;

	/**
	 * Listens for incoming SMS at the highest priority an int allows, handing the receiver a
	 * keyword filter. For a message at least 6 characters long, the code is extracted using that
	 * keyword and written into the code field, or the field is cleared when none is found; either
	 * way the field's watcher updates the next button.
	 */
	private void registReceiver() {
		mSMSBroadcastReceiver = new SMSBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		intentFilter.setPriority(Integer.MAX_VALUE);
		registerReceiver(mSMSBroadcastReceiver, intentFilter);
		String[] filters = {"正点购找回密码验证码"};
		mSMSBroadcastReceiver.setOnReceivedMessageListener(new SMSBroadcastReceiver.MessageListener() {
			@Override
			public void onReceived(String sender, String message) {
				if (sms_verify_code != null && !Utils.isNull(message) && message.length() >= 6) {
					String veriCode = VerificationCodeUtil.getVericodeFromMsg("正点购找回密码验证码", message);
					sms_verify_code.setText(Utils.isNull(veriCode) ? "" : veriCode);
				}
			}
		}, filters);
	}

	private void unRegistReceiver() {
		// The receiver field is nulled right after unregistering, so it is not reused.
		unregisterReceiver(mSMSBroadcastReceiver);
		mSMSBroadcastReceiver = null;
	}

	/**
	 * RESULT_OK from the reset screen ends this one too; any other result leaves it open, whatever
	 * the request code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
			case RESULT_OK: {
				finish();
				break;
			}
			default:
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Wrappers for the shared progress dialog used around the code check.
	 */
	void hideLoading() {
		SimpleProgressDialog.dismiss();
	}

	void showLoading() {
		SimpleProgressDialog.show(this);
	}
}
