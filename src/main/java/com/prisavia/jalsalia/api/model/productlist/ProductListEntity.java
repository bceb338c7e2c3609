/*
 * Describes one product as shown in a list: its brand and store, prices, discount, images, shelf
 * window, sale and sold-out flags, corner badges, size table and sale properties. Almost every
 * value is held as a String, including prices, counts and yes/no flags, so any arithmetic or
 * boolean test needs the caller to parse it first. Most fields have a matching getter and setter,
 * but uv_count, is_protected, is_haitao and size_table_html have only getters, and the four
 * price-weight fields are public and read directly. Lists are stored and returned by reference,
 * never copied.
 */
package com.prisavia.jalsalia.api.model.productlist;

import com.prisavia.jalsalia.api.model.product.DetailPatternModel;
import com.prisavia.jalsalia.api.model.product.SuperScriptModel;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.ArrayList;

public class ProductListEntity {

    /**
     * Has no setter; isprotected() is its only accessor, and it reads false until assigned.
     */
    private boolean is_protected;
    /**
     * Read through getUvcount(), whose name differs from the field; no setter exists.
     */
    private String uv_count;
    /**
     * 商品所属品牌的id
     */
    private String brand_id;
    /**
     * 商品所属品牌的名字
     */
    private String brand_name;
    /**
     * 商品所属品牌商店ID
     */
    private String brand_store_sn;
    /**
     * 商品所属品牌商店名字
     */
    private String brand_store_name;
    /**
     * 商品id
     */
    private String product_id;
    /**
     * 商品名字
     */
    private String product_name;
    /**
     * 唯品会的价格
     */
    private String jalsalia_price;
    /**
     * 市场价
     */
    private String market_price;
    /**
     * 折扣
     */
    private String discount;
    /**
     * 图片链接
     */
    private String small_image;
    /**
     * 商品上架时间
     */
    private String show_from;
    /**
     * 商品下架时间
     */
    private String show_to;
    /**
     * 商品显示的售卖数
     */
    private String display_sale_uv;
    /***
     * 是否售罄
     */

    private String sold_out;
    /**
     * 是否热卖
     */
    private String is_hot_sell;
    /**
     * 商品的角标对象列表
     */
    private ArrayList<SuperScriptModel> superscripts;
    /**
     * 自定义图片
     */
    private String custom_image;
    private String sold_out_set;
    private String percent;
    /**
     * 是否折扣or现价
     */
    private String is_percent;


    /**
     * A primitive boolean, so it reads false when unset, unlike the String flags, which read null.
     */
    private boolean is_show_size_table;

    /**
     * The same field name also appears on SecKillListEntity.ScheduleInfoEntity, where it describes
     * a whole time slot rather than one product.
     */
    private String virtual_brand_id;

    public ProductListEntity() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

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
     * Price text is returned exactly as stored; compare or compute with it only after parsing.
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

    /**
     * Returned as raw text, not a boolean, so callers decide which strings count as sold out.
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

    public String getSold_out_set() {
        return sold_out_set;
    }

    public void setSold_out_set(String sold_out_set) {
        this.sold_out_set = sold_out_set;
    }

    /**
     * Returns the list held by the entity, so edits made by a caller change this entity too.
     */
    public ArrayList<SuperScriptModel> getSuperscripts() {
        return superscripts;
    }

    public void setSuperscripts(ArrayList<SuperScriptModel> superscripts) {
        this.superscripts = superscripts;
    }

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

    public boolean getIs_show_size_table() {
        return is_show_size_table;
    }

    public void setIs_show_size_table(boolean is_show_size_table) {
        this.is_show_size_table = is_show_size_table;
    }

    /**
     * Exposes uv_count under a name without the underscore; it is the only way to read that value.
     */
    public String getUvcount() {
        return uv_count;
    }

    /**
     * Lowercase p in the name; returns false when the field was never assigned.
     */
    public boolean isprotected() {
        return is_protected;
    }

    public boolean isHaitao() {
        return is_haitao;
    }

    public String getSizeTableHtml() {
        return size_table_html;
    }

    /**
     * is_haitao and size_table_html have only getters, while size_table_id below has both a getter
     * and a setter.
     */
    private boolean is_haitao;
    private String size_table_html;
    private String size_table_id;

    public String getSize_table_id() {
        return size_table_id;
    }

    public void setSize_table_id(String size_table_id) {
        this.size_table_id = size_table_id;
    }

    //角标价格构成
    public boolean price_switch;
    //唯售价权重
    public String jalsalia_price_multiple;
    //市场价权重
    public String market_price_multiple;
    //折扣权重
    public String discount_multiple;

    /**
     * Returns the stored list itself; pms_activity_tips is declared just below and starts as null,
     * so callers check before iterating.
     */
    public ArrayList<PmsActivityTip> getPms_activity_tips() {
        return pms_activity_tips;
    }

    public void setPms_activity_tips(ArrayList<PmsActivityTip> pms_activity_tips) {
        this.pms_activity_tips = pms_activity_tips;
    }

    //敏感角标
    private ArrayList<PmsActivityTip> pms_activity_tips;

    /**
     * 商品规则
     */
    private ArrayList<DetailPatternModel> sale_props;

    /**
     * Returns null until setSale_props is called, so an absent list and an empty one look
     * different to callers.
     */
    public ArrayList<DetailPatternModel> getSale_props() {
        return sale_props;
    }

    public void setSale_props(ArrayList<DetailPatternModel> sale_props) {
        this.sale_props = sale_props;
    }

}
