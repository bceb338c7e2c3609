/*
 * Mutable product entry used as the element type of ProductListGoPageResult. It has the same
 * String fields as ProductGoPageModel, plus a store serial, a sold-out set, percent fields, a size
 * table id and flag, and lists of superscripts, activity tips and sale properties. Setters store
 * values and getters return them as given, with no checks or conversion. Unlike ProductGoPageModel
 * it is not Serializable, and its superscript list is named superscripts rather than
 * superScriptList, which matters when mapping between the two.
 */
package com.jalsalia.sdk.middleware.newmodel;

import com.jalsalia.sdk.middleware.model.club.PmsActivityTip;
import com.prisavia.jalsalia.api.model.product.DetailPatternModel;

import java.util.ArrayList;

public class ProductListGoPageEntity {
    /**
     * Scalar fields are Strings, including prices, discount and percent, so unset values read as
     * null rather than zero.
     */
    private String brand_store_name;
    private String product_id;
    private String product_name;
    private String brand_id;
    private String virtual_brand_id;
    private String brand_name;
    private String jalsalia_price;
    private String market_price;
    private String discount;
    private String small_image;
    private String show_to;
    private String show_from;
    private String sold_out;
    private String is_hot_sell;
    private String custom_image;
    private String display_sale_uv;
    private String brand_store_sn;
    private String sold_out_set;
    private String percent;
    private String is_percent;
    private String size_table_id;
    /**
     * This is the only primitive field, so it reads false until set, while every other field reads
     * null.
     */
    private boolean is_show_size_table;
    /**
     * The three list fields are stored and returned by reference and never copied here, so edits
     * made through any holder are shared.
     */
    private ArrayList<SuperScriptModel> superscripts;
    private ArrayList<PmsActivityTip> pms_activity_tips;
    private ArrayList<DetailPatternModel> sale_props;

    public String getVirtual_brand_id() {
        return virtual_brand_id;
    }

    public void setVirtual_brand_id(String virtual_brand_id) {
        this.virtual_brand_id = virtual_brand_id;
    }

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

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    /**
     * brand_store_sn sits next to brand_store_name, but the two are set independently.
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

    public String getShow_from() {
        return show_from;
    }

    public void setShow_from(String show_from) {
        this.show_from = show_from;
    }

    public String getShow_to() {
        return show_to;
    }

    public void setShow_to(String show_to) {
        this.show_to = show_to;
    }

    public String getDisplay_sale_uv() {
        return display_sale_uv;
    }

    public void setDisplay_sale_uv(String display_sale_uv) {
        this.display_sale_uv = display_sale_uv;
    }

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

    /**
     * sold_out_set is kept apart from sold_out, and this class does not relate or combine the two.
     */
    public String getSold_out_set() {
        return sold_out_set;
    }

    public void setSold_out_set(String sold_out_set) {
        this.sold_out_set = sold_out_set;
    }

    public ArrayList<SuperScriptModel> getSuperscripts() {
        return superscripts;
    }

    public void setSuperscripts(ArrayList<SuperScriptModel> superscripts) {
        this.superscripts = superscripts;
    }

    /**
     * percent and is_percent are independent strings, and nothing here makes percent depend on
     * is_percent.
     */
    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getIs_percent() {
        return is_percent;
    }

    public void setIs_percent(String is_percent) {
        this.is_percent = is_percent;
    }

    /**
     * The getter uses a get prefix rather than is, so callers must use getIs_show_size_table. It
     * returns false until the setter is called.
     */
    public boolean getIs_show_size_table() {
        return is_show_size_table;
    }

    public void setIs_show_size_table(boolean is_show_size_table) {
        this.is_show_size_table = is_show_size_table;
    }

    /**
     * size_table_id is stored apart from the is_show_size_table flag, so it may be set while the
     * flag is false, or the reverse.
     */
    public String getSize_table_id() {
        return size_table_id;
    }

    public void setSize_table_id(String size_table_id) {
        this.size_table_id = size_table_id;
    }

    /**
     * Returns the stored list reference or null, so adding to it changes this entity's contents.
     */
    public ArrayList<PmsActivityTip> getPms_activity_tips() {
        return pms_activity_tips;
    }

    public void setPms_activity_tips(ArrayList<PmsActivityTip> pms_activity_tips) {
        this.pms_activity_tips = pms_activity_tips;
    }

    /**
     * Returns the stored list of DetailPatternModel, or null when it was never set.
     */
    public ArrayList<DetailPatternModel> getSale_props() {
        return sale_props;
    }

    /**
     * Keeps the given list reference, so later edits to that list show through the getter.
     */
    public void setSale_props(ArrayList<DetailPatternModel> sale_props) {
        this.sale_props = sale_props;
    }
}
