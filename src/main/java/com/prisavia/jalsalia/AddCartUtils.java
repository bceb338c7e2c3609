package com.prisavia.jalsalia;

import android.content.Context;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.checkout.Checkout;
import com.synerel.sdk.checkout.model.HaitaoGoodsInfo;

/**
 * Adds a product to the cart. Haitao (cross-border) products skip the cart and go straight to
 * their own checkout, after which the callback hears success.
 */
public class AddCartUtils {

    public static void addCart(Context context, String brandId, String productId, String sizeId, int amount,
                               boolean isHaitao, VipAPICallback callback) {
        if (isHaitao) {
            Checkout.gotoCheckout(context, new HaitaoGoodsInfo(productId, brandId, sizeId, amount));
            callback.onSuccess(null);
        } else {
            Cart.addToCart(context, sizeId, String.valueOf(amount), callback);
        }
    }
}
