package com.jalsalia.sdk.middleware.param;

/**
 * Parameters of the product sku request; each field goes out under its own name.
 */
public class ProductSkuParam extends BaseParam {
    private int product_id;

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }
}
