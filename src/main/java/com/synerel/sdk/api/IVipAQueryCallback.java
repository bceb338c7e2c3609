package com.synerel.sdk.api;

public interface IVipAQueryCallback {

    void onNetWorkError(VipAPIStatus status);

    void onResponse(VipAPIStatus status, Object result);
}
