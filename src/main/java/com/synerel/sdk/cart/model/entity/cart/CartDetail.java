/*
 * Cart-wide counts, totals and timing, mostly as unparsed strings, with the amount breakdown
 * reusing CheckoutInfo.AmountTotalInfo.
 */
package com.synerel.sdk.cart.model.entity.cart;

import com.synerel.sdk.checkout.model.CheckoutInfo;

public class CartDetail {
    public String num;
    public String count;
    public String total;//总金额

    public String skuCount;
    public String savingGoodsTotal;

    /**
     * These timing values are strings and need parsing before any arithmetic.
     */
    public String remainingTime;
    public String lifetime;
    public String expireTime;

    public boolean hasSupplier;
    public boolean hasHaitao;
    public boolean hasGoodsLeft;
    public String countLimit;

    public CheckoutInfo.AmountTotalInfo amounts;
}
