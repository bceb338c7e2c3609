/*
 * Carries the single-item buy-now choice that CheckoutController.gotoCheckout passes to the
 * checkout flow and on to CheckoutMainActivity.startMe. It is Serializable through
 * CheckoutGoodsInfo.
 */
package com.synerel.sdk.checkout.model;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class FastOrdersInfo extends CheckoutGoodsInfo {

    public String goods;

    /**
     * 品牌ID
     */
    public String brandId;

    /**
     * 买几送几活动ID
     */
    public String actNo;

    /**
     * 购买类型
     */
    public String buyType;

    /**
     * 购买数量
     */
    public int goodsNum;

    /**
     * 跟cartgoods对应
     */
    public int checkoutType;

    public String configureId;

    public String sizeId;

    public String groupId;

    public FastOrdersInfo() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
