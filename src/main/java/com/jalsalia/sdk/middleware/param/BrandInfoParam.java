package com.jalsalia.sdk.middleware.param;

/**
 * Parameters of the brand info request; each field goes out under its own name.
 */
public class BrandInfoParam extends BaseParam {
    private String brand_store_sn;

    public String getBrand_store_sn() {
        return brand_store_sn;
    }

    public void setBrand_store_sn(String brand_store_sn) {
        this.brand_store_sn = brand_store_sn;
    }
}
