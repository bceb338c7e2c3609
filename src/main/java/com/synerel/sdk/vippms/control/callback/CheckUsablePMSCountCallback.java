/*
 * A single method receiving UsablePMSInfo; CheckFilterPMSCallback extends this interface.
 */
package com.synerel.sdk.vippms.control.callback;

/**
 * 检查可用优惠数量的回调
 */
public interface CheckUsablePMSCountCallback {

    void callback(UsablePMSInfo usablePMSInfo);
}
