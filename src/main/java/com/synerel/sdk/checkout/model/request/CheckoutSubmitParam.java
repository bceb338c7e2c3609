/*
 * Describes an order submission: the delivery address, the pay activity, the pay type and the
 * invoice choices. The values sit in private fields behind getter and setter pairs. The class
 * extends BaseParam, not the secret-bearing base, so it carries no user secret or token of its
 * own. Unset numeric fields stay 0 and need_bill stays false.
 */
package com.synerel.sdk.checkout.model.request;

import com.synerel.sdk.api.BaseParam;

/**
 * 提交订单请求参数
 */
public class CheckoutSubmitParam extends BaseParam {

    /** 配送地址id */
    private long address_id;

    /** 支付活动id */
    private long pay_id;

    /** 支付方式 */
    private int pay_type;

    /** 是否需要发票*/
    private boolean need_bill;

    /** 发票类型*/
    private int bill_type;

    /** 发票抬头 */
    private String bill_title;


    public long getAddress_id() {
        return address_id;
    }

    public void setAddress_id(long address_id) {
        this.address_id = address_id;
    }

    public long getPay_id() {
        return pay_id;
    }

    public void setPay_id(long pay_id) {
        this.pay_id = pay_id;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    /**
     * Nothing here clears bill_type or bill_title when need_bill is false, so those values stay
     * whatever was last set.
     */
    public boolean isNeed_bill() {
        return need_bill;
    }

    public void setNeed_bill(boolean need_bill) {
        this.need_bill = need_bill;
    }

    public int getBill_type() {
        return bill_type;
    }

    public void setBill_type(int bill_type) {
        this.bill_type = bill_type;
    }

    public String getBill_title() {
        return bill_title;
    }

    public void setBill_title(String bill_title) {
        this.bill_title = bill_title;
    }

    @Override
    public String toString() {
        // Lists each field of this class, quoting only bill_title, then appends the base class's
        // own toString output.
        return "CheckoutSubmitParam{" +
                "address_id=" + address_id +
                ", pay_id=" + pay_id +
                ", pay_type=" + pay_type +
                ", need_bill=" + need_bill +
                ", bill_type=" + bill_type +
                ", bill_title='" + bill_title + '\'' +
                "} " + super.toString();
    }
}
