/*
 * Customizes the library's find-password screen with its own layout, a password-visibility toggle,
 * input-driven button states, a 60-second resend countdown and a captcha detour. getCode shows a
 * progress dialog and sends two independent requests: a bound-phone lookup handled by
 * BindNumberCallback and the reset-code request handled by ResetCodeCallback. When the code is
 * sent, either directly or after the risk dialog returns through onActivityResult with request
 * code 1, the reset token is stored and refreshInputCaptchaPage switches to the code-entry panel
 * and starts the timer. The callbacks and FlowerFindPasswordTimer write straight to this
 * fragment's views, so initView must have run before any of them fires.
 */
package com.jalsalia.vshhc.sdk.account.fragment;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.custom.SessionSupport;
import com.synerel.sdk.session.model.entity.GetPWResetVerifyCodeEntity;
import com.synerel.sdk.session.ui.fragment.FindPasswordViewFragment;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.mine.activity.RiskDialogActivity;
import com.jalsalia.vshhc.base.model.page.RiskCaptchaExtra;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.network.networks.BindPhoneNetworks;

public class FlowerFindPasswordFragment extends FindPasswordViewFragment {
	
	protected CheckBox mCbPassword;
	
	/**
	 * Countdown views that FlowerFindPasswordTimer shows while resending is blocked and hides
	 * again when it finishes.
	 */
	TextView mTvCountDown;
	
	TextView mTvSecondsUnit;
	
	TextView mTvSecondsAfter;		

	@Override
	protected int provideLayoutResId() {
		return R.layout.fragment_find_password;
	}

	@Override
	protected void initView(View rootView) {
		super.initView(rootView);
		mCbPassword = (CheckBox) rootView.findViewById(R.id.cb_find_username_password_visible);
		
		mTvCountDown = (TextView) rootView.findViewById(R.id.tv_find_username_countdown_seconds);
		mTvSecondsUnit = (TextView) rootView.findViewById(R.id.tv_find_username_seconds_unit);
		mTvSecondsAfter = (TextView) rootView.findViewById(R.id.tv_find_username_after);
		
		// The timer is created only after the countdown views are found, because onTick writes to
		// them; refreshInputCaptchaPage's timer.start() relies on it existing.
		initTimer();
	}

	private void initTimer() {
		// Counts down 60000 ms in 1000 ms steps, so the display runs through the whole seconds
		// left.
		timer = new FlowerFindPasswordTimer(this, 60000, 1000);
	}

	@Override
	protected void setViewState3(View v, int i) {
		// 1 enables the view; any other value, such as the 0 used while the countdown runs,
		// disables it.
		if (i == 1) {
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
	protected void resetButtonState() {
		// Lets the user retry: resend is enabled again and the verification error tip is shown.
		setViewState3(btn_resendcode, 1);
		verify_error_tips.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void initListener() {
		super.initListener();
		mCbPassword.setOnCheckedChangeListener(changeListener);
	}

	private CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Checked shows the password as plain text and logs switch_id "1"; unchecked masks it
			// and logs "2".
			if (isChecked) {
				et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				CpEvent.trigWithJsonKeyValuePair(CpBaseDefine.EVENT_PASSWORD_SWITCH, "switch_id", "1");
			} else {
				et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
				CpEvent.trigWithJsonKeyValuePair(CpBaseDefine.EVENT_PASSWORD_SWITCH, "switch_id", "2");
			}
            CharSequence text = et_password.getText();
            // Puts the cursor after the last character so typing continues at the end; skipped
            // when the field is empty.
            if(!TextUtils.isEmpty(text)) {
			   et_password.setSelection(String.valueOf(et_password.getText()).length());
            }
		}

	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back arrow closes the host activity; every other id falls through to the base class
		// handling.
		case R.id.iv_password_back:
			fragmentActivity.finish();
			break;
		default:
			super.onClick(v);
			break;
		}
	}
	
	@Override
	protected void setTextChangedListener() {
		et_username.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Sending a code needs a username, so the send button and the delete icon follow
				// whether the field has text.
				if (s.length() > 0) {
					username_del.setVisibility(View.VISIBLE);
					btnsendcode.setEnabled(true);
				} else {
					username_del.setVisibility(View.GONE);
					btnsendcode.setEnabled(false);
				}
			}
		});

		et_verify_code.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The password field is enabled only once a code has been typed, and disabled
				// again if the code is cleared.
				if (s.length() > 0) {
					setViewState(et_password, 1);
				} else {
					setViewState(et_password, 0);
				}
			}
		});

		et_password.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					password_del.setVisibility(View.VISIBLE);
					btn_password_reset.setEnabled(true);
				} else {
					// INVISIBLE keeps the delete icon's space in the layout, unlike the GONE used
					// for the username delete icon.
					password_del.setVisibility(View.INVISIBLE);
					btn_password_reset.setEnabled(false);
				}
			}
		});
	}

    @Override
    protected void getCode() {
    	// Only ResetCodeCallback hides this progress dialog; the bind-number lookup runs alongside
    	// and neither waits for nor affects it.
    	SessionSupport.showProgress(getActivity());
    	// 绑定的手机号获取
    	BindPhoneNetworks.getBindNumber(username, new BindNumberCallback(this));
        mSessionController.getPWResetVerifyCode(username, new ResetCodeCallback(this));
    }
    
    // 验证码已发送，切换到输入验证码页面并开始倒计时
	final void refreshInputCaptchaPage() {
		// Swap from the phone-entry panel to the code-entry panel.
		inputphone.setVisibility(View.GONE);
		verifyphone.setVisibility(View.VISIBLE);
		// 埋点
		CpPage page = new CpPage(CpConfig.page_prefix + "setpwd");
		CpPage.enter(page);
		
		// Fallback for when the bound-phone lookup has not filled the tip yet or found no mobile:
		// the username is shown instead.
		if (TextUtils.isEmpty(txt_tipphone.getText().toString())) {
			txt_tipphone.setText(getString(R.string.session_findpassword_send_code_ok_text, username));
		}
		
		// The countdown starts and any old code is cleared; resend is disabled at once instead of
		// waiting for the timer's first tick.
		timer.start();
		et_verify_code.setText("");
		
		setViewState3(btn_resendcode, 0);
		
		input_error_tips.setVisibility(View.GONE);
		verify_error_tips.setVisibility(View.GONE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the risk dialog opened by ResetCodeCallback; RESULT_OK with a
		// GetPWResetVerifyCodeEntity means the code was sent after the captcha, so the same steps
		// as a direct success run.
		if (requestCode == 1 && getActivity().RESULT_OK == resultCode) {
			if (data != null && data.getExtras() != null) {
				Object intentData =  data.getExtras().get("key_intent_data");
				if (intentData != null && intentData instanceof GetPWResetVerifyCodeEntity) {
					GetPWResetVerifyCodeEntity entity = (GetPWResetVerifyCodeEntity) intentData;
					resetPasswordToken = entity.resetPasswordToken;
					refreshInputCaptchaPage();
				}
			}
		} else if (requestCode == 1 && getActivity().RESULT_CANCELED == resultCode) {
			// A cancel carrying a String shows it as a toast and re-enables resend; a cancel
			// without one changes nothing.
			if (data != null && data.getExtras() != null) {
				Object intentData =  data.getExtras().get("key_intent_data");
				if (intentData != null && intentData instanceof String) {
					String errorMsg = (String) intentData;
					resetButtonState();
					ToastUtils.showToast(errorMsg);
				}
			}
		}
	}

	/**
	 * Handles the reset-code request; each outcome first hides the progress dialog that getCode
	 * showed.
	 */
	static class ResetCodeCallback extends VipAPICallback {

		final FlowerFindPasswordFragment fragment;
	
		ResetCodeCallback(FlowerFindPasswordFragment fragment) {
			this.fragment = fragment;
		}
	
		@Override
		public void onSuccess(Object resultObj) {
			SessionSupport.hideProgress(fragment.getActivity());
			GetPWResetVerifyCodeEntity entity = (GetPWResetVerifyCodeEntity) resultObj;
			// The token must be stored before the page switch, since the reset step later needs
			// it.
			fragment.resetPasswordToken = entity.resetPasswordToken;
			fragment.refreshInputCaptchaPage();
		}

		@Override
		public void onFailed(VipAPIStatus error) {
			SessionSupport.hideProgress(fragment.getActivity());
			// Code 10036 carries captcha data in its result: the risk dialog opens with type and
			// request code both 1, and onActivityResult continues from there.
			if (error.getCode() == 10036) {
				GetPWResetVerifyCodeEntity resultData = (GetPWResetVerifyCodeEntity) error.getResultData();
				Intent intent = new Intent();
				intent.setClass(fragment.getActivity(), RiskDialogActivity.class);
				RiskCaptchaExtra extra = new RiskCaptchaExtra();
				extra.username = fragment.username;
				extra.captcha = resultData.captcha;
				extra.uuid = resultData.uuid;
				extra.type =  1;
				intent.putExtra("key_intent_data", extra);
				fragment.startActivityForResult(intent, 1);
			} else {
				// Any other failure re-enables resend and shows the server message.
				fragment.resetButtonState();
				ToastUtils.showToast(error.getMessage());
			}
		}
	
	}
}
