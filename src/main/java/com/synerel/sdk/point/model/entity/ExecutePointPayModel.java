/*
 * Holds a goods id and a count; the constructor sets only the count, so goodsId stays null until
 * assigned directly.
 */
package com.synerel.sdk.point.model.entity;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class ExecutePointPayModel {
    public String goodsId;
    public int count;

    public ExecutePointPayModel(int count){
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
        this.count=count;
    }
}
