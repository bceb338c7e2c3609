/*
 * Product detail parameters naming the product and its virtual brand.
 */
package com.prisavia.jalsalia.api.param;

public class ProductDetailParam extends BaseZdParam {
    public String virtualBrandId;
    public String productId;
}
