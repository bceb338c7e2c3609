package com.jalsalia.sdk.middleware.param;

/**
 * Parameters of the zipcode request; each field goes out under its own name.
 */
public class ZipcodeParam extends BaseParam {
    private String area_id;

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }
}
