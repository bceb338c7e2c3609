/*
 * Opens the cart screen, and confirms an add-to-cart from the returned Intent data through a
 * callback.
 */
package com.synerel.sdk.cart.control;

import android.content.Context;
import android.content.Intent;

/**
 * 购物车流程
 */
public interface ICartFlow {

    void enterCart(Context context);

    void confirmAddToCart(Context context, Intent data, ConfirmAddToCardCallback callback);
}
