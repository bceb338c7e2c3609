package com.jalsalia.vshhc.sdk.account.fragment;

import android.content.Intent;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.custom.SessionSupport;
import com.synerel.sdk.session.model.entity.GetPWResetVerifyCodeEntity;
import com.jalsalia.vshhc.base.model.page.RiskCaptchaExtra;
import com.jalsalia.vshhc.mine.activity.RiskDialogActivity;

/**
 * Handles the reset-code request. Progress is hidden on every outcome.
 */
class ResetCodeCallback extends VipAPICallback {

	final FlowerFindPasswordFragment fragment;
	
	ResetCodeCallback(FlowerFindPasswordFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onSuccess(Object resultObj) {
		SessionSupport.hideProgress(fragment.getActivity());
		GetPWResetVerifyCodeEntity entity = (GetPWResetVerifyCodeEntity) resultObj;
		fragment.resetPasswordToken = entity.resetPasswordToken;
		fragment.refreshInputCaptchaPage();
	}

	@Override
	public void onFailed(VipAPIStatus error) {
		SessionSupport.hideProgress(fragment.getActivity());
		// Code 10036 carries captcha data. The dialog is opened with request code 1, which the
		// fragment's onActivityResult matches. type 1 must equal that request code.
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
			// Other failures let the user resend at once and show the server message.
			fragment.resetButtonState();
			ToastUtils.showToast(error.getMessage());
		}
	}
	
}
