/*
 * Handles the result of the password reset request. On success it hides both panels, reports
 * success and closes the hosting activity. On failure it frees the resend button and shows the
 * server's message.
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

/**
 * 找回密码回调
 */

class ResetPasswordCallback extends VipAPICallback {
	final FindPasswordViewFragment fragment;

	ResetPasswordCallback(FindPasswordViewFragment fragment) {
		super();
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(Object resObj) {
		SessionSupport.hideProgress(fragment.getActivity());
		fragment.inputphone.setVisibility(View.GONE);
		fragment.verifyphone.setVisibility(View.GONE);
		ToastUtils.showToast(R.string.session_findpassword_set_password_success);
		fragment.input_error_tips.setVisibility(View.GONE);
		fragment.verify_error_tips.setVisibility(View.GONE);
		// The activity may already be gone when the response arrives, so it is finished only if
		// still attached.
		if (fragment.getActivity() != null) {
			fragment.getActivity().finish();
		}
	}

	@Override
	public void onFailed(VipAPIStatus apiStatus) {
		SessionSupport.hideProgress(fragment.getActivity());
		// The countdown was cancelled before the request, so this re-enables the resend button for
		// another attempt.
		fragment.resetButtonState();

		ToastUtils.showToast(apiStatus.getMessage());
	}
}
