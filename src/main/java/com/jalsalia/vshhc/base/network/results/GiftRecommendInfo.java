/*
 * Holds two strings for a gift recommendation, a brandId and a tip, both null until filled.
 */
package com.jalsalia.vshhc.base.network.results;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class GiftRecommendInfo {
    /**
     * 礼品推荐商品信息相关
     */
    public String brandId;
    public String tip;

    public GiftRecommendInfo() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
