/*
 * Request parameters for fetching the bank list. They add client type, app name and app version to
 * VipBaseSecretParam, and all three start null.
 */
package com.synerel.sdk.pay.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class GetBankListRequest extends VipBaseSecretParam {

    public String clientType;
    public String appName;
    public String appVersion;

    public GetBankListRequest() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

}
