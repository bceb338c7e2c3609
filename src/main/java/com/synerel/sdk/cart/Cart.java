/*
 * Static facade for the cart module: each call is forwarded to the controller that CartCreator
 * returns at that moment, and results come back unchanged. The request methods report through the
 * given VipAPICallback, while the getters return whatever the controller holds. No state lives
 * here.
 */
package com.synerel.sdk.cart;

import android.content.Context;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.cart.model.entity.cart.CartDetail;
import com.synerel.sdk.cart.model.entity.cart.SizeInfo;
import com.synerel.sdk.cart.model.entity.cart.SupplierInfo;
import com.synerel.sdk.cart.model.result.CartInfo;

import java.util.List;

/**
 * Every method fetches the controller from CartCreator on each call rather than keeping it, so a
 * controller set later is picked up.
 */
public class Cart {

    /**
     * Every member is static, so an instance carries nothing.
     */
    public Cart() {
    }

    /**
     * 进入购物车
     */
    public static void enterCart(Context context) {
        CartCreator.getCartController().enterCart(context);
    }

    /**
     * 请求购物车商品
     */
    public static void requestCartProducts(Context context, VipAPICallback callback) {
        // The callback is handed over as is; this class neither checks nor wraps it.
        CartCreator.getCartController().requestCartProducts(context, callback);
    }

    /**
     * 加入购物车
     */
    public static void addToCart(Context context, String sizeId, String sizeNum, VipAPICallback callback) {
        // sizeId and sizeNum stay strings here and go unparsed to the controller.
        CartCreator.getCartController().addToCart(context, sizeId, sizeNum, callback);
    }

    /**
     * 订单商品重新加入购物车
     */
    public static void addOrderGoodsToCart(String orderSn, String warehouse, VipAPICallback callback) {
        // Unlike the other request methods, this one takes no Context.
        CartCreator.getCartController().addOrderGoodsToCart(orderSn, warehouse, callback);
    }

    public static CartInfo getCartInfo() {
        return CartCreator.getCartController().getCartInfo();
    }

    public static CartDetail getCartDetail() {
        return CartCreator.getCartController().getCartDetail();
    }

    public static String getUserCartId() {
        return CartCreator.getCartController().getUserCartId();
    }

    public static List<SupplierInfo> getSuppliers() {
        return CartCreator.getCartController().getSuppliers();
    }

    /**
     * 购物车剩余时间
     */
    public static long getRemainingTime() {
        return CartCreator.getCartController().getRemainingTime();
    }

    public static List<SizeInfo> getHistorySizeInfoList() {
        return CartCreator.getCartController().getHistorySizeInfoList();
    }

    /**
     * 清空本地购物车
     */
    public static void clearCart() {
        // Only the local cart is cleared, through the controller.
        CartCreator.getCartController().clearCart();
    }
}
