/*
 * Ties an API callback to an action string. On success it runs processData and then sends a
 * success broadcast for the action. On failure it sends a failure broadcast with the status.
 * Because processData runs before the broadcast, any state it sets is already in place when the
 * broadcast goes out.
 */
package com.synerel.sdk.api;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * API统一回调类，标准返回结果统一发出广播，统一失败时回调
 * 
 */
public abstract class VipAPIActionCallback implements IVipAPICallback {

    private String action;

    public VipAPIActionCallback(String action) {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
        this.action = action;
    }

    public final String getAction() {
        return this.action;
    }

    /**
     * Does nothing by default, and subclasses override it to handle the result before the success
     * broadcast.
     */
    public void processData(Object data) {

    }

    @Override
    public void onSuccess(Object data) {
        processData(data);
        VipAPIActionUtil.sendSuccessBroadcast(getAction());
    }

    @Override
    public void onFailed(VipAPIStatus status) {
        VipAPIActionUtil.sendFailedBroadcast(getAction(), status);
    }

}
