/*
 * Request parameter for the bind-card verify code call; it extends VipBaseSecretParam and adds no
 * fields, so it holds only what the base class defines.
 */
package com.synerel.sdk.wallet.withdrawals.request;

import com.synerel.sdk.api.VipBaseSecretParam;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class BindCardVerifyCodeParam extends VipBaseSecretParam {
    // 此次接口不需要参数
    public BindCardVerifyCodeParam() {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
