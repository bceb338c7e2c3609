/*
 * Holds the filters of a vip product request: identifiers and text filters as Strings, and brand,
 * stock filter, paging and sort as ints. Setters only store values and getters only return them.
 * No range or consistency between fields is enforced, so page, page_size and sort accept any int,
 * including zero and negative values.
 */
package com.jalsalia.sdk.middleware.param;

/**
 * Parameters of the new vip product request; each field goes out under its own name.
 */
public class NewVipProductParam extends BaseParam {
    private String access_type;
    /**
     * An int, unlike brand_store_sn and cat_id, so an unset brand_id reads as 0. Anything reading
     * the getter cannot tell 0 from a value that was never given.
     */
    private int brand_id;
    private String brand_store_sn;
    private String cat_id;
    private String cat_type;
    /**
     * filter_stock also reads as 0 until its setter is called.
     */
    private int filter_stock;
    private String ip;
    /**
     * page and page_size start at 0 when no setter is called, and nothing here checks that either
     * is positive.
     */
    private int page;
    private int page_size;
    private String size_name;
    private int sort;
    private String user_id;

    public String getAccess_type() {
        return access_type;
    }

    public void setAccess_type(String access_type) {
        this.access_type = access_type;
    }

    public int getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(int brand_id) {
        this.brand_id = brand_id;
    }

    public String getBrand_store_sn() {
        return brand_store_sn;
    }

    public void setBrand_store_sn(String brand_store_sn) {
        this.brand_store_sn = brand_store_sn;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getCat_type() {
        return cat_type;
    }

    public void setCat_type(String cat_type) {
        this.cat_type = cat_type;
    }

    public int getFilter_stock() {
        return filter_stock;
    }

    public void setFilter_stock(int filter_stock) {
        this.filter_stock = filter_stock;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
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

    public String getSize_name() {
        return size_name;
    }

    public void setSize_name(String size_name) {
        this.size_name = size_name;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
