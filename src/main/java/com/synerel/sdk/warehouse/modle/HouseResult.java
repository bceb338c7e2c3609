/*
 * A serializable record of one province: its id, name, short name, area name and warehouse, all
 * strings. The fields are public and also have getter and setter pairs, so both ways of access
 * reach the same values.
 */
package com.synerel.sdk.warehouse.modle;

import java.io.Serializable;

/**
 * One province and the warehouse that serves it, as the area warehouse list gives it.
 */
public class HouseResult implements Serializable {
    /**
     * A fixed serialVersionUID lets stored instances still deserialize as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    public String warehouse;

    public String province_id;

    public String province_name;

    public String short_name;

    public String area_name;

    public String getWarehouse() {
        return warehouse;
    }

    public void setWarehouse(String warehouse) {
        this.warehouse = warehouse;
    }

    public String getProvince_id() {
        return province_id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }
}
