/*
 * Holds one item of a return submission: the goods size id, the number of units to return and the
 * chosen reason id. All three are set through the three-argument constructor.
 */
package com.synerel.sdk.returngoods.ui.adapter;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class ReturnGoodsSubmitData
{
    public String goodsSizeId;
    public int goodsNum;
    public String reasonId;

    public ReturnGoodsSubmitData()
    {
        if (ClassVerifier.PREVENT_VERIFY)
        {
            System.out.println(HackLoger.class);
        }
    }

    public ReturnGoodsSubmitData(String goodsSizeId, int goodsNum, String reasonId)
    {
        this.goodsSizeId = goodsSizeId;
        this.goodsNum = goodsNum;
        this.reasonId = reasonId;
    }
}
