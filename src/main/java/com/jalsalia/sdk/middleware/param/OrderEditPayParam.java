package com.jalsalia.sdk.middleware.param;

/**
 * Parameters of the order edit pay request; each field goes out under its own name.
 */
public class OrderEditPayParam extends BaseParam {
    private String orders;
    private int pay_type;
    private int use_pos;

    public String getOrders() {
        return orders;
    }

    public void setOrders(String orders) {
        this.orders = orders;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public int getUse_pos() {
        return use_pos;
    }

    public void setUse_pos(int use_pos) {
        this.use_pos = use_pos;
    }
}
