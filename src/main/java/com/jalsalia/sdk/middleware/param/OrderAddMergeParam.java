package com.jalsalia.sdk.middleware.param;

/**
 * Parameters of the order add merge request; each field goes out under its own name.
 */
public class OrderAddMergeParam extends BaseParam {
    private StringBuffer merge_orders;
    private String order_sn;

    public StringBuffer getMerge_orders() {
        return merge_orders;
    }

    public void setMerge_orders(StringBuffer merge_orders) {
        this.merge_orders = merge_orders;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }
}
