/*
 * Carries the reset-password verify-code result back to RiskDialogActivity. On success the entity
 * is returned under "key_intent_data" with RESULT_OK and the dialog closes. On failure the status
 * goes to onFailedHandle.
 */
package com.jalsalia.vshhc.mine.activity;

import android.app.Activity;
import android.content.Intent;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.custom.SessionSupport;
import com.synerel.sdk.session.model.entity.GetPWResetVerifyCodeEntity;

class ResetPasswordCallback extends VipAPICallback {

    final RiskDialogActivity activity;

    ResetPasswordCallback(RiskDialogActivity act) {
        activity = act;
    }

    @Override
    public void onSuccess(Object data) {
        SessionSupport.hideProgress(activity);
        // The cast is unchecked, so a result of any other type throws ClassCastException before a
        // result is set.
        GetPWResetVerifyCodeEntity pSetVerifyCodeEntity = (GetPWResetVerifyCodeEntity) data;
        Intent intent = new Intent();
        intent.putExtra("key_intent_data", pSetVerifyCodeEntity);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onFailed(VipAPIStatus status) {
        activity.onFailedHandle(status);
    }

}
