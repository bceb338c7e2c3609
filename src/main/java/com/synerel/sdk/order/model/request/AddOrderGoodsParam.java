/*
 * Request fields naming an order number and warehouse for adding goods.
 */
package com.synerel.sdk.order.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class AddOrderGoodsParam extends VipBaseSecretParam {
    public String ordersn;
    public String warehouse;
}
