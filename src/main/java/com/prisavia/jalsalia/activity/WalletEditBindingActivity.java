/*
 * Runs an SMS check on the phone number passed in the intent before moving on to rebinding the
 * phone or setting the wallet password. init reads the intent extras, shows the masked number and
 * wires the buttons. Button taps call async with a request id. onConnection makes the matching
 * WalletService call, and onProcessData or onException updates the views for that id. A successful
 * code request starts a 60-second countdown that keeps the get-code button disabled. A successful
 * check opens the screen chosen by walletBindingType and then finishes. mobile_num,
 * walletBindingType and the timer are shared by all these steps.
 */
package com.prisavia.jalsalia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.MultiNavUserActivity;
import com.prisavia.jalsalia.util.StringHelper;
import com.prisavia.jalsalia.view.DialogListener;
import com.prisavia.jalsalia.view.DialogViewer;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.ToastUtils;
import com.jalsalia.sdk.middleware.model.WalletCheckVerifyCodeResult;
import com.jalsalia.sdk.middleware.model.WalletGetVerifyCodeResult;
import com.jalsalia.sdk.middleware.service.WalletService;

public class WalletEditBindingActivity extends MultiNavUserActivity implements View.OnClickListener {

	private TextView titleText = null;
	private TextView phoneNumTextView = null;
	private Button getCodeButton = null;
	private EditText smsCodeEdit = null;
	private TextView smsCodeError = null;
	private Button sendCodeButton = null;

	/**
	 * Raw number from the intent. It is sent unmasked to both service calls and forwarded to the
	 * next screen; only the label shows the masked form.
	 */
	private String mobile_num = null;
	private String title = null;	
	private WalletEditBindingDownTimer walletEditBindingDownTimer = null;
	/**
	 * Read from the TYPE extra. It only decides which activity onProcessData opens after a
	 * successful check.
	 */
	private int walletBindingType = 0;
	private WalletService walletService = null;
	private int verify_time = 0;
	
	private ImageView wallet_password_back;
	
	public final static String TITLE = "title";
	public static final String TYPE = "type";

	public static final int WALLET_EDIT_BINDING = 0;
	public static final int WALLET_EDIT_PASSWORD = 1;
	/**
	 * Copied from the intent and passed on unchanged, but only to WalletBindActivity.
	 */
	private String from_withdraw;

	/**
	 * Request ids given to async and handed back to onConnection, onProcessData and onException to
	 * pick the branch.
	 */
	public static final int WALLET_BINDING_GETSMSCODE = 100010;
	public static final int WALLET_BINDING_SUMBITCODE = 100011;
	
	/**
	 * Tags for setViewState and setViewState2, where any value other than OPEN disables the view.
	 */
	private static final int CLOSE = 0;
	private static final int OPEN = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallet_edit_binding);
		init();
		switch (walletBindingType) {
		case WALLET_EDIT_BINDING:
			break;
		case WALLET_EDIT_PASSWORD:
			break;
		default:
			break;
		}
	}
	
	private void init() {
		titleText = (TextView) findViewById(R.id.orderTitle);
		phoneNumTextView = (TextView) findViewById(R.id.wallet_editbinding_num);
		getCodeButton = (Button) findViewById(R.id.wallet_editbinding_get);
		smsCodeError = (TextView) findViewById(R.id.wallet_editbinding_smscode_error);
		smsCodeEdit = (EditText) findViewById(R.id.wallet_editbinding_smscode);
		sendCodeButton = (Button) findViewById(R.id.wallet_editbinding_sumbit);
		// Submit starts disabled; the text watcher below enables it once the code field has text.
		setViewState(sendCodeButton, CLOSE);
		
		wallet_password_back = (ImageView) findViewById(R.id.btn_back);
		wallet_password_back.setVisibility(View.VISIBLE);
		wallet_password_back.setOnClickListener(this);
		
		getCodeButton.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);

		Intent intent = getIntent();
		if (null != intent) {
			title = intent.getStringExtra(TITLE);
			if (null != title) {
				titleText.setText(title);
			}
			// A missing TYPE extra falls back to 0, which is WALLET_EDIT_BINDING.
			walletBindingType = intent.getIntExtra(TYPE, 0);
			from_withdraw = intent.getStringExtra("from_withdraw");
			mobile_num = intent.getStringExtra("mobile_num");
			if (null != mobile_num) {
				String numStr = StringHelper.replacePhoneStr(mobile_num);
				phoneNumTextView.setText(numStr);
			}
		}
		// 60000 ms total with 1000 ms ticks. The timer is created once and started again after
		// each successful code request.
		walletEditBindingDownTimer = new WalletEditBindingDownTimer(1000 * 60, 1000);
		walletService = new WalletService(this);
		
        smsCodeEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// the submit button is only enabled while a code has been entered
				if (s.length() > 0) {
					setViewState(sendCodeButton, OPEN);
				} else {
					setViewState(sendCodeButton, CLOSE);
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops later onTick or onFinish calls from touching this activity's views
		// after it is destroyed.
		if (null != walletEditBindingDownTimer) {
			walletEditBindingDownTimer.cancel();
			walletEditBindingDownTimer = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			showExitDialog();
			break;

		case R.id.wallet_editbinding_get:	
			// Disables both buttons before the request goes out. Submit stays disabled, even with
			// text in the field, until the field changes again.
			setViewState(sendCodeButton, CLOSE);
			setViewState2(getCodeButton, CLOSE);
			smsCodeError.setVisibility(View.INVISIBLE);
			async(WALLET_BINDING_GETSMSCODE);
			break;
		case R.id.wallet_editbinding_sumbit:
			if (null != smsCodeEdit) {
				// With an empty code no request is made. Clearing the field makes the watcher keep
				// submit disabled.
				if (smsCodeEdit.getText().toString().equals("")) {
					smsCodeError.setVisibility(View.VISIBLE);
					smsCodeError.setText(R.string.wallet_edit_entersms_null_error);
					smsCodeEdit.setText("");	
				} else {
					smsCodeError.setVisibility(View.INVISIBLE);
					// The progress dialog is dismissed at the start of onProcessData or
					// onException.
					SimpleProgressDialog.show(this);
					async(WALLET_BINDING_SUMBITCODE);
					}
				}
			break;
		default:
			break;
		}
	}

	@Override
	public Object onConnection(int id, Object... params) throws Exception {
		Object result = null;
		switch (id) {
		case WALLET_BINDING_GETSMSCODE:
			// The same purpose value is sent here and in the check call below.
			result = walletService.WalletGetVerifyCode(mobile_num, "wallet_bind_verifycode");
			break;
		case WALLET_BINDING_SUMBITCODE:
			// The field is read again when the request runs. If it is empty, result stays null and
			// onProcessData only dismisses the dialog.
			if (!smsCodeEdit.getText().toString().equals("")) {
				result = walletService.WalletCheckVerifyCode(mobile_num, "wallet_bind_verifycode",smsCodeEdit.getText().toString());
			}
			break;
		default:
			break;
		}
		return result;
	}

	@Override
	public void onProcessData(int id, Object data, Object... params) {
		// Dismissed for every id, including the get-code request, which never showed the dialog.
		SimpleProgressDialog.dismiss();
		switch (id) {
		case WALLET_BINDING_GETSMSCODE:
			WalletGetVerifyCodeResult walletGetVerifyCodeResult = (WalletGetVerifyCodeResult) data;
			// Only a code that trims to "1" counts as success; " 1 " passes, while "0", a null
			// code or a null result take the failure branch.
			if (null != walletGetVerifyCodeResult && null != walletGetVerifyCodeResult.getCode()
					&& walletGetVerifyCodeResult.getCode().trim().equals("1")) {
				setViewState2(getCodeButton, CLOSE);
				// The get-code button stays disabled until the countdown calls onFinish.
				walletEditBindingDownTimer.start();
			} else {
				// On failure the button gets the re-request label and is enabled again at once. A
				// toast appears only if the result carries a message.
				getCodeButton.setText(getString(R.string.wallet_edit_regetsms));
				getCodeButton.setTextColor(getResources().getColor(R.color.white));
				walletEditBindingDownTimer.cancel();
				setViewState2(getCodeButton, OPEN);
				if (null != walletGetVerifyCodeResult && null != walletGetVerifyCodeResult.getMsg()) {
					ToastUtils.show(WalletEditBindingActivity.this, walletGetVerifyCodeResult.getMsg());
				}
			}
			break;
		case WALLET_BINDING_SUMBITCODE:
			if (null != data) {
				WalletCheckVerifyCodeResult walletCheckVerifyCodeResult = (WalletCheckVerifyCodeResult) data;
				if (null != walletCheckVerifyCodeResult.getCode() && walletCheckVerifyCodeResult.getCode().trim().equals("1")) {

					Intent intent = new Intent();
					// Each target receives the number under its own extra key plus its own title
					// and TYPE value.
					switch (walletBindingType) {
					case WALLET_EDIT_BINDING:
						intent.setClass(WalletEditBindingActivity.this, WalletBindActivity.class);
						intent.putExtra("old_phone_num", mobile_num);
						intent.putExtra(TITLE,getString(R.string.wallet_ed_bind));
						intent.putExtra("from_withdraw", from_withdraw);
						intent.putExtra(TYPE, 11);
						startActivity(intent);
						break;
					case WALLET_EDIT_PASSWORD:
						intent.setClass(WalletEditBindingActivity.this,WalletPassWordActivity.class);
						intent.putExtra("phone", mobile_num);
						intent.putExtra(TITLE,getString(R.string.walletPassword));
						intent.putExtra(TYPE, 2);
						startActivity(intent);
						break;
					default:
						break;
					}
					// Runs for every type, so an unknown type closes this screen without opening
					// another.
					finish();
				} else {

					// The server message replaces the default text when present. Clearing the
					// field and cancelling the countdown let the user request a fresh code
					// straight away.
					String errorStr = getString(R.string.wallet_edit_entersms_error);
					if (null != walletCheckVerifyCodeResult.getMsg()) {
						errorStr = walletCheckVerifyCodeResult.getMsg();
					}
					smsCodeError.setVisibility(View.VISIBLE);
					smsCodeError.setText(errorStr);
					smsCodeEdit.setText("");						
					getCodeButton.setText(getString(R.string.wallet_edit_regetsms));
					getCodeButton.setTextColor(getResources().getColor(R.color.white));
					walletEditBindingDownTimer.cancel();
					setViewState2(getCodeButton, OPEN);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onException(int id, Exception exception, Object... params) {
		SimpleProgressDialog.dismiss();
		switch (id) {
		// A network failure on the code request restores the get-code button the same way a failed
		// response does.
		case WALLET_BINDING_GETSMSCODE:
			getCodeButton.setText(getString(R.string.wallet_edit_regetsms));
			getCodeButton.setTextColor(getResources().getColor(R.color.white));
			walletEditBindingDownTimer.cancel();
			setViewState2(getCodeButton, OPEN);
			ToastUtils.show(WalletEditBindingActivity.this, getString(R.string.network_connection_msg));
			break;
		case WALLET_BINDING_SUMBITCODE:
			// A failed check only shows the error and clears the field; the get-code button and
			// timer are left as they were.
			smsCodeError.setVisibility(View.VISIBLE);
			smsCodeError.setText(R.string.network_connection_msg);
			smsCodeEdit.setText("");
			break;
		default:
			break;
		}
	}

	private void showExitDialog() {
		DialogViewer dialogViewer = new DialogViewer(WalletEditBindingActivity.this,getString(R.string.wallet_edit_finsihtips),
							     new DialogListener() {

									@Override
									public void onDialogClick(Dialog dialog,boolean isLeftButonClick, boolean isRightButtonClick) {
										
										// Only the right button closes the activity; a left click
										// leaves the screen open.
										if (isRightButtonClick) {
											finish();
										}
									}
								});
		dialogViewer.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
		// The back key is consumed (returns true) and replaced by the exit dialog. Other keys
		// return false without calling super.
		case KeyEvent.KEYCODE_BACK:
			handled = true;
			showExitDialog();
			break;
			default:
				break;
		}
		return handled;
	}

	/**
	 * An inner class, so it can reach the activity's buttons and resources directly.
	 */
	class WalletEditBindingDownTimer extends CountDownTimer {

		public WalletEditBindingDownTimer(long millisInFuture,
				long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// When the countdown ends, the get-code button gets the re-request label and is
			// enabled again, and any code error is hidden.
			getCodeButton.setText(getString(R.string.wallet_edit_regetsms));
			getCodeButton.setTextColor(getResources().getColor(R.color.white));
			setViewState2(getCodeButton, OPEN);
			smsCodeError.setVisibility(View.INVISIBLE);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Each tick disables the button again and shows whole seconds left, e.g. 45000 ms
			// gives 45 and 58999 ms gives 58 by integer division.
			setViewState2(getCodeButton, CLOSE);
			getCodeButton.setText((millisUntilFinished / 1000) + "秒后重新获取");
			getCodeButton.setTextColor(getResources().getColor(
					R.color.app_text_gray));
		}

	}
	
	/**
	 * Used for the submit button. It sets both the background and the text colour for each state.
	 */
	private void setViewState(View v, int tag){
		if (tag == OPEN) {
			v.setEnabled(true);
			if (v instanceof Button) {
				v.setBackgroundResource(R.drawable.btn_again_active);
				((Button) v).setTextColor(getResources().getColor(R.color.white));
			}
		}else{
			v.setEnabled(false);
			if (v instanceof Button) {
				v.setBackgroundResource(R.drawable.btn_purple_disable);
				((Button) v).setTextColor(getResources().getColor(R.color.app_text_load_fail));
			}
		}
	}
	
	/**
	 * Used for the get-code button. It only swaps the background, so callers and the timer set the
	 * text colour themselves.
	 */
	private void setViewState2(View v, int tag){
		if (tag == OPEN) {
			v.setEnabled(true);
			if (v instanceof Button) {
				v.setBackgroundResource(R.drawable.btn_purple_small_normal);
			}
		}else{
			v.setEnabled(false);
			if (v instanceof Button) {
				v.setBackgroundResource(R.drawable.btn_pink_middle_normal);
			}
		}
	}
}
