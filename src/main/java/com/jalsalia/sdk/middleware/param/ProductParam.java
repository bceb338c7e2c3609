package com.jalsalia.sdk.middleware.param;

/**
 * Parameters of the product request; each field goes out under its own name.
 */
public class ProductParam extends BaseParam {
    private String client_type;
    private int product_id;

    public String getClient_type() {
        return client_type;
    }

    public void setClient_type(String client_type) {
        this.client_type = client_type;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }
}
