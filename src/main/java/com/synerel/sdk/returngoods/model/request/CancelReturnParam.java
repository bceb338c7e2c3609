/*
 * Asks to cancel a return, giving the order number beside the inherited user token and secret.
 */
package com.synerel.sdk.returngoods.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class CancelReturnParam extends VipBaseSecretParam {
    public String ordersn;
}
