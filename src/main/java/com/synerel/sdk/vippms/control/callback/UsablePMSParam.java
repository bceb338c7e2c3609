/*
 * A UsableCouponParam subtype with no fields of its own, so it carries goods total, pay total and
 * supplier id.
 */
package com.synerel.sdk.vippms.control.callback;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class UsablePMSParam extends UsableCouponParam {
	
    public UsablePMSParam() {
    	super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

}
