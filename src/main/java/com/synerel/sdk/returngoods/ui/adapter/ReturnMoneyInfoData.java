/*
 * Carries a size id and a unit count for one size, both set once in the constructor.
 */
package com.synerel.sdk.returngoods.ui.adapter;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class ReturnMoneyInfoData
{
    public String sizeId;
    public int sizeNum;
    public ReturnMoneyInfoData(String sizeId, int sizeNum) {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
        this.sizeId = sizeId;
        this.sizeNum = sizeNum;
    }
}
