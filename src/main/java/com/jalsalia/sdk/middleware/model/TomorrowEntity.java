/*
 * Holds the next day's sale window as two strings plus a list of product-list page entries.
 */
package com.jalsalia.sdk.middleware.model;

import com.jalsalia.sdk.middleware.newmodel.ProductListGoPageEntity;

import java.util.List;

public class TomorrowEntity {

    private String mobile_show_from;

    private String mobile_show_to;

    /**
     * The accessors expose this field under the property name brand_list, so JavaBeans-based
     * mapping sees brand_list, not productListResponses.
     */
    private List<ProductListGoPageEntity> productListResponses;

    public void setBrand_list(List<ProductListGoPageEntity> brand_list) {
        this.productListResponses = brand_list;
    }

    public void setMobile_show_to(String mobile_show_to) {
        this.mobile_show_to = mobile_show_to;
    }

    public void setMobile_show_from(String mobile_show_from) {
        this.mobile_show_from = mobile_show_from;
    }

    public List<ProductListGoPageEntity> getBrand_list() {
        return productListResponses;
    }

    public String getMobile_show_to() {
        return mobile_show_to;
    }

    public String getMobile_show_from() {
        return mobile_show_from;
    }
}
