package com.synerel.sdk.api;

public interface IVipAPICallback {

    void onSuccess(Object result);

    void onFailed(VipAPIStatus status);
}
