/*
 * Request parameters for fetching activated bonuses, extending VipBaseSecretParam with source and
 * warehouse strings; both are null after construction until the caller sets them.
 */
package com.synerel.sdk.vippms.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class GetActivatedBonusParam extends VipBaseSecretParam {
    /**
     * 获取激活的红包接口请求参数
     * source     来源
     * warehouse  仓库
     */
    public String source;
    public String warehouse;

    public GetActivatedBonusParam() {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

}
