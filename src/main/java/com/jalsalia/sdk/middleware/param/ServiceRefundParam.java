/*
 * Holds four Strings and an int flag for a service refund request. Each accessor only stores or
 * returns its field, with no checks.
 */
package com.jalsalia.sdk.middleware.param;

/**
 * Parameters of the service refund request; each field goes out under its own name.
 */
public class ServiceRefundParam extends BaseParam {
    private String company;
    private String content;
    /**
     * Defaults to 0 when unset, like the flag in ServiceInvoiceParam and ServiceDeliveryParam.
     */
    private int flag;
    private String ordersn;
    /**
     * Null until setWaybill is called; any string given is kept as it is.
     */
    private String waybill;

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getOrdersn() {
        return ordersn;
    }

    public void setOrdersn(String ordersn) {
        this.ordersn = ordersn;
    }

    public String getWaybill() {
        return waybill;
    }

    public void setWaybill(String waybill) {
        this.waybill = waybill;
    }
}
