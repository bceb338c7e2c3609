package com.jalsalia.sdk.middleware.param;

/**
 * Parameters of the product activity item request; each field goes out under its own name.
 */
public class ProductActivityItemParam extends BaseParam {
    private String brandid;
    private String itemid;
    private String supplierid;

    public String getBrandid() {
        return brandid;
    }

    public void setBrandid(String brandid) {
        this.brandid = brandid;
    }

    public String getItemid() {
        return itemid;
    }

    public void setItemid(String itemid) {
        this.itemid = itemid;
    }

    public String getSupplierid() {
        return supplierid;
    }

    public void setSupplierid(String supplierid) {
        this.supplierid = supplierid;
    }
}
