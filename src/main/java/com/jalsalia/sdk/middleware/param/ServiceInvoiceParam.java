/*
 * Holds the values of a service invoice request: five Strings and one int flag. Setters replace
 * the stored value and getters return it unchanged, and nothing links or validates the fields.
 */
package com.jalsalia.sdk.middleware.param;

/**
 * Parameters of the service invoice request; each field goes out under its own name.
 */
public class ServiceInvoiceParam extends BaseParam {
    private String address;
    private String consignee;
    /**
     * flag is an int, so it reads as 0 until setFlag is called and cannot be told apart from an
     * explicit 0.
     */
    private int flag;
    private String invoice;
    private String ordersn;
    private String phone;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getInvoice() {
        return invoice;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    public String getOrdersn() {
        return ordersn;
    }

    public void setOrdersn(String ordersn) {
        this.ordersn = ordersn;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
