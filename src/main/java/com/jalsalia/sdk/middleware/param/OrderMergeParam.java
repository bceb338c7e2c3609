/*
 * Keeps four string values for an order merge request. Setters overwrite and getters return the
 * values untouched, with null for any value never set.
 */
package com.jalsalia.sdk.middleware.param;

/**
 * Parameters of the order merge request; each field goes out under its own name.
 */
public class OrderMergeParam extends BaseParam {
    private String aigo;
    /**
     * A single String here, while OrderAddMergeParam keeps its merge orders in a StringBuffer. The
     * text is stored exactly as passed.
     */
    private String merge_orders;
    private String order_sn;
    private String use_pos;

    public String getAigo() {
        return aigo;
    }

    public void setAigo(String aigo) {
        this.aigo = aigo;
    }

    public String getMerge_orders() {
        return merge_orders;
    }

    public void setMerge_orders(String merge_orders) {
        this.merge_orders = merge_orders;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getUse_pos() {
        return use_pos;
    }

    public void setUse_pos(String use_pos) {
        this.use_pos = use_pos;
    }
}
