/*
 * Asks for one order's return detail by order number, with the inherited user token and secret.
 */
package com.synerel.sdk.returngoods.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class GetReturnDetailParam extends VipBaseSecretParam {
    public String ordersn;
}
