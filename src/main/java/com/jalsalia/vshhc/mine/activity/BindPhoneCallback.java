/*
 * Finishes the bind-phone captcha step of RiskDialogActivity. On success it returns the bind-phone
 * token to the caller as an OK result and closes the dialog. On failure it passes the status back
 * to the activity, which either shows a new captcha or cancels.
 */
package com.jalsalia.vshhc.mine.activity;

import android.app.Activity;
import android.content.Intent;

import com.tencent.bugly.crashreport.inner.InnerAPI;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.custom.PaySupport;
import com.synerel.sdk.wallet.model.entity.BindPhoneTokenInfo;

class BindPhoneCallback extends VipAPICallback {

    final RiskDialogActivity activity;

    BindPhoneCallback(RiskDialogActivity act) {
        activity = act;
    }

    @Override
    public void onSuccess(Object data) {
        PaySupport.hideProgress(InnerAPI.context);
        //绑定手机
        BindPhoneTokenInfo bindPhone = (BindPhoneTokenInfo) data;
        Intent intent = new Intent();
        intent.putExtra("key_intent_data", bindPhone);
        // The caller reads the token from the "key_intent_data" extra, paired with RESULT_OK.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onFailed(VipAPIStatus status) {
        activity.onFailedHandle(status);
    }

}
