/*
 * Callback for a point payment: success with a message, or user cancellation.
 */
package com.synerel.sdk.point.controller;

public interface ExecutePointPayCallback {

    void onPaySuccess(String msg);

    void onUserCanceled();
}
