/*
 * Request parameter for the area list; it extends VipBaseSecretParam without adding fields, so an
 * instance holds only what the base class defines.
 */
package com.synerel.sdk.wallet.withdrawals.request;

import com.synerel.sdk.api.VipBaseSecretParam;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * 获得地区接口
 *
 */
public class GetAreaListParam extends VipBaseSecretParam {
    // 此次接口不需要参数
    public GetAreaListParam() {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
