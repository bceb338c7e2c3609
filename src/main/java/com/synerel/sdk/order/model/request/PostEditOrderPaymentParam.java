/*
 * Request fields naming an order and its new payment type and id.
 */
package com.synerel.sdk.order.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class PostEditOrderPaymentParam extends VipBaseSecretParam {
    public String orderSn;
    public String payType;
    public String payId;
}
