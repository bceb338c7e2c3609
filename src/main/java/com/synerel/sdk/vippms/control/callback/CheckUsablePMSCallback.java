/*
 * Extra results arrive untyped as varargs, so receivers cast data[0] themselves.
 */
package com.synerel.sdk.vippms.control.callback;

/**
 * 检查可用优惠的回调，有可用时data[0]为可用优惠券列表
 */
public interface CheckUsablePMSCallback {

    void callback(boolean hasUsablePMS, Object... data);
}
