/*
 * Builds the prepare-checkout request. Field initializers pull appId and appName from CartSupport
 * and warehouse from SDKSupport, and then the constructor body copies the secret and token from
 * the session user. Only addressId is left for the caller.
 */
package com.synerel.sdk.checkout.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.custom.SDKSupport;
import com.synerel.sdk.module.InternalModuleRegister;

/**
 * 准备结算请求参数
 */
public class CheckoutWarehouseInfoParam extends VipBaseSecretParam {

    /** 如10 */
    public String appId = CartSupport.getAppId();

    /** 接入APP的名称,如 viporder、vipswap、vipvip、vipcart、vipnineninebuy、vipcps */
    public String appName = CartSupport.getAppName();

    /** 仓库选择记录 */
    public String warehouse = SDKSupport.getWarehouse();

    /**
     * The only field with no default; it stays null unless the caller sets it.
     */
    public String addressId;

    public CheckoutWarehouseInfoParam() {
        this.userSecret = InternalModuleRegister.getSession().getUserEntity().userSecret;
        this.userToken = InternalModuleRegister.getSession().getUserEntity().userToken;
    }

}
