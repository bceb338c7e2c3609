/*
 * Runs the step of a mobile sign-up where the user types a verification code and a password, which
 * are submitted together with the mobile number held in a shared MobileRegisterCacheBean. initData
 * loads that bean first; if it is null the screen closes, otherwise a countdown built from the
 * bean's remaining time keeps the resend button disabled. Text watchers on both fields toggle
 * their clear buttons and enable submit only while both fields hold text. Validation writes the
 * trimmed code and password into the bean and doSubmit reads them back from there, so validation
 * must run first. On destroy the timer is cancelled and the stored code and password are wiped.
 */
package com.synerel.sdk.session.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.custom.SessionSupport;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.session.R;
import com.synerel.sdk.session.common.utils.Md5Util;
import com.synerel.sdk.session.common.utils.StringHelper;
import com.synerel.sdk.session.model.entity.MobileRegVerCodeEntity;
import com.synerel.sdk.session.model.entity.MobileRegisterCacheBean;

/**
 * 手机注册验证页面(输入验证码页面)
 * 
 */
public class MobileRegVerificationFragment extends BaseFragment implements View.OnClickListener {
	
	// 验证码
	protected EditText mVerCode_ET;
	protected View mVerCodeClear_V;
	protected Button   mVerCodeSend_BTN;

	// 密码 
	protected EditText  mPassword_ET;
	protected View      mPasswordClear_V;
	/**
	 * Defaults of 6 and 20 are replaced from integer resources in initView; the range is
	 * inclusive, so with these values a 5-character password fails while 6 or 20 characters pass.
	 */
	protected int       mPwdMinLen = 6;
	protected int       mPwdMaxLen = 20;
	
	// 注册提交按钮
	protected View mSubmit_V;
	
	protected TextView mInitProvision_TV;
	
	// 缓存信息
	protected MobileRegisterCacheBean mMobileRegisterCacheBean;
	
	// 倒计时
	protected MyCountDownTimer mTimer;

	@Override
	protected int provideLayoutResId() {
		return R.layout.mobile_register_verification_fragment;
	}

	@Override
	protected void initView(View rootView) {
		mPwdMinLen = rootView.getResources().getInteger(R.integer.session_register_pwd_minlen);
		mPwdMaxLen = rootView.getResources().getInteger(R.integer.session_register_pwd_maxlen);
		
		mVerCode_ET = (EditText) rootView.findViewById(R.id.register_v2_vercode_ET);
		mVerCodeClear_V = rootView.findViewById(R.id.register_v2_clearvercode_v);
		mVerCodeSend_BTN = (Button) rootView.findViewById(R.id.register_v2_send_vercode_v);
		
		mPassword_ET = (EditText) rootView.findViewById(R.id.register_v2_password_ET);
		mPasswordClear_V = rootView.findViewById(R.id.register_v2_clearpwd_v);
		mSubmit_V = rootView.findViewById(R.id.register_v2_submit_v);
		// Both fields start empty, so their clear buttons and the submit button begin in a state
		// that matches empty input.
		clearInput(mVerCode_ET);
		clearInput(mPassword_ET);
		
		// Submit waits for the text watchers; the send button is re-enabled only by the
		// countdown's onFinish or by a failed send request.
		mSubmit_V.setEnabled(false);
		mVerCodeSend_BTN.setEnabled(false);

		// 客户协议
		initProvision(rootView);
	}

	@Override
	protected void initListener() {
		ViewUtils.setOnClickListener(mVerCodeClear_V, this);
		ViewUtils.setOnClickListener(mVerCodeSend_BTN, this);
		ViewUtils.setOnClickListener(mPasswordClear_V, this);
		ViewUtils.setOnClickListener(mSubmit_V, this);
		
		// State is recomputed after every edit, so both the clear button and submit follow the
		// field's current text.
		mVerCode_ET.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateStateOnVerCodeTextChanged();
			}
		});
		
		mPassword_ET.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateStateOnPasswordTextChanged();
			}
		
		});
	}

	@Override
	protected void initData(View rootView, Bundle savedInstanceState) {
		mMobileRegisterCacheBean = MobileRegisterCacheBean.getInstance();
		// Without cached registration data there is no mobile number to register, so the activity
		// is closed instead of showing the form.
		if ( null == mMobileRegisterCacheBean ) {
			finishCloseSoftKey();
		} else {
			// The countdown resumes from the time left in the bean instead of a fresh full period.
			initTimerStateFromCacheBean();
		}
	}

	@Override
	public void onClick(View v) {
		if ( v == mSubmit_V ) {
			doSubmit();
		} else if ( v == mVerCodeSend_BTN ) {
			requestSendVerCode();
		} else if ( v == mPasswordClear_V ) {
			clearInput(mPassword_ET);
		} else if ( v == mVerCodeClear_V ) {
			clearInput(mVerCode_ET);
		}
	}
	
	/**
	 * Must run validateInput first because that call is what stores the trimmed code and password
	 * in the bean read just below; a failed check leaves the bean field null and the request is
	 * not sent.
	 */
	protected void doSubmit() {
		if ( !validateInput() ) {
			return;
		}
		
		final Context context = getActivity();
		final String mobile = mMobileRegisterCacheBean.mobile;
		final String password = mMobileRegisterCacheBean.password;
		final String verCode = mMobileRegisterCacheBean.verCode;
		final String ssid = mMobileRegisterCacheBean.getVerCodeSSid();
		
		SessionSupport.showProgress(context);
		// The password is sent as an MD5 sum of its bytes in the platform default charset, while
		// the hooks below still receive the unhashed password.
		SessionCreator.getSessionController().registerV2(context, mobile, Md5Util.makeMd5Sum(new String(password).getBytes()), ssid, verCode , new VipAPICallback() {

			@Override
			public void onSuccess(Object data) {
				SessionSupport.hideProgress(context);
				
				onRegisterSuccess(context, mobile, password, ssid, verCode, data);
			}
			
			@Override
			public void onFailed(VipAPIStatus status) {
				SessionSupport.hideProgress(context);
				
				onRegisterFailed(context, mobile, password, ssid, verCode, status);
			}
		});
	}
	
	protected void onRegisterSuccess(Context context, String mobile, String password, String ssid, String verCode, Object data) {
		SessionSupport.showTip(context, context.getString(R.string.register_v2_tip_register_success));
		
		finishCloseSoftKey();
	}
	
	protected void onRegisterFailed(Context context, String mobile, String password, String ssid, String verCode, VipAPIStatus status) {
		SessionSupport.showError(context, status.getMessage());
	}
	
	protected boolean validateInput() {
		// The && short-circuits: with an empty code the password is neither checked nor reset in
		// the bean.
		return validateVerCodeInput() && validatePasswordInput();
	}
	
	protected boolean validateVerCodeInput() {
		// Cleared first so a failed check never leaves an earlier code in the bean.
		mMobileRegisterCacheBean.verCode = null;
		
		// 验证码
		Context context = getRootView().getContext();
		String verCode = mVerCode_ET.getText().toString().trim();
		
		if ( TextUtils.isEmpty(verCode) ) {
			SessionSupport.showTip(context, context.getString(R.string.register_v2_tip_empty_vercode));
			
			return false;
		} else {
			mMobileRegisterCacheBean.verCode = verCode;
		}
		
		return true;
	}
	
	protected boolean validatePasswordInput() {
		mMobileRegisterCacheBean.password = null;
		
		Context context = getRootView().getContext();
		String password = mPassword_ET.getText().toString().trim();
		
		if ( TextUtils.isEmpty(password) ) { 
			SessionSupport.showTip(context, context.getString(R.string.register_v2_tip_empty_password));
			
			return false;
		} else if ( password.length() < mPwdMinLen || password.length() > mPwdMaxLen ) {
			SessionSupport.showTip(context, context.getString(R.string.register_v2_tip_err_password));
			
			return false;
		} else if ( !StringHelper.isNumOrLetter(password) ) {
			SessionSupport.showTip(context, context.getString(R.string.register_v2_tip_err_password));
			
			return false;
		} else {
			mMobileRegisterCacheBean.password = password;
		}
		
		return true;
	}
	
	protected void requestSendVerCode() {
		// Disabled immediately so repeated taps cannot start several requests while one is in
		// flight.
		mVerCodeSend_BTN.setEnabled(false);
		
		final Context context = getActivity();
		final String mobile = mMobileRegisterCacheBean.mobile;
		
		SessionSupport.showProgress(context);
		SessionCreator.getSessionController().registerVerificationV2(context, mobile, new VipAPICallback() {

			@Override
			public void onSuccess(Object data) {
				SessionSupport.hideProgress(context);
				
				onVerCodeSendSuccess(context, mobile, data);
			}
			
			@Override
			public void onFailed(VipAPIStatus status) {
				SessionSupport.hideProgress(context);
				
				onVerCodeSendFailed(context, mobile, status);
			}
		});
	}
	
	protected void onVerCodeSendSuccess(Context context, String mobile, Object data) {
		// The response is cast to MobileRegVerCodeEntity and the remaining time reset before the
		// activity check, so the bean is updated even if the screen has gone; only the timer
		// restart needs an attached activity.
		mMobileRegisterCacheBean.verCodeSession = (MobileRegVerCodeEntity) data;
		mMobileRegisterCacheBean.defaultRemainingTime();
		
		if ( null == getActivity() ) {
			return;
		}
		
		initTimerStateFromCacheBean();
	}
	
	protected void onVerCodeSendFailed(Context context, String mobile, VipAPIStatus status) {
		SessionSupport.showError(context, status.getMessage());
		
		// Re-enabled so the user can retry, since no countdown was started for a failed request.
		mVerCodeSend_BTN.setEnabled(true);
	}
	
	protected void initTimerStateFromCacheBean() {
		// The previous timer is cancelled so two timers never update the same button.
		if ( null != mTimer ) {
			mTimer.cancel();
		}
		
		mVerCodeSend_BTN.setEnabled(false);
		// Ticks every 1000 ms, counting down the bean's remaining time in milliseconds.
		mTimer = new MyCountDownTimer( mMobileRegisterCacheBean.getVerCodeRemainTime(), 1000);
		mTimer.start();
	}
	
	protected void clearInput(EditText et) {
		ViewUtils.setText(et, null);
	}
	
	protected void updateStateOnVerCodeTextChanged() {
		updateClearInputState(mVerCode_ET, mVerCodeClear_V);
		
		updateSubmitState();
	}
	
	protected void updateStateOnPasswordTextChanged() {
		updateClearInputState(mPassword_ET, mPasswordClear_V);
		
		updateSubmitState();
	}
	
	protected void updateClearInputState(EditText et, View clearInput) {
		// The clear button shows only while its field has text.
		ViewUtils.setViewVisibility(clearInput, !TextUtils.isEmpty(et.getText()));
	}
	
	protected void updateSubmitState() {
		// Checks the raw text, so whitespace-only input enables submit but is still rejected by
		// validation after trimming.
		mSubmit_V.setEnabled(!TextUtils.isEmpty(mVerCode_ET.getText()) && !TextUtils.isEmpty(mPassword_ET.getText()));
	}
	
	protected void initProvision(View rootView) {
		mInitProvision_TV = (TextView) rootView.findViewById(R.id.register_v2_provision_tv);
		if ( null != mInitProvision_TV ) {
			String rawText = rootView.getResources().getString(R.string.register_v2_tip_register_provision);
			SpannableString ssb = new SpannableString(rawText);
            // 末尾 7 个字符为可点击的协议链接
            int start = rawText.length() - 7;
            int end = rawText.length();
            
            ssb.setSpan(new ForegroundColorSpan(rootView.getResources().getColor(R.color.mobile_register_underlined_textcolor)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ClickableSpan() {

				@Override
				public void onClick(View widget) {
					enterProvision(widget.getContext());
				}
                
				@Override
				public void updateDrawState(TextPaint ds) {
					// Only underlining is set here; the colour comes from the ForegroundColorSpan
					// on the same range.
					ds.setUnderlineText(true);
				}
                
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod lets the ClickableSpan receive taps; without it the span is drawn
            // but never clicked.
            mInitProvision_TV.setMovementMethod(LinkMovementMethod.getInstance());
			mInitProvision_TV.setText(ssb);
		}
	}
	
	protected void enterProvision(Context context) {
		SessionSupport.enterRegisterProvision(context);
	}
	
	protected void finishCloseSoftKey() {
		// The keyboard is hidden before the activity finishes.
		Utils.keyboardOff(getRootView().getContext(), mPassword_ET);
		
		finish();
	}
	
	@Override
	public void finish() {
		// The fragment may already be detached, for example when a late callback arrives, so a
		// null activity is skipped.
		if ( null != getActivity() ) {
			getActivity().finish();
		}
	}
	
	@Override
	public void onLeftClicked() {
		finishCloseSoftKey();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		doOnDestroy();
	}
	
	protected void doOnDestroy() {
		// Cancelling stops onTick from touching the button after the fragment is destroyed.
		if ( null != mTimer ) {
			mTimer.cancel();
		}
		
		if ( null != mMobileRegisterCacheBean ) {
			// Only the code and password are wiped; the mobile number and verification session
			// stay in the shared bean.
			mMobileRegisterCacheBean.verCode = null;
			mMobileRegisterCacheBean.password = null;
		}
	}
	
	/**
	 * An inner class so each tick can update the fragment's send button directly.
	 */
	protected class MyCountDownTimer extends CountDownTimer {

		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			mVerCodeSend_BTN.setEnabled(false);
			// Whole seconds come from integer division, so 59500 ms left shows as 59.
			mVerCodeSend_BTN.setText(getString(R.string.register_v2_verification_resend_delay_label, (millisUntilFinished / 1000)));
		}

		@Override
		public void onFinish() {
			mVerCodeSend_BTN.setEnabled(true);
			// Restores the resend label and re-enables the button so a new code can be requested.
			mVerCodeSend_BTN.setText(R.string.register_v2_verification_resend_label);
		}
		
	}

}
