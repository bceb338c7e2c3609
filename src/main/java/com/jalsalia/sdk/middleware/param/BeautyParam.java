/*
 * Holds the filters of the beauty request: category id, sort, stock, user id and its own paging
 * fields, with the ints at 0 until set.
 */
package com.jalsalia.sdk.middleware.param;

/**
 * Parameters of the beauty request; each field goes out under its own name.
 */
public class BeautyParam extends BaseParam {
    private int cat_id;
    /**
     * These redeclare BaseParam's private page and page_size. The getters and setters here
     * override the base ones, so they write these fields, and the inherited pair stays 0.
     */
    private int page;
    private int page_size;
    private int sort;
    private int stock;
    private String user_id;

    public int getCat_id() {
        return cat_id;
    }

    public void setCat_id(int cat_id) {
        this.cat_id = cat_id;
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

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
