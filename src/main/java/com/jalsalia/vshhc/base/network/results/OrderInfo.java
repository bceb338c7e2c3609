/*
 * Serializable record of one ordered product: ids for the product and size, price texts, and both
 * virtual and real brand ids and names.
 */
package com.jalsalia.vshhc.base.network.results;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.io.Serializable;

public class OrderInfo implements Serializable {
    /**
     * 订单详情中商品相关的信息字段。
     */
    public String productId;
    public String sizeId;
    /**
     * price and payTotal are strings, so any arithmetic on them must parse them first.
     */
    public String price;
    public String payTotal;
    public String virtualBrandId;
    public String virtualBrandName;
    public String realBrandId;
    public String realBrandName;

    public OrderInfo() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
