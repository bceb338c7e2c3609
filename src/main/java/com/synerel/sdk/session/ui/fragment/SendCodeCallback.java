/*
 * Handles the result of a verification code request. On success it stores the reset token,
 * switches from the phone panel to the verify panel, records the page view, starts the resend
 * countdown and clears any old code and error tips. On failure it frees the resend button and
 * shows the server's message.
 */
package com.synerel.sdk.session.ui.fragment;

import android.view.View;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.custom.SessionSupport;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.session.R;
import com.synerel.sdk.session.model.entity.GetPWResetVerifyCodeEntity;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;

/**
 * 发送验证回调
 */

class SendCodeCallback extends VipAPICallback {
	final FindPasswordViewFragment fragment;

	SendCodeCallback(FindPasswordViewFragment fragment) {
		super();
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(Object responseObj) {
		SessionSupport.hideProgress(fragment.getActivity());
		// Once the fragment is detached, nothing below is applied, including the token and panel
		// switch.
		if (fragment.getActivity() == null) {
			return;
		}
		GetPWResetVerifyCodeEntity getPWResetVerifyCodeEntity = (GetPWResetVerifyCodeEntity) responseObj;
		// This token is what resetPW later sends; without a successful request here it stays null.
		fragment.resetPasswordToken = getPWResetVerifyCodeEntity.resetPasswordToken;
		fragment.inputphone.setVisibility(View.GONE);
		fragment.verifyphone.setVisibility(View.VISIBLE);
		CpPage page = new CpPage(CpConfig.page_prefix + "setpwd");
		CpPage.enter(page);
		fragment.txt_tipphone.setText(fragment.getString(R.string.session_findpassword_send_code_ok_text, fragment.username));

		// Each successful request starts the 60-second countdown.
		fragment.timer.start();
		fragment.et_verify_code.setText("");
		// Disabling saves the enabled background first, so CountDownTimerFinish can restore it
		// when the countdown ends.
		fragment.setViewState3(fragment.btn_resendcode, FindPasswordViewFragment.CLOSE);
		fragment.input_error_tips.setVisibility(View.GONE);
		fragment.verify_error_tips.setVisibility(View.GONE);
	}

	@Override
	public void onFailed(VipAPIStatus apiStatus) {
		SessionSupport.hideProgress(fragment.getActivity());
		fragment.resetButtonState();
		ToastUtils.showToast(apiStatus.getMessage());
	}
}
