/*
 * Request parameters for fetching the available payment types. They carry the same order, address,
 * warehouse and cash-on-delivery filter fields as OrderModelForPay, plus app details. warehouse,
 * appName and appVersion default to empty strings, and the other strings to null.
 */
package com.synerel.sdk.pay.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class GetPayTypeRequest extends VipBaseSecretParam {
    public String orderSn;
    public String goodsId;
    public String brandId;
    public String areaId;
    public String warehouse = "";
    public String addressId;
    public String appId;
    public boolean filterCashOnDelivery;

    public String appName = "";

    /**
     * 上传App版本号
     */
    public String appVersion = "";

    public GetPayTypeRequest() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
