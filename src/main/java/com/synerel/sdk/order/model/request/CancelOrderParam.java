/*
 * Request fields naming the order to cancel and the chosen reason.
 */
package com.synerel.sdk.order.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class CancelOrderParam extends VipBaseSecretParam {
    public String ordersn;
    public String reasonChoice;
}
