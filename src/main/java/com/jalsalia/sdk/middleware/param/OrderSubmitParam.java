/*
 * Collects six string values for an order submit request. Nothing is converted or validated, and a
 * field that is never set stays null.
 */
package com.jalsalia.sdk.middleware.param;

/**
 * Parameters of the order submit request; each field goes out under its own name.
 */
public class OrderSubmitParam extends BaseParam {
    private String address_id;
    private String favourable_id;
    private String invoice;
    /**
     * pay_type is a String here, while OrderEditPayParam keeps pay_type as an int, so a value
     * cannot move between the two without conversion.
     */
    private String pay_type;
    private String standby_id;
    /**
     * Stored as text exactly as given; this class parses no date or number from it.
     */
    private String transport_day;

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getFavourable_id() {
        return favourable_id;
    }

    public void setFavourable_id(String favourable_id) {
        this.favourable_id = favourable_id;
    }

    public String getInvoice() {
        return invoice;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getStandby_id() {
        return standby_id;
    }

    public void setStandby_id(String standby_id) {
        this.standby_id = standby_id;
    }

    public String getTransport_day() {
        return transport_day;
    }

    public void setTransport_day(String transport_day) {
        this.transport_day = transport_day;
    }
}
