/*
 * Plain data holder for one brand group in the cart: its goods groups, a virtual brand id and the
 * activity entries attached to that brand.
 */
package com.synerel.sdk.cart.model.entity.cart;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.List;

public class CommonBrandEntity {
    public List<GoodsGroup> brandList;

    public String virtualBrandId;

    public List<GiftActiveInfo> favActiveInfo;

    public CommonBrandEntity() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
