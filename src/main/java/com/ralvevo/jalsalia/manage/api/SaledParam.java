/*
 * Carries a product id for PurchaseAPI's sale-count and detail requests.
 */
package com.ralvevo.jalsalia.manage.api;

import com.jalsalia.sdk.middleware.param.BaseParam;

public class SaledParam extends BaseParam {
    private String product_id;

    public String getProductId() {
        return product_id;
    }

    public void setProducId(String product_id) {
        this.product_id = product_id;
    }

}
