/*
 * Serializable holder for the minimum and maximum of jalsaliaPrice, marketPrice and discount, all
 * kept as strings; GoodList refers to one through priceSummary.
 */
package com.jalsalia.vshhc.sale.model;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.io.Serializable;

public class PriceSummary implements Serializable {
    //jalsaliaPrice的最大值和最小值
    public String jalsaliaPriceMax;
    public String jalsaliaPriceMin;
    //marketPrice的最大值和最小值
    public String marketPriceMax;
    public String marketPriceMin;
    //最大和最小的discount
    public String discountMax;
    public String discountMin;

    public PriceSummary() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
