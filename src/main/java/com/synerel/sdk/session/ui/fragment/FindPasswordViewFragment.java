/*
 * Drives a two-step password recovery screen: a phone panel (inputphone) where the user requests a
 * verification code, then a verify panel (verifyphone) where the code and a new password are
 * entered. doSendCode checks the number and getCode asks mSessionController for a code.
 * SendCodeCallback then stores the returned reset token, swaps the panels and starts the 60-second
 * resend countdown, whose ticks arrive through ResendCountDownTimer. doResetPW checks the code and
 * password, and resetPW submits them with the token; ResetPasswordCallback finishes the activity
 * on success. The username, password and resetPasswordToken fields are shared with these
 * callbacks, so a reset carries a token only after a code request has succeeded.
 */
package com.synerel.sdk.session.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.custom.SessionSupport;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.session.R;
import com.synerel.sdk.session.common.utils.Md5Util;
import com.synerel.sdk.session.common.utils.StringHelper;
import com.synerel.sdk.session.common.utils.Utils;
import com.synerel.sdk.session.control.SessionController;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.config.CpConfig;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 找回密码
 */
public class FindPasswordViewFragment extends BaseFragment implements
		OnClickListener {
	/**
	 * Tag values for setViewState and setViewState3; both compare only against OPEN, so any other
	 * value disables the view.
	 */
	protected static final int CLOSE = 0;
	protected static final int OPEN = 1;
	public TextView txt_tipphone;
	protected TextView verify_error_tips;
	protected ImageView username_del;
	protected ImageView password_del;
	protected Button btn_password_reset;
	protected EditText et_password;
	protected EditText et_verify_code;
	protected String verify_code;
	public Button btn_resendcode;
	protected View inputphone;
	protected View verifyphone;
	protected Button btnsendcode;
	protected EditText et_username;
	protected TextView input_error_tips;
	/**
	 * Filled only by SendCodeCallback.onSuccess; it stays null until a code request succeeds and
	 * is then sent along with the reset request.
	 */
	protected String resetPasswordToken;
	protected String password;
	protected String username;
	/**
	 * The resend button's background while it was enabled, saved by setViewState3 just before the
	 * disabled drawable replaces it, so re-enabling can put it back.
	 */
	private Drawable resendEnabledBackground;

	protected SessionController mSessionController = SessionCreator.getSessionController();

	public FindPasswordViewFragment() {
		super();
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.find_pwd_fragment;
	}

	@Override
	protected void initView(View mainLayout) {

		inputphone = mainLayout.findViewById(R.id.include_inputphone);
		verifyphone = mainLayout.findViewById(R.id.include_verifyphone);

		btnsendcode = (Button) inputphone.findViewById(R.id.btn_send_code);
		et_username = (EditText) inputphone.findViewById(R.id.et_username);
		input_error_tips = (TextView) inputphone
				.findViewById(R.id.input_error_tips);
		username_del = (ImageView) inputphone.findViewById(R.id.username_del);

		txt_tipphone = (TextView) verifyphone.findViewById(R.id.txt_tipphone);
		btn_resendcode = (Button) verifyphone.findViewById(R.id.btn_resendcode);
		btn_password_reset = (Button) verifyphone
				.findViewById(R.id.btn_password_reset);
		et_verify_code = (EditText) verifyphone
				.findViewById(R.id.et_verify_code);
		et_password = (EditText) verifyphone.findViewById(R.id.et_password);
		password_del = (ImageView) verifyphone.findViewById(R.id.password_del);
		verify_error_tips = (TextView) verifyphone
				.findViewById(R.id.verify_error_tips);
		// The password box starts disabled; the verify-code watcher enables it once at least one
		// character of code is typed.
		setViewUnEnabled();
		inputphone.setVisibility(View.VISIBLE);
	}

	protected void setViewUnEnabled() {
		setViewState(et_password, CLOSE);
	}

	/**
	 * 按 tag 启用或禁用控件
	 * 
	 * @param v
	 *            要设置的控件
	 * @param tag
	 *            OPEN 启用，其他值禁用
	 */
	protected void setViewState(View v, int tag) {
		if (tag == OPEN) {
			v.setEnabled(true);
			if (v instanceof Button) {
			}
		} else {

			v.setEnabled(false);
			if (v instanceof Button) {
			}
		}
	}

	@Override
	protected void initListener() {
		btn_password_reset.setOnClickListener(this);
		btnsendcode.setOnClickListener(this);
		btn_resendcode.setOnClickListener(this);
		username_del.setOnClickListener(this);
		password_del.setOnClickListener(this);
		setTextChangedListener();

		// ①获取验证码点击  -- 》 如果手机号有误 return, 如果正确getYZM，并屏蔽手机号输入框
		// ②点击重新获取按钮  倒计时完毕后   点击直接getYZM
		// ③输入验证码点完成.
		// 重置密码成功后，关闭当前界面，并返回到登录界面（请提示用户密码设置成功）。

		et_username
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					{
						if (ClassVerifier.PREVENT_VERIFY) {
							System.out.println(HackLoger.class);
						}
					}

					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Only the SEND action from this box is consumed; any other action returns
						// false so the default editor handling still runs.
						boolean retValue = false;
						if (v.getId() == R.id.et_username
								&& actionId == EditorInfo.IME_ACTION_SEND) {
							doSendCode();
							retValue = true;
						}
						return retValue;
					}
				});

		et_password
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					{
						if (ClassVerifier.PREVENT_VERIFY) {
							System.out.println(HackLoger.class);
						}
					}

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						boolean retValue = false;
						if (v.getId() == R.id.et_password
								&& actionId == EditorInfo.IME_ACTION_SEND) {
							doResetPW();
							retValue = true;
						}
						return retValue;
					}
				});
	}

	protected void setTextChangedListener() {
		et_username.addTextChangedListener(new TextWatcher() {
			{
				if (ClassVerifier.PREVENT_VERIFY) {
					System.out.println(HackLoger.class);
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			/**
			 * 用户名编辑框监听事件，若用户在输入用户名时为空则不现实删除按钮，若输入有字符则显示删除按钮。
			 */
			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					username_del.setVisibility(View.VISIBLE);
				} else {
					username_del.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
		});

		et_verify_code.addTextChangedListener(new TextWatcher() {
			{
				if (ClassVerifier.PREVENT_VERIFY) {
					System.out.println(HackLoger.class);
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			/**
			 * 若输入框中验证码为空，则密码输入框不可用，不为空：可用
			 */
			@Override
			public void afterTextChanged(Editable s) {
				// An emptied code box disables the password box again, including when
				// SendCodeCallback clears the code after a fresh request.
				if (s.length() > 0) {
					setViewState(et_password, OPEN);
				} else {
					setViewState(et_password, CLOSE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
		});

		et_password.addTextChangedListener(new TextWatcher() {
			{
				if (ClassVerifier.PREVENT_VERIFY) {
					System.out.println(HackLoger.class);
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			/**
			 * 若输入框中为空则不显示删除按钮，若有则显示删除按钮。
			 */
			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					password_del.setVisibility(View.VISIBLE);
				} else {
					// INVISIBLE keeps the icon's space in the layout, while the username icon uses
					// GONE.
					password_del.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
		});
	}

	/**
	 * 第一次获取验证码点击时触发的方法
	 */
	protected void doSendCode() {
		// The trimmed number is kept in username because getCode sends it and SendCodeCallback
		// shows it in the tip text.
		username = et_username.getText().toString().trim();
		if (StringHelper.isPhone(username)) {
			getCode();
		} else {
			ToastUtils.showToast(R.string.session_findpassword_validate_fail_tips1);
		}
	}
	/**
	 * Counts down 60000 ms in 1000 ms steps, about 60 ticks; only SendCodeCallback starts it,
	 * after a code has been sent.
	 */
	protected CountDownTimer timer = new ResendCountDownTimer(this, 60000L, 1000L);

	protected void CountDownTimerFinish() {
		setViewState3(btn_resendcode, OPEN);
		btn_resendcode.setText(R.string.session_findpassword_btn_getcode_text);
		btn_resendcode.setTextColor(getActivity().getResources().getColor(
				R.color.session_white));
	}

	protected void CountDownTimerTick(long millisUntilFinished) {
		setViewState3(btn_resendcode, CLOSE);

		// Integer division gives whole seconds: 59400 ms left gives "59" in front of the label
		// string.
		btn_resendcode.setText(millisUntilFinished / 1000 + getString(R.string.session_findpassword_after_getcode_again));
		btn_resendcode.setTextColor(getActivity().getResources().getColor(
				R.color.session_content_textcolor_sub));
	}

	/**
	 * 获取验证码时触发的方法
	 */
	protected void getCode() {
		// Either callback hides this progress indicator on success or failure.
		SessionSupport.showProgress(getActivity());
		mSessionController.getPWResetVerifyCode(username, new SendCodeCallback(this));
	}

	protected void setViewState3(View v, int tag) {
		if (tag == OPEN) {
			// The saved background goes back only when a disabled button is re-enabled and
			// something was saved; otherwise the current background stays.
			if (v instanceof Button && !v.isEnabled() && resendEnabledBackground != null) {
				v.setBackgroundDrawable(resendEnabledBackground);
			}
			v.setEnabled(true);
		} else {
			// The background is saved before setEnabled(false). Once the button is disabled this
			// check fails, so a second CLOSE cannot overwrite the saved background with the
			// disabled drawable.
			if (v instanceof Button && v.isEnabled()) {
				resendEnabledBackground = v.getBackground();
			}
			v.setEnabled(false);
			if (v instanceof Button) {
				v.setBackgroundResource(R.drawable.resendcode_disabled);
			}
		}
	}

	/**
	 * 密码重置按钮点击时触发的方法
	 */
	protected void doResetPW() {
		verify_code = et_verify_code.getText().toString().trim();
		// An empty code shows tips3 and keeps the password. A bad password is cleared and shows
		// tips2.
		if (!TextUtils.isEmpty(verify_code)) {
			if (checkPassword()) {
				resetPW();
			} else {
				et_password.setText("");
				verify_error_tips.setVisibility(View.VISIBLE);
				verify_error_tips.setText(R.string.session_findpassword_validate_fail_tips2);
			}
		} else {
			verify_error_tips.setVisibility(View.VISIBLE);
			verify_error_tips.setText(R.string.session_findpassword_validate_fail_tips3);
		}
	}

	/**
	 * 检验密码是否符合要求，密码要求由：6-20个英文字母+数字组成，至少包含一个字母和一个数字
	 * 
	 * @return 符合要求true 反之false
	 */
	protected boolean checkPassword() {
		boolean flag = false;
		password = et_password.getText().toString().trim();
		if (password != null) {
			try {
				// The lookaheads reject all-digit and all-letter input: "abc123" passes, "123456"
				// and "abcdef" fail, and "ab1" is shorter than 6.
				Pattern p = Pattern
						.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$");
				Matcher m = p.matcher(password);
				flag = m.matches();
			} catch (Exception e) {
			}
		}
		return flag;
	}

	/**
	 * Both callbacks call this on failure so the user can request a new code at once.
	 */
	protected void resetButtonState() {
		setViewState3(btn_resendcode, OPEN);
		verify_error_tips.setVisibility(View.VISIBLE);
		btn_resendcode.setText(R.string.session_findpassword_btn_getcode_text);
		btn_resendcode.setTextColor(getActivity().getResources().getColor(
				R.color.session_white));
	}

	protected void resetPW() {
		// Cancelling leaves the resend button in its last tick state; if the reset fails,
		// resetButtonState re-enables it.
		timer.cancel();
		SessionSupport.showProgress(getActivity());
		// The token comes from the earlier code request. The password goes through
		// Md5Util.makeMd5Sum rather than being passed as plain text.
		mSessionController.resetPassWord(verify_code, resetPasswordToken,
				Md5Util.makeMd5Sum(new String(password).getBytes()), new ResetPasswordCallback(this));
	}

	@Override
	protected String getStatisticsPageName() {
		return "send_pwd";
	}

	@Override
	protected void initData(View mainLayout, Bundle savedInstanceState) {
	}

	@Override
	public void onClick(View v) {

		// The id checks are independent ifs, and each listened view has its own id, so one click
		// runs at most one branch.
		int id = v.getId();
		/**
		 * 重新获取验证码按钮监听事件
		 */
		if (id == R.id.btn_resendcode) {
			// 重新获取验证码按钮监听事件-输入手机号界面行点击次数
			CpEvent.trig(CpConfig.event_prefix+"bindingadd_phone_msg");
			// A resend reuses the username stored by the last doSendCode and does not read the
			// input box again.
			getCode();
		}
		/**
		 * 点击获取验证码按钮监听事件
		 */
		if (id == R.id.btn_send_code) {
			doSendCode();
		}
		/**
		 * 设置新登陆密码按钮监听事件
		 */
		if (id == R.id.btn_password_reset) {
			doResetPW();
		}
		/**
		 * 清除用户名编辑框内容按钮监听事件
		 */
		if (id == R.id.username_del) {
			et_username.setText("");
		}
		/**
		 * 清除密码编辑框内容按钮监听事件
		 */
		if (id == R.id.password_del) {
			et_password.setText("");
		}
	}

	@Override
	public void onDestroy() {
		Utils.hideSoftInput(getActivity(), et_verify_code, et_password);
		// The timer is nulled after cancelling, so later code must not assume it still exists.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}
}
