/*
 * Implements ICartFlow by starting the cart's main screen or the add-to-cart captcha flow.
 */
package com.synerel.sdk.cart.control;

import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.cart.ui.AddToCartCaptchaFlow;
import com.synerel.sdk.cart.ui.activity.CartMainActivity;

/**
 * <p>Title: CartFlow</p>
 */
public class CartFlow implements ICartFlow {

    @Override
    public void enterCart(Context context) {
        CartMainActivity.startMe(context);
    }

    @Override
    public void confirmAddToCart(Context context, Intent data, ConfirmAddToCardCallback callback) {
        // The intent data and callback are handed to the captcha flow as they are.
        AddToCartCaptchaFlow.startMe(context, data, callback);
    }

}
