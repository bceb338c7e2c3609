/*
 * Asks for a return money preview by order number and size info; note the field is orderSn, not
 * ordersn.
 */
package com.synerel.sdk.returngoods.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class ReturnOrderPreviewParam extends VipBaseSecretParam {
    public String orderSn;
    public String sizeInfo;
}
