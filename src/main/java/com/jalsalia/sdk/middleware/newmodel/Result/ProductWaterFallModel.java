/*
 * Carries one product entry of a result: its id and name, brand and brand-store details, two
 * prices, a discount, image URLs, sales and sold-out values, a sale time window and a list of
 * floating superscript badges. Every scalar is kept as a String, including prices, timestamps and
 * the 0 or 1 flags, so callers must parse these values themselves. Values arrive through the
 * setters, and cloneToProductGoPageModel then copies most of them into a new ProductGoPageModel.
 * The copy reads the fields at the moment of the call, so setter calls made afterwards on this
 * object do not alter a page model that was already built.
 */
package com.jalsalia.sdk.middleware.newmodel.Result;

import com.jalsalia.sdk.middleware.model.BaseResult;
import com.jalsalia.sdk.middleware.newmodel.ProductGoPageModel;
import com.jalsalia.sdk.middleware.newmodel.SuperScriptModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Extends BaseResult, so it also carries whatever that base class holds, but the conversion below
 * reads only getters declared in this class.
 */
public class ProductWaterFallModel extends BaseResult implements Serializable {
    /**
     * 唯一标识
     */
    private String id;
    /**
     * 商品名称
     */
    private String name;
    /**
     * 品牌ID
     */
    private String brand_id;
    /**
     *品牌联合ID
     */
    private String virtual_brand_id;
    /**
     * 品牌名称
     */
    private String brand_name;
    /**
     * 品牌分仓号
     */
    private String brand_store_sn;
    /**
     * 品牌分仓名称
     */
    private String brand_store_name;
    /**
     * 唯品价格
     */
    private String jalsalia_price;
    /**
     * 市场价格
     */
    private String market_price;
    /**
     * 折扣
     */
    private String discount;
    /**
     * 缩略图地址
     */
    private String small_image;
    /**
     * 商品销量
     */
    private String display_sale_uv;
    /**
     * 是否售罄
     */
    private String sold_out;
    /**
     * 0或1 是否热卖
     */
    private String is_hot_sell;
    /**
     * 缩略图商品标线自定义图片url
     */
    private String custom_image;
    /**
     * 商品开始售卖时间（时间戳）
     */
    private String show_from;
    /**
     * 商品结束售卖时间（时间戳）
     */
    private String show_to;

    /**
     * 浮动角标 [{"title":"角标标题", "icon":"角标图标URL","position":"角标位置","superscriptId":"角标ID"}]
     */
    private ArrayList<SuperScriptModel> superScriptList;

    /**
     * Builds a fresh ProductGoPageModel on each call by reading each getter once and handing the
     * value to the matching setter, with null fields passing through as null. Sixteen values are
     * copied, and two of them change name on the way: id becomes product_id and name becomes
     * product_name. brand_store_sn and brand_store_name are not copied, so the page model never
     * receives them from this method.
     */
    public ProductGoPageModel cloneToProductGoPageModel()
    {
        ProductGoPageModel productGoPageModel = new ProductGoPageModel();
        productGoPageModel.setBrand_id(getBrand_id());
        productGoPageModel.setBrand_name(getBrand_name());
        productGoPageModel.setCustom_image(getCustom_image());
        productGoPageModel.setDiscount(getDiscount());
        productGoPageModel.setDisplay_sale_uv(getDisplay_sale_uv());
        productGoPageModel.setIs_hot_sell(getIs_hot_sell());
        productGoPageModel.setMarket_price(getMarket_price());
        productGoPageModel.setProduct_id(getId());
        productGoPageModel.setProduct_name(getName());
        productGoPageModel.setShow_from(getShow_from());
        productGoPageModel.setShow_to(getShow_to());
        productGoPageModel.setSmall_image(getSmall_image());
        productGoPageModel.setSold_out(getSold_out());
        // The badge list is handed over as the object the getter returns, and no new list is made
        // here, so whether the two models end up sharing one list depends on
        // ProductGoPageModel.setSuperScriptList.
        productGoPageModel.setSuperScriptList(getSuperScriptList());
        productGoPageModel.setJalsalia_price(getJalsalia_price());
        // A field added to this class reaches the page model only if a matching setter call is
        // added to this sequence.
        productGoPageModel.setVirtual_brand_id(getVirtual_brand_id());

        return productGoPageModel;

    }




    /**
     * id is the value that cloneToProductGoPageModel passes on as product_id.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    /**
     * Returns the stored list itself rather than a copy, so any change the caller makes to it
     * shows up in this object and in anything else holding the same list.
     */
    public ArrayList<SuperScriptModel> getSuperScriptList() {
        return superScriptList;
    }

    /**
     * Stores the caller's list reference as it is; null is accepted and the getter later returns
     * null.
     */
    public void setSuperScriptList(ArrayList<SuperScriptModel> superScriptList) {
        this.superScriptList = superScriptList;
    }
}
