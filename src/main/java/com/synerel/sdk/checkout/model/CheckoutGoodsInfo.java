/*
 * Abstract Serializable base without fields, extended by FastOrdersInfo; its constructor only
 * references HackLoger when ClassVerifier.PREVENT_VERIFY is set.
 */
package com.synerel.sdk.checkout.model;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.io.Serializable;

/**
 * 结算模块商品信息基类
 *
 */
public abstract class CheckoutGoodsInfo implements Serializable {

    public CheckoutGoodsInfo() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

}
