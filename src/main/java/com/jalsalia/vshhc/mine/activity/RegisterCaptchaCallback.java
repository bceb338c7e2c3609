/*
 * Carries the result of the register captcha check back to RiskDialogActivity. A CheckRegister is
 * returned as an OK result under "key_intent_data", and failures go to the activity's
 * onFailedHandle.
 */
package com.jalsalia.vshhc.mine.activity;

import android.app.Activity;
import android.content.Intent;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.custom.SessionSupport;
import com.jalsalia.vshhc.sdk.account.model.CheckRegister;

/**
 * 功能：注册风控回调
 */

class RegisterCaptchaCallback extends VipAPICallback {

    final RiskDialogActivity activity;

    RegisterCaptchaCallback(RiskDialogActivity act) {
        activity = act;
    }

    @Override
    public void onSuccess(Object object) {
        SessionSupport.hideProgress(activity);
        // Any other result type only hides the progress, so the dialog stays open and no result is
        // set.
        if (object instanceof CheckRegister) {
            CheckRegister checkRegister = (CheckRegister) object;
            Intent intent = new Intent();
            intent.putExtra("key_intent_data", checkRegister);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    @Override
    public void onFailed(VipAPIStatus status) {
        activity.onFailedHandle(status);
    }
}
