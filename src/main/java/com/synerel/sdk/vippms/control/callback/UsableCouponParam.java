/*
 * Request parameters for a usable-coupon lookup: goods total, pay total and supplier id, each kept
 * as a string.
 */
package com.synerel.sdk.vippms.control.callback;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class UsableCouponParam {
	
    public String goodsTotal;
    
    public String payTotal;
    
    public String supplierId;
    
    public UsableCouponParam() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
    
    /**
     * Copies the three fields from a UsablePMSParam; a null param throws NullPointerException
     * here.
     */
    public UsableCouponParam(UsablePMSParam param) {
    	this.goodsTotal=param.goodsTotal;
        this.payTotal=param.payTotal;
        this.supplierId=param.supplierId;
    }

}
