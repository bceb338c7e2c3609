/*
 * Two parameterless outcomes of the id card check: passed or cancelled.
 */
package com.synerel.sdk.checkout.control;

/**
 * 结算身份证校验的回调
 */
public interface CheckoutIdcardVerifyCallback {

    void onSuccess();

    void onCanceled();
}
