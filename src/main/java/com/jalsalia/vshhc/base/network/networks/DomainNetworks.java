/*
 * Fetches the list of API domains, signing the request with the session's user token and secret
 * when a user is logged in.
 */
package com.jalsalia.vshhc.base.network.networks;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipBaseSecretParam;
import com.synerel.sdk.module.InternalModuleRegister;
import com.jalsalia.vshhc.base.network.results.DomainResult;

public class DomainNetworks extends NetworkBase {
    /**
     * 获取API域名列表
     * @param callback
     */
    public static void getDomains(VipAPICallback callback) {
        VipBaseSecretParam param = new VipBaseSecretParam();
        // Login state comes from the registered session module here, not from UserEntityKeeper as
        // in the other network classes. When signed out, the request is sent without credentials.
        if (InternalModuleRegister.getSession().isLogin()) {
            param.userSecret = InternalModuleRegister.getSession().getUserEntity().userSecret;
            param.userToken = InternalModuleRegister.getSession().getUserEntity().userToken;
        }
        AQueryCallbackUtil.get("https://sapi.shop.example/neptune/https/domain/v1", param, DomainResult.class, callback);
    }
}
