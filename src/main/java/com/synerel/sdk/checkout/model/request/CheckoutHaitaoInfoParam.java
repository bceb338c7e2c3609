/*
 * Carries a haitao checkout request in private fields written through setters. The constructor
 * copies userSecret and userToken from the current session's user entity. It also seeds warehouse
 * from CartSupport using the application context, so a session user must exist before
 * construction. A later setWarehouse call replaces that seeded value.
 */
package com.synerel.sdk.checkout.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.module.InternalModuleRegister;

public class CheckoutHaitaoInfoParam extends VipBaseSecretParam {

    private String payId;
    private String payType;
    private String usePurse;
    private int vmoney;

    private String favourableId;

    /** 账号中心的收货地址 id */
    private String areaId;

    private String couponType;
    private String brandCoupon;

    /** 购买的商品 */
    private String goods;
    private int goodsNum;

    private String warehouse;

    public CheckoutHaitaoInfoParam() {

        // Credentials are copied once here, so a session change after construction does not reach
        // this object.
        this.userSecret = InternalModuleRegister.getSession().getUserEntity().userSecret;
        this.userToken = InternalModuleRegister.getSession().getUserEntity().userToken;

        // This is only a default. Callers that know the warehouse overwrite it with setWarehouse.
        warehouse = CartSupport.getWarehouse(BaseApplication.getAppContext());
    }

    public void setWarehouse(String warehouse) {
        this.warehouse = warehouse;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public void setFavourableId(String favourableId) {
        this.favourableId = favourableId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setBrandCoupon(String brandCoupon) {
        this.brandCoupon = brandCoupon;
    }

    public void setGoods(String goods) {
        this.goods = goods;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setUsePurse(String usePurse) {
        this.usePurse = usePurse;
    }

    /**
     * vmoney is the only field that can be read back from outside; every other field is write-only
     * through its setter.
     */
    public int getVmoney() {
        return vmoney;
    }

    public void setVmoney(int vmoney) {
        this.vmoney = vmoney;
    }
}
