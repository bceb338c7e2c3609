/*
 * Two outcomes of the flow: success carrying its data, or cancellation carrying a VipAPIStatus.
 */
package com.synerel.sdk.cart.control;

import com.synerel.sdk.api.VipAPIStatus;

/**
 * 加入购物车验证码流程的回调
 */
public interface ConfirmAddToCardCallback {

    void onAddToCartSuccess(Object data);

    void onCanceled(VipAPIStatus status);
}
