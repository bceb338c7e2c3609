/*
 * Request parameter for the city list; it adds one public areaCode field to VipBaseSecretParam,
 * left null until the caller assigns it.
 */
package com.synerel.sdk.wallet.withdrawals.request;

import com.synerel.sdk.api.VipBaseSecretParam;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * 获得城市接口
 *
 */
public class GetCityListParam extends VipBaseSecretParam {
    // 省Code
    public String areaCode;

    public GetCityListParam() {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
