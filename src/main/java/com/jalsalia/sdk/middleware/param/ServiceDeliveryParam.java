package com.jalsalia.sdk.middleware.param;

/**
 * Parameters of the service delivery request; each field goes out under its own name.
 */
public class ServiceDeliveryParam extends BaseParam {
    private String content;
    private int flag;
    private String ordersn;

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
}
