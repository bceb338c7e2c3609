/*
 * Serializable, mutable product entry with String fields and a SuperScriptModel list, set and read
 * through plain setters and getters with no checks or conversion. Like ProductListGoPageEntity it
 * carries brand_store_sn, but unlike ProductGoPageModel it has only show_to and no show_from
 * field.
 */
package com.jalsalia.sdk.middleware.newmodel;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductMainPageModel implements Serializable {
    /**
     * Every scalar field is a String, so callers must parse prices, discount and flags, and each
     * reads null until set.
     */
    private String product_id;
    private String product_name;
    private String brand_id;
    private String virtual_brand_id;
    private String brand_name;
    private String jalsalia_price;
    private String market_price;
    private String discount;
    private String small_image;
    /**
     * show_to is the only display time field, so code moving data from ProductGoPageModel has
     * nowhere to put show_from.
     */
    private String show_to;
    private String sold_out;
    private String is_hot_sell;
    private String custom_image;
    private String display_sale_uv;
    private String brand_store_sn;
    private String brand_store_name;
    /**
     * Java serialization writes this list with the object, so serializing succeeds only if the
     * list is null or its elements are serializable.
     */
    private ArrayList<SuperScriptModel> superScriptList;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getVirtual_brand_id() {
        return virtual_brand_id;
    }

    public void setVirtual_brand_id(String virtual_brand_id) {
        this.virtual_brand_id = virtual_brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    /**
     * brand_store_sn and brand_store_name are set separately, and neither setter touches the other
     * field.
     */
    public String getBrand_store_sn() {
        return brand_store_sn;
    }

    public void setBrand_store_sn(String brand_store_sn) {
        this.brand_store_sn = brand_store_sn;
    }

    public String getBrand_store_name() {
        return brand_store_name;
    }

    public void setBrand_store_name(String brand_store_name) {
        this.brand_store_name = brand_store_name;
    }

    /**
     * Price values go in and come out as strings, exactly as set.
     */
    public String getJalsalia_price() {
        return jalsalia_price;
    }

    public void setJalsalia_price(String jalsalia_price) {
        this.jalsalia_price = jalsalia_price;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getSmall_image() {
        return small_image;
    }

    public void setSmall_image(String small_image) {
        this.small_image = small_image;
    }

    public String getDisplay_sale_uv() {
        return display_sale_uv;
    }

    public void setDisplay_sale_uv(String display_sale_uv) {
        this.display_sale_uv = display_sale_uv;
    }

    /**
     * sold_out is text rather than a boolean, so interpreting it is left to the caller.
     */
    public String getSold_out() {
        return sold_out;
    }

    public void setSold_out(String sold_out) {
        this.sold_out = sold_out;
    }

    public String getIs_hot_sell() {
        return is_hot_sell;
    }

    public void setIs_hot_sell(String is_hot_sell) {
        this.is_hot_sell = is_hot_sell;
    }

    public String getCustom_image() {
        return custom_image;
    }

    public void setCustom_image(String custom_image) {
        this.custom_image = custom_image;
    }

    public String getShow_to() {
        return show_to;
    }

    public void setShow_to(String show_to) {
        this.show_to = show_to;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made through it change this model.
     */
    public ArrayList<SuperScriptModel> getSuperScriptList() {
        return superScriptList;
    }

    /**
     * Keeps the caller's list reference. Passing null clears it, and the getter then returns null.
     */
    public void setSuperScriptList(ArrayList<SuperScriptModel> superScriptList) {
        this.superScriptList = superScriptList;
    }
}
