/*
 * Request keyed by order number, area id and size id, all sent as strings.
 */
package com.synerel.sdk.returngoods.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class ReturnPackageParam extends VipBaseSecretParam {
    public String orderSn;
    public String areaId;
    public String sizeId;
}
