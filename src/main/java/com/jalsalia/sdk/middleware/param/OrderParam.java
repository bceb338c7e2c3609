/*
 * Holds the values of an order request: channel and paging as ints, and client details, order
 * number and overview as Strings. Each setter stores its argument as it is and each getter returns
 * it, so the object is only as complete as the calls made on it.
 */
package com.jalsalia.sdk.middleware.param;

/**
 * Parameters of the order request; each field goes out under its own name.
 */
public class OrderParam extends BaseParam {
    /**
     * An int, so an unset channel reads as 0.
     */
    private int channel;
    private String client_type;
    private String client_version;
    private String order_sn;
    private String overview;
    /**
     * page and page_size both default to 0 and take any int; no bounds are checked here.
     */
    private int page;
    private int page_size;

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getClient_type() {
        return client_type;
    }

    public void setClient_type(String client_type) {
        this.client_type = client_type;
    }

    public String getClient_version() {
        return client_version;
    }

    public void setClient_version(String client_version) {
        this.client_version = client_version;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getOverview() {
        return overview;
    }

    public void setOverview(String overview) {
        this.overview = overview;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPage_size() {
        return page_size;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }
}
