/*
 * Request parameter for the bank list; it extends VipBaseSecretParam without adding fields, so an
 * instance holds only what the base class defines.
 */
package com.synerel.sdk.wallet.withdrawals.request;

import com.synerel.sdk.api.VipBaseSecretParam;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * 获得银行列表接口
 */
public class GetBankListParam extends VipBaseSecretParam {
    // 此次接口不需要参数
    public GetBankListParam() {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
