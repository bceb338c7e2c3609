/*
 * Request parameters for starting a payment. operate, orders and payType default to empty strings,
 * while bankId, extendBusiness and the client and app fields stay null until set.
 */
package com.synerel.sdk.pay.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class PayRequest extends VipBaseSecretParam {

    public String operate = "";
    public String orders = "";
    public String payType = "";
    public String bankId;
    public String extendBusiness;
    public String clientType;
    public String appName;
    public String appVersion;

    public PayRequest() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
