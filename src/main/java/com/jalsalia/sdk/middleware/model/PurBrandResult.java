/*
 * Describes one brand entry in a sale listing, extending BaseResult with an id, warehouse, sales
 * count, stock state, hot-sell flag, image and a list of superscript badges. Most fields have
 * getter and setter pairs; the two time bounds have getters only.
 */
package com.jalsalia.sdk.middleware.model;

import java.util.ArrayList;

public class PurBrandResult extends BaseResult {
  	private String virtual_brand_id;

  	private String warehouse;

  	private int sale_num;

  	private String brand_name;

  	/**
  	 * The note beside it gives 4 for sold out and 5 for restocking; any other value, including the
  	 * default 0, has no meaning defined here.
  	 */
  	private int sold_out;//4:售罄，5:补货中

  	private int is_hot_sell;

  	private String custom_image;

  	/**
  	 * No setter exists for show_from or show_to, so through this class's methods they stay at the
  	 * long default 0, as for restocking brands that lack the field.
  	 */
  	private long show_from;//特卖开始时间，补货中品牌无该字段

  	private long show_to;//特卖结束时间，补货中品牌无该字段

  	/**
  	 * The setter keeps the caller's list, so later changes to that list show through
  	 * getSuperScriptList.
  	 */
  	private ArrayList<SuperScriptResult> superScriptList;

    public String getVirtual_brand_id() {
        return virtual_brand_id;
    }

    public void setVirtual_brand_id(String virtual_brand_id) {
        this.virtual_brand_id = virtual_brand_id;
    }

    public String getWarehouse() {
        return warehouse;
    }

    public void setWarehouse(String warehouse) {
        this.warehouse = warehouse;
    }

    public int getSale_num() {
        return sale_num;
    }

    public void setSale_num(int sale_num) {
        this.sale_num = sale_num;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public int getSold_out() {
        return sold_out;
    }

    public void setSold_out(int sold_out) {
        this.sold_out = sold_out;
    }

    public int getIs_hot_sell() {
        return is_hot_sell;
    }

    public void setIs_hot_sell(int is_hot_sell) {
        this.is_hot_sell = is_hot_sell;
    }

    public String getCustom_image() {
        return custom_image;
    }

    public void setCustom_image(String custom_image) {
        this.custom_image = custom_image;
    }

    public ArrayList<SuperScriptResult> getSuperScriptList() {
        return superScriptList;
    }

    public void setSuperScriptList(ArrayList<SuperScriptResult> superScriptList) {
        this.superScriptList = superScriptList;
    }

    public long getShow_from() {
        return show_from;
    }

    public long getShow_to() {
        return show_to;
    }
  	
}
