/*
 * Forwards each callback event (success, failure, custom error message, network error) to a
 * wrapped VipAPICallback, and does nothing when none was given.
 */
package com.synerel.sdk.api;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * 代理
 */
public class ApiCallBackRef implements IVipAPICallback {

    protected VipAPICallback ref;

    public ApiCallBackRef(VipAPICallback cb) {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
        // ref may be null; each forwarding method checks it before calling, so a null callback
        // turns every event into a no-op.
        ref = cb;
    }

    @Override
    public void onSuccess(Object object) {
        if (null != ref) ref.onSuccess(object);
    }

    @Override
    public void onFailed(VipAPIStatus vipAPIStatus) {
        if (null != ref)
            ref.onFailed(vipAPIStatus);
    }

    public void customErrorMessage(VipAPIStatus vipAPIStatus) {
        if (null != ref)
            ref.customErrorMessage(vipAPIStatus);
    }

    public void onNetWorkError(VipAPIStatus vipAPIStatus) {
        if (null != ref)
            ref.onNetWorkError(vipAPIStatus);
    }
}
