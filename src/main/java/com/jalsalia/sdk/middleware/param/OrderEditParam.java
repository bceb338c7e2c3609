package com.jalsalia.sdk.middleware.param;

/**
 * Parameters of the order edit request; each field goes out under its own name.
 */
public class OrderEditParam extends BaseParam {
    private String address_id;
    private String order_sn;

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }
}
