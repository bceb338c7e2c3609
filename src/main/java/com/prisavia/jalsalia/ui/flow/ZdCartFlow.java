/*
 * Routes the cart flow's add-to-cart confirmation to the captcha dialog flow, passing the intent
 * and callback through unchanged.
 */
package com.prisavia.jalsalia.ui.flow;

import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.cart.control.CartFlow;
import com.synerel.sdk.cart.control.ConfirmAddToCardCallback;

public class ZdCartFlow extends CartFlow {
    @Override
    public void confirmAddToCart(Context context, Intent param, ConfirmAddToCardCallback callback) {
        ZdAddToCartCaptchaFlow.startMe(context, param, callback);
    }
}
