package com.jalsalia.sdk.middleware.model;

import java.io.Serializable;

/**
 * Serializable, so any non-null PurBrandResult or NewProductResult held here must also be
 * Serializable. Otherwise writing this object throws NotSerializableException.
 */
public class NewGoodsDetailResult implements Serializable {
    /**
     * brand
     */
    private PurBrandResult brand;
    /**
     * product
     */
    private com.jalsalia.sdk.middleware.model.club.NewProductResult product;

    /**
     * @return the brand
     */
    public PurBrandResult getBrand() {
        return brand;
    }

    /**
     * @param brand the brand to set
     */
    public void setBrand(PurBrandResult brand) {
        this.brand = brand;
    }

    /**
     * @return the product
     */
    public com.jalsalia.sdk.middleware.model.club.NewProductResult getProduct() {
        return product;
    }

    /**
     * @param product the product to set
     */
    public void setProduct(com.jalsalia.sdk.middleware.model.club.NewProductResult product) {
        this.product = product;
    }


}
