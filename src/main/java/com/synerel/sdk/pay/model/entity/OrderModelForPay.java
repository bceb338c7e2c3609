package com.synerel.sdk.pay.model.entity;

import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.io.Serializable;

/**
 * 用于支付的单个订单的简单信息。
 */
public class OrderModelForPay implements Serializable {

    public String goodsId;
    public String brandId;
    /**
     * 仓库
     */
    public String warehouse = "VIP_NH";
    public String areaId;
    public String addressId;
    /**
     * 是否过滤货到付款 true：过滤 false：不过滤
     */
    public boolean filterCashOnDelivery;
    /**
     * 订单金额
     */
    public String money;
    /**
     * 供应商id
     */
    public String suppliers = "0";

    /**
     * 是否独立订单
     */
    public int independent;

    /**
     * 订单号
     */
    public String orderSn;

    /**
     * 订单金额不大于0时为免支付
     */
    public boolean isFreeFee() {
        // A parsed amount of 0 or below counts as free: 0.0 or -1.0 return true, 0.01 returns
        // false.
        return NumberUtils.getDouble(money) <= 0;
    }

    /**
     * Keeps the field defaults, warehouse "VIP_NH" and suppliers "0"; callable only from inside
     * this class.
     */
    private OrderModelForPay(){}

    /**
     * @param totalPrice        订单金额
     * @param suppliers         供应商id
     * @param warehouse         仓库
     * @param selectedAreaId    地址的area_id，如果没有地址，参数置为空
     * @param selectedAddressId 地址id，如果没有地址，参数置为空
     * @param codFilterEnabled  是否过滤货到付款
     */
    public OrderModelForPay(String totalPrice, String suppliers, String warehouse, String selectedAreaId, String selectedAddressId, boolean codFilterEnabled) {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
        // Every argument replaces its default, so a null warehouse or suppliers overrides "VIP_NH"
        // or "0". orderSn stays null here, and neither constructor sets goodsId, brandId or
        // independent.
        this.money = totalPrice;
        this.suppliers = suppliers;
        this.warehouse = warehouse;
        this.areaId = selectedAreaId;
        this.addressId = selectedAddressId;
        this.filterCashOnDelivery = codFilterEnabled;
    }


    /**
     * @param totalPrice        订单金额
     * @param suppliers         供应商id
     * @param warehouse         仓库
     * @param selectedAreaId    地址的area_id，如果没有地址，参数置为空
     * @param selectedAddressId 地址id，如果没有地址，参数置为空
     * @param codFilterEnabled  是否过滤货到付款
     * @param orderSn           订单号
     */
    public OrderModelForPay(String totalPrice, String suppliers, String warehouse, String selectedAreaId, String selectedAddressId,
            boolean codFilterEnabled, String orderSn) {
        // Same assignments as the six-argument constructor, plus orderSn.
        this.money = totalPrice;
        this.suppliers = suppliers;
        this.warehouse = warehouse;
        this.areaId = selectedAreaId;
        this.addressId = selectedAddressId;
        this.filterCashOnDelivery = codFilterEnabled;
        this.orderSn = orderSn;
    }

}
