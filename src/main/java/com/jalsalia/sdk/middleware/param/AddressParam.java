/*
 * Gathers an address for the address request: the address text, area id, consignee, mobile and tel
 * numbers, postcode and a transport_day count, plus address_id and guest_token. Every field except
 * transport_day is a String, so the ids and the postcode are passed as text.
 */
package com.jalsalia.sdk.middleware.param;

/**
 * Parameters of the address request; each field goes out under its own name.
 */
public class AddressParam extends BaseParam {
    /**
     * All nine fields start as null or 0. Nothing here checks that a consignee, mobile or area has
     * been given before sending.
     */
    private String address;
    private String address_id;
    private String area_id;
    private String consignee;
    private String guest_token;
    private String mobile;
    private String postcode;
    private String tel;
    /**
     * transport_day reads 0 when never set, unlike the String fields, which stay null.
     */
    private int transport_day;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getGuest_token() {
        return guest_token;
    }

    public void setGuest_token(String guest_token) {
        this.guest_token = guest_token;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public int getTransport_day() {
        return transport_day;
    }

    public void setTransport_day(int transport_day) {
        this.transport_day = transport_day;
    }
}
