/*
 * Verifies the user before a wallet withdrawal. On start it requests an SMS code for the phone
 * number passed in the intent. The user then enters the code and the wallet password; the code is
 * checked on the server, and only if that check returns code "1" is the withdrawal submitted with
 * the password. Each network step starts with async and an action id; onConnection makes the
 * service call for that id, and onProcessData or onException handle its outcome, so the three
 * steps run as a chain. A 60-second countdown locks the resend button between code requests, and
 * handleMessage id 6 replaces the phone number in use.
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
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.fragment.IMessageHandler;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.StringHelper;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.log.Cp;
import com.prisavia.jalsalia.view.DialogListener;
import com.prisavia.jalsalia.view.DialogViewer;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.ToastUtils;
import com.jalsalia.sdk.middleware.model.WalletCheckVerifyCodeResult;
import com.jalsalia.sdk.middleware.model.WalletGetVerifyCodeResult;
import com.jalsalia.sdk.middleware.service.WalletService;
import com.jalsalia.sdk.rest.RestResult;
import com.jalsalia.sdk.viplog.CpEvent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 提现前验证手机号和钱包密码
 */
public class WalletBindCardActivity extends BaseActivity implements
		View.OnClickListener, IMessageHandler {

	/**
	 * 跳转类型：0：修改绑定手机号，1：忘记密码
	 */
	public static final String TYPE = "type";
	private TextView headerTitle;
	private TextView txt_phone;
	private TextView txt_update_phone;
	private EditText txt_verify_code;
	private EditText txt_password;
	private Button btn_resendcode;
	private Button btn_verify_submit;
	private TextView txt_forget_pwd;
	private TextView error_tips;
	private ImageView btn_back;
	private ImageView del_password;
	/**
	 * Set from the intent extra "mobile_num" and replaced by handleMessage id 6; every later code
	 * request and check uses the current value.
	 */
	private String mobile_num;
	/**
	 * The action ids passed to async are the same values that onConnection, onProcessData and
	 * onException switch on, so they must stay distinct.
	 */
	private static final int GET_VERIFY_CODE = 111;
	private static final int SUBMIT_VERIFY_CODE = 112;
	private static final int SUBMIT_WITHDRAWAL = 113;
	/**
	 * Passed unchanged to both WalletGetVerifyCode and WalletCheckVerifyCode.
	 */
	private static final String ACTIVITY_CODE = "wallet_withdrawal_verifycode";
	private String userToken;
	private WalletService walletService;
	public static final String WITHDRAWAL_MONEY = "withdrawal_money";
	private String withdrawal_money;
	/**
	 * Holds the trimmed password captured at the last submit click; checkPassword validates it and
	 * SUBMIT_WITHDRAWAL sends it.
	 */
	private String password;
	/**
	 * These are tag values for setViewState, which enables a view only for 1 and disables it for
	 * any other value.
	 */
	private static final int CLOSE=0;
	private static final int OPEN=1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before getData, because getData writes the masked number into
		// txt_phone.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallet_bind_card);
		BaseApplication.registerMessageHandler(this);
		initView();
		getData();
		initListener();
	}

	private void getData() {
		Intent intent = getIntent();
		if (intent != null) {
			mobile_num = intent.getStringExtra("mobile_num");
			String str_num = StringHelper.replacePhoneStr(mobile_num);
			txt_phone.setText(str_num);
			withdrawal_money = intent.getStringExtra(WITHDRAWAL_MONEY);
		}
		walletService = new WalletService(this);
		userToken = PreferencesUtils.getUserToken(this);
		// A code is requested as soon as the screen opens; the progress dialog shown next is
		// dismissed in onProcessData or onException.
		async(GET_VERIFY_CODE);
		SimpleProgressDialog.show(this);
		
	}

	private void initView() {
		headerTitle = (TextView) findViewById(R.id.orderTitle);
		headerTitle.setText("验证手机号和密码");
		txt_phone = (TextView) findViewById(R.id.txt_phone);
		txt_update_phone = (TextView) findViewById(R.id.txt_update_phone);
		txt_verify_code = (EditText) findViewById(R.id.txt_verify_code);
		txt_forget_pwd = (TextView) findViewById(R.id.txt_forget_pwd);
		error_tips = (TextView) findViewById(R.id.error_tips);
		btn_resendcode = (Button) findViewById(R.id.btn_resendcode);
		btn_verify_submit = (Button) findViewById(R.id.btn_verify_submit);
		txt_password = (EditText) findViewById(R.id.txt_password);
		del_password = (ImageView) findViewById(R.id.del_password);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		// Submit starts disabled, and the password field stays disabled until a code is typed or
		// the code request succeeds.
		setViewState2(btn_verify_submit, 0);
		txt_password.setEnabled(false);
		btn_resendcode.setVisibility(View.VISIBLE);
		setTextWatcher();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void setTextWatcher() {
		txt_verify_code.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any typed code enables the password field; clearing the code later does not
				// disable it again.
				if (s.length() > 0) {
					txt_password.setEnabled(true);
				}
			}
		});
		txt_password.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Submit and the delete icon both follow whether the password is empty, so
				// clearing the field with setText("") also disables submit.
				if (s.length() > 0) {
					setViewState2(btn_verify_submit, 1);
					del_password.setVisibility(View.VISIBLE);
				} else {
					setViewState2(btn_verify_submit, 0);
					del_password.setVisibility(View.GONE);
				}
			}
		});
	}

	private void initListener() {
		btn_resendcode.setOnClickListener(this);
		btn_verify_submit.setOnClickListener(this);
		del_password.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		txt_update_phone.setOnClickListener(this);
		txt_forget_pwd.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btn_back:
			showExitDialog();
			break;
		case R.id.btn_resendcode:
			// No progress dialog is shown here; the resend button is disabled only once a
			// successful response arrives.
			async(GET_VERIFY_CODE);
			
			break;
		case R.id.txt_update_phone:// 重新绑定
			// TYPE 0 opens the screen in rebind-phone mode, with the current number and a marker
			// that it came from withdrawal.
			intent.setClass(this, WalletEditBindingActivity.class);
			intent.putExtra(TYPE, 0);
			intent.putExtra("mobile_num", mobile_num);
			intent.putExtra(
					"title",
					getResources()
							.getString(R.string.wallet_ed_bind));
			intent.putExtra("from_withdraw", "walletBindCardActivity");
			startActivity(intent);
			break;
		case R.id.del_password:
			txt_password.setText("");
			break;
		case R.id.btn_verify_submit:// 提交
			 // Trimming means surrounding spaces are ignored; for example, " abc123 " is checked
			 // as "abc123".
			 password=txt_password.getText().toString().trim();
			if (checkPassword()) {
				SimpleProgressDialog.show(this);
				async(SUBMIT_VERIFY_CODE);
			}else{
				// An invalid password shows the rule and clears the field, which through the
				// watcher disables submit again.
				error_tips.setVisibility(View.VISIBLE);
				error_tips.setText("请输入6-20字母、数字组合");
				txt_password.setText("");
				
			}
			break;
		case R.id.txt_forget_pwd:// 忘记密码
			intent.setClass(this, WalletEditBindingActivity.class);
			// TYPE 1 opens the same screen in forgotten-password mode.
			intent.putExtra(TYPE, 1);
			intent.putExtra("mobile_num", mobile_num);
			intent.putExtra("title", getResources()
					.getString(R.string.walletPassword));
			startActivity(intent);

			break;

		default:
			break;
		}
	}
	 /**
	  * The timer runs for 60000 ms with a 1000 ms tick. Integer division gives whole seconds, so a
	  * tick at 59400 ms shows 59. onDestroy nulls this field, which is why every use checks for
	  * null.
	  */
	 CountDownTimer timer = new CountDownTimer(60000, 1000) {  
         @Override  
         public void onTick(long millisUntilFinished) {  
         	btn_resendcode.setText(millisUntilFinished / 1000+"秒后重新获取");
         	btn_resendcode.setTextColor(getResources().getColor(R.color.app_text_gray));
         }  
         @Override  
         public void onFinish() { 
         	setViewState(btn_resendcode, OPEN);
         	btn_resendcode.setText("获取验证码");
         	btn_resendcode.setTextColor(getResources().getColor(R.color.white));
         }     
     };  
	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		Object result = null;
		switch (action) {
		case GET_VERIFY_CODE:
			result = walletService.WalletGetVerifyCode(mobile_num, ACTIVITY_CODE);
			break;
		case SUBMIT_VERIFY_CODE:
			// The code is read from the field when the call runs, not when submit was clicked.
			result = walletService.WalletCheckVerifyCode(mobile_num, ACTIVITY_CODE, txt_verify_code.getText().toString().trim());
			break;
		case SUBMIT_WITHDRAWAL:
			// A new local WalletService is used for this call instead of the field.
			WalletService walletService=new WalletService(this);
			result=walletService.withdrawal(userToken, withdrawal_money, password,null);
			break;
		default:
			break;
		}
		return result;
	}
	@Override
	public void onProcessData(int action, Object data, Object... params)
			throws Exception {
		// This dismisses the dialog for every action. When SUBMIT_VERIFY_CODE chains into the
		// withdrawal, the dialog is already gone while the withdrawal runs.
		SimpleProgressDialog.dismiss();
		switch (action) {
		case GET_VERIFY_CODE:

			if (data != null && data instanceof WalletGetVerifyCodeResult) {
				WalletGetVerifyCodeResult codeResult = (WalletGetVerifyCodeResult) data;
				// Success means the trimmed code equals "1". The countdown then starts, and the
				// resend button stays disabled until onFinish or resetButtonStatus.
				if (codeResult.getCode()!=null&&codeResult.getCode().trim().equals("1")) {
					//获取成功则开始验证码倒计时
					if (timer!=null) timer.start();
					txt_password.setEnabled(true);
					setViewState(btn_resendcode, CLOSE);
					error_tips.setVisibility(View.GONE);
				}else{
					//获取失败则恢复按钮可点击，并显示提示
					resetButtonStatus();
					error_tips.setVisibility(View.VISIBLE);
					if (TextUtils.isEmpty(codeResult.getMsg())) {
						codeResult.setMsg("获取验证码失败");
					}
					error_tips.setText(codeResult.getMsg());
				}
			}else{
				// A null or unexpected result only restores the resend button and shows no
				// message.
				resetButtonStatus();
			}
			break;
		case SUBMIT_VERIFY_CODE:

			if (data!=null&&data instanceof WalletCheckVerifyCodeResult) {
				WalletCheckVerifyCodeResult result = (WalletCheckVerifyCodeResult) data;
				if (result.getCode()!=null&&result.getCode().equals("1")) {
					//若验证码正确则执行这个
					async(SUBMIT_WITHDRAWAL);//提交提现
					
				}else{
					resetButtonStatus();
					error_tips.setVisibility(View.VISIBLE);
					if (TextUtils.isEmpty(result.getMsg())) {
						result.setMsg("验证码检验失败");
					}
					error_tips.setText(result.getMsg());
				}
			}else{
				resetButtonStatus();
			}
			break;
		case SUBMIT_WITHDRAWAL:
			SimpleProgressDialog.dismiss();
			if (data!=null&&data instanceof RestResult) {
				@SuppressWarnings("unchecked")
				RestResult<Object> result=(RestResult<Object>) data;
				// Any code other than 1 counts as failure. The server message is toasted, a dialog
				// offers a new code, both inputs are cleared and a failed tracking event is sent.
				if (TextUtils.isEmpty(result.code+"")||result.code!=1) {
					ToastUtils.show(this, result.msg);
					showFailDialog("钱包密码错误", "重新获取验证码后，输入新的验证码和正确密码进行验证", "取消", "重新获取验证码");
					resetButtonStatus();
					CpEvent.trig(Cp.event.active_te_user_wallet_withdraw,
							null, false);
					txt_verify_code.setText("");
					txt_password.setText("");
				}else {//提交申请成功
					// The success dialog's callback returns to WalletActivity when it receives
					// true.
					showSuccessdDialog("提现申请已提交", "等待审核中，审核成功后预计3-5个工作日到账",
							true);
					CpEvent.trig(Cp.event.active_te_user_wallet_withdraw,
							null, true);
				}
			}else{
				// A null or non-RestResult response is handled the same as a rejected withdrawal.
				showFailDialog("钱包密码错误", "重新获取验证码后，输入新的验证码和正确密码进行验证", "取消", "重新获取验证码");
				resetButtonStatus();
				txt_verify_code.setText("");
				txt_password.setText("");
				CpEvent.trig(Cp.event.active_te_user_wallet_withdraw,
						null, false);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onException(int action, Exception exception, Object... params) {
		// Any exception re-enables resend and dismisses the progress dialog before the
		// action-specific message is shown.
		setViewState(btn_resendcode, OPEN);
		SimpleProgressDialog.dismiss();
		
		error_tips.setVisibility(View.VISIBLE);
		switch (action) {
		case GET_VERIFY_CODE:
			error_tips.setText("获取验证码失败，请重新获取");
			break;
		case SUBMIT_VERIFY_CODE:
			error_tips.setText("提交验证码失败，请重新获取");
			break;
		case SUBMIT_WITHDRAWAL:
			error_tips.setText("网络延迟，请重新提现");
			break;
		default:
			break;
		}
	}
	private void resetButtonStatus(){
    	setViewState(btn_resendcode, OPEN);
		// Cancelling stops later ticks from overwriting the restored label below.
		if (timer!=null) timer.cancel();
    	btn_resendcode.setText("获取验证码");
    	btn_resendcode.setTextColor(getResources().getColor(R.color.white));
	}
	
	private void showSuccessdDialog(String title, String content,boolean flag) {
		showDialog(title, content, new DialogInteface() {

			@Override
			public void dialogRooback(boolean flgs) {
				if (flgs) {
					Intent intent=new Intent(WalletBindCardActivity.this,
							WalletActivity.class);
					// FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing
					// WalletActivity in the task, including this one.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}
			}
		}, flag);
	}

	private void showFailDialog(String title, String message, String left,
			String right) {
		DialogViewer dialogViewer = new DialogViewer(this,
				title,
				3,
				message,left,false,right,true,
				new DialogListener() {

					@Override
					public void onDialogClick(Dialog dialog,
							boolean isLeftButonClick, boolean isRightButtonClick) {
						// Only the right button ("重新获取验证码") requests a new code; the left click is
						// ignored by this listener.
						if (isRightButtonClick) {
							//重新短信验证
							async(GET_VERIFY_CODE);
						}
					}
				});
		dialogViewer.show();
	}

	
	private boolean checkPassword() {
		// For example, "abc123" passes, while "123456" (all digits), "abcdef" (all letters),
		// "abc12" (five characters) and "abc_123" (underscore) fail. Null gives false.
		boolean valid = false;
		// the password must be six - twenty letters and digits
		if (password != null) {
			try {
				Pattern p = Pattern
						.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$");
				Matcher m = p.matcher(password);
				valid = m.matches();
			} catch (Exception e) {

			}
		}
		return valid;
	}

	@Override
	protected void onDestroy() {
		// Cancelling and nulling the timer stops ticks on a destroyed activity, and unregistering
		// stops further messages.
		if (timer!=null) {
			timer.cancel();
			timer=null;
		}
		BaseApplication.unregisterMessageHandler(this);
		super.onDestroy();
	}
	
	private void setViewState(View v, int tag) {
		// Enabled buttons get the purple background and disabled ones the pink background; views
		// that are not buttons only change their enabled state.
		if (tag == 1) {
			v.setEnabled(true);
			if (v instanceof Button) {
				v.setBackgroundResource(R.drawable.btn_purple_small_normal);
			}
		} else {
			v.setEnabled(false);
			if (v instanceof Button) {
				v.setBackgroundResource(R.drawable.btn_pink_middle_normal);
			}
		}
	}

	private void setViewState2(View v, int tag) {
		// Like setViewState, but with different drawables, and it also sets the button text color;
		// it is used only for the submit button.
		if (tag == 1) {
			v.setEnabled(true);
			if (v instanceof Button) {
				v.setBackgroundResource(R.drawable.btn_again_active);
				((Button) v).setTextColor(getResources().getColor(R.color.white));
			}
		} else {
			v.setEnabled(false);
			if (v instanceof Button) {
				v.setBackgroundResource(R.drawable.btn_purple_disable);
				((Button) v).setTextColor(getResources().getColor(R.color.app_text_load_fail));
			}
		}
	}
	/*
	 * 按手机物理键回退时调用
	 * 
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key is consumed and shows the same exit confirmation as the header
		// back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showExitDialog();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void showExitDialog() {
		DialogViewer dialogViewer = new DialogViewer(this,
				getString(R.string.wallet_edit_finsihtips),
				new DialogListener() {
					@Override
					public void onDialogClick(Dialog dialog,
							boolean isLeftButonClick, boolean isRightButtonClick) {
						// Only the right button leaves; it goes back to WalletActivity.
						if (isRightButtonClick) {
							Intent intent = new Intent(
									WalletBindCardActivity.this,
									WalletActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							finish();
						}
					}
				});
		dialogViewer.show();
	}
	@Override
	public boolean handleMessage(final Object sender, final int msgId,
			final Object object) {
		switch (msgId) {
		case 6:// 手机号修改后更新显示的手机号
			// The payload must be a String; the cast would fail for any other non-null type.
			if (Utils.notNull(object)) {
				mobile_num = (String) object;
				if (Utils.notNull(mobile_num)) {
					txt_phone.setText(StringHelper
							.replacePhoneStr(mobile_num));
				}
			}
			break;
		default:
			break;
		}
		// Returns false for every message id, including the one it handles.
		return false;
	}
	
	@Override
	public long getMessageHandlerId() {
		// Returns whatever generateMessageHandlerId yields on each call.
		return BaseApplication.generateMessageHandlerId();
	}
	
}
