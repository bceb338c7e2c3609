package com.jalsalia.sdk.middleware.param;

/**
 * Parameters of the order get merge request; each field goes out under its own name.
 */
public class OrderGetMergeParam extends BaseParam {
    private String aigo;
    private String order_sn;

    public String getAigo() {
        return aigo;
    }

    public void setAigo(String aigo) {
        this.aigo = aigo;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }
}
