package com.jalsalia.sdk.middleware.param;

/**
 * Parameters of the return address request; each field goes out under its own name.
 */
public class ReturnAddressParam extends BaseParam {
    private String order_sn;

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }
}
