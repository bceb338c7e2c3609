package com.jalsalia.sdk.middleware.param;

/**
 * Parameters of the product activity request; each field goes out under its own name.
 */
public class ProductActivityParam extends BaseParam {
    private String brandid;
    private String supplierid;

    public String getBrandid() {
        return brandid;
    }

    public void setBrandid(String brandid) {
        this.brandid = brandid;
    }

    public String getSupplierid() {
        return supplierid;
    }

    public void setSupplierid(String supplierid) {
        this.supplierid = supplierid;
    }
}
