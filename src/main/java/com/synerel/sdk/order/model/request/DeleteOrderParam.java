/*
 * Delete-order request that fills in its own credentials: the constructor copies the secret and
 * token from the session's current user entity at construction time.
 */
package com.synerel.sdk.order.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;
import com.synerel.sdk.module.InternalModuleRegister;

public class DeleteOrderParam extends VipBaseSecretParam {
    public String ordersn;

    public DeleteOrderParam(String ordersn) {
        this.ordersn = ordersn;
        this.userSecret = InternalModuleRegister.getSession().getUserEntity().userSecret;
        this.userToken = InternalModuleRegister.getSession().getUserEntity().userToken;
    }
}
