/*
 * Request parameter carrying a product id on top of BaseParam; setProducId writes the field
 * getProductId reads.
 */
package com.prisavia.jalsalia.model;

import com.jalsalia.sdk.middleware.param.BaseParam;

public class SaledParam extends BaseParam
{

    private String product_id;

    public String getProductId()
    {
        return product_id;
    }

    public void setProducId(String productId)
    {
        this.product_id = productId;
    }

}
