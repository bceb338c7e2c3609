/*
 * Request parameters for revoking a token. It builds on VipBaseSecretParam rather than on
 * BaseParam like the other params here.
 */
package com.synerel.sdk.session.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * 注销当前token 接口参数
 */
public class GetRevokeTokenParam extends VipBaseSecretParam {

    public String token;

    public GetRevokeTokenParam() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
