/*
 * Request parameter for the branch list; on top of VipBaseSecretParam it carries three public
 * codes, bank, city and area, which the caller sets after construction, since the constructor
 * leaves them null.
 */
package com.synerel.sdk.wallet.withdrawals.request;

import com.synerel.sdk.api.VipBaseSecretParam;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * 获取支行/网点列表接口
 *
 */
public class GetBranchBankListParam extends VipBaseSecretParam {
    public String bankCode; // 银行代码
    public String cityCode; // 城市代码
    public String areaCode; // 地区代码

    public GetBranchBankListParam() {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

}
