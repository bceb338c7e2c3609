/*
 * Request parameter for the mobile list; it extends VipBaseSecretParam and adds no fields of its
 * own.
 */
package com.synerel.sdk.wallet.withdrawals.request;

import com.synerel.sdk.api.VipBaseSecretParam;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class GetMobileListParam extends VipBaseSecretParam {
    public GetMobileListParam() {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
