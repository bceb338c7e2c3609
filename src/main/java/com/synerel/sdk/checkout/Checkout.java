/*
 * Static entry points for checkout that hand each call to the controller looked up from
 * CheckoutCreator at call time, so no controller is held here.
 */
package com.synerel.sdk.checkout;

import android.content.Context;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.checkout.control.CheckoutManager;
import com.synerel.sdk.checkout.model.FastOrdersInfo;
import com.synerel.sdk.checkout.model.HaitaoGoodsInfo;

public class Checkout {

    public Checkout() {
    }

    @Deprecated
    public static void setDebug(boolean debug) {
        // Writes the static CheckoutManager.DEBUG flag, which is shared by all code that reads it.
        CheckoutManager.DEBUG = debug;
    }

    /**
     * 进入结算界面
     */
    public static void gotoCheckout(Context context){
        CheckoutCreator.getCheckoutController().gotoCheckout(context);
    }

    /**
     * 以海淘商品信息进入结算界面
     */
    public static void gotoCheckout(Context context,HaitaoGoodsInfo goodsInfo){
        CheckoutCreator.getCheckoutController().gotoCheckout(context,goodsInfo);
    }

    /**
     * Overload for fast-order info; like the others, it only forwards to the controller.
     */
    public static void gotoCheckout(Context context,FastOrdersInfo fastOrdersInfo){
        CheckoutCreator.getCheckoutController().gotoCheckout(context,fastOrdersInfo);
    }

    /**
     * 按地区请求结算信息
     */
    public static void requestCheckoutInfo(Context context,String areaId,VipAPICallback apiCallback){
        CheckoutCreator.getCheckoutController().requestCheckoutInfo(context,areaId,apiCallback);
    }
}
