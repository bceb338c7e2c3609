/*
 * Holds one shipping address as a serializable bean, mostly with plain getters and setters. Two
 * values are converted between how they are stored and what the accessors expose: the delivery-day
 * choice is stored as a text label but read and written as a code from 1 to 3, and the
 * common/default flags are stored as two booleans but read and written as a 0/1 int. Several
 * accessor names differ from their fields, so property names taken from the accessors are
 * address_id, tel and full_name rather than id, telephone and area_name.
 */
package com.jalsalia.sdk.middleware.model;

import java.io.Serializable;

/**
 * 地址信息
 */
public class AddressResult implements Serializable {

    private String id;

    private String consignee;

    private String area_id;

    private String address;

    private String mobile;

    private String telephone;

    private boolean is_common;

    private boolean is_default;

    private String transport_day;

    private String area_name;

    private String post_code;


    public String getPost_code() {
        return post_code;
    }

    public void setPost_code(final String post_code) {
        this.post_code = post_code;
    }

    /**
     * Exposes the id field under the property name address_id.
     */
    public String getAddress_id() {
        return id;
    }

    public void setAddress_id(String id) {
        this.id = id;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Exposes the telephone field under the property name tel.
     */
    public String getTel() {
        return telephone;
    }

    public void setTel(String tel) {
        this.telephone = tel;
    }

    /**
     * Returns 1 when is_default is true and 0 otherwise. setIs_common always writes the same value
     * into is_common and is_default, so after setIs_common(1) this returns 1, and after any other
     * argument it returns 0.
     */
    public int getIs_common() {
        int tmp = 0;
        if (is_default) {
            tmp = 1;
        }
        return tmp;
    }

    /**
     * Only exactly 1 sets both flags true. Any other int, such as 0, 2 or -1, clears both.
     */
    public void setIs_common(int is_common) {
        if (is_common == 1) {
            this.is_common = true;
            this.is_default = true;
        } else {
            this.is_common = false;
            this.is_default = false;
        }
    }

    /**
     * Maps the stored label back to a code: ANYTIME gives 1, WEEKENDS 2 and WORKDAYS 3. The equals
     * checks are case-sensitive, so null, "anytime" or any other text gives 0.
     */
    public int getTransport_day() {
        if (transport_day != null) {
            if (transport_day.equals("ANYTIME")) {
                return 1;
            } else if (transport_day.equals("WEEKENDS")) {
                return 2;
            } else if (transport_day.equals("WORKDAYS")) {
                return 3;
            }
        }
        return 0;
    }

    /**
     * Codes outside 1 to 3 store null, which getTransport_day then reports as 0. For example,
     * setTransport_day(2) stores WEEKENDS, and it reads back as 2.
     */
    public void setTransport_day(int transport_day) {
        if (transport_day == 1) {
            this.transport_day = "ANYTIME";
        } else if (transport_day == 2) {
            this.transport_day = "WEEKENDS";
        } else if (transport_day == 3) {
            this.transport_day = "WORKDAYS";
        } else {
            this.transport_day = null;
        }
    }

    /**
     * Stores the label unchecked, so any text other than the three exact labels reads back as 0
     * through the int getter.
     */
    public void setTransport_day(String t) {
        this.transport_day = t;
    }

    /**
     * Exposes area_name under the property name full_name.
     */
    public String getFull_name() {
        return area_name;
    }

    public void setFull_name(String full_name) {
        this.area_name = full_name;
    }

}
