package com.synerel.sdk.warehouse.callback;

/**
 * Told whether the province the device was located in has a warehouse.
 */
public interface LbsCallback {

    void matchLocation(String province);

    void notMatchLocation();
}
