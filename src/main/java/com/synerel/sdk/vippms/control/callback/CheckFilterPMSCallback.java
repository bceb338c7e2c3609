/*
 * Implementers must supply both callbacks: this filter result and the inherited UsablePMSInfo one.
 */
package com.synerel.sdk.vippms.control.callback;

/**
 * 检查当前使用的优惠是否被过滤的回调；filtered为true时type为被取消的优惠类型。
 * 检查后还会经callback(UsablePMSInfo)收到可用优惠数量
 */
public interface CheckFilterPMSCallback extends CheckUsablePMSCountCallback {

    void callback(boolean filtered, VipPMSType type);
}
