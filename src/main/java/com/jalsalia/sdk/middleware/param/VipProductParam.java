/*
 * Holds the filters of a vip product request. Brand, stock filter, paging and product are ints and
 * cat_id is a String, and each is stored and returned unchanged.
 */
package com.jalsalia.sdk.middleware.param;

/**
 * Parameters of the vip product request; each field goes out under its own name.
 */
public class VipProductParam extends BaseParam {
    private int brand_id;
    /**
     * The only String field; unlike the ints, it reads null rather than 0 when never set.
     */
    private String cat_id;
    private int filter_stock;
    /**
     * Zero by default, and any int is accepted.
     */
    private int page;
    private int page_size;
    /**
     * product_id also reads 0 until set.
     */
    private int product_id;

    public int getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(int brand_id) {
        this.brand_id = brand_id;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public int getFilter_stock() {
        return filter_stock;
    }

    public void setFilter_stock(int filter_stock) {
        this.filter_stock = filter_stock;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPage_size() {
        return page_size;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }
}
