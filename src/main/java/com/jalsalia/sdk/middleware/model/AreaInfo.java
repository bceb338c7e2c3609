/*
 * Describes one delivery area as a serializable bean: its name, code and parent code, the full
 * province, city, district and street ids and names, fees, and many service flags. These flags
 * cover cash on delivery, EMS, weekend delivery, pickup, door delivery, POS and air-embargo
 * support. Every value, including flags, fees and times, is kept as a String as received, so
 * readers compare text such as "0" or "1" rather than booleans or numbers. Accessors only copy
 * values in and out, with no conversion or validation.
 */
package com.jalsalia.sdk.middleware.model;

import java.io.Serializable;

public class AreaInfo implements Serializable {
    /**运费*/
    private String postage;

    /**
     * Of the eight full_* fields, only full_city_id has a setter.
     */
    private String full_city_id;
    /**
     * This and the other six full_* fields below have getters but no setters, so they stay null
     * unless filled without going through a setter.
     */
    private String full_province_id;
    private String full_district_id;
    private String full_street_id;
    private String full_province_name;
    private String full_city_name;
    private String full_district_name;
    private String full_street_name;

    /**是否货到付款*/
    private String is_cod;

    /**多仓*/
    private String more_carrier;

    /**父编码*/
    private String parent_code;

    /**配送时间*/
    private String transport_time;

    /**邮编*/
    private String post_code;

    /**区域类型*/
    private String area_type;

    /**货到付款手续费*/
    private String cod_fee;

    /**是否起点起次（0：否）*/
    private String receive_onsite_flag;

    /**承运商名*/
    private String carrier_name;

    /**添加时间*/
    private String add_time;

    /**国家编码*/
    private String country_code;

    /**全名*/
    private String full_name;

    /**是否大区*/
    private String is_big;

    /**国家短编码*/
    private String country_short_code;

    /**是否B2C*/
    private String is_b2c;

    /**是否有子区域*/
    private String has_children;

    /**名编码*/
    private String code;

    /**是否支持航空禁运(0否1是)*/
    private String is_support_air_embargo;

    /**是否提供收件地送货上门服务 0 不支持1 提供收货的地址送货上门服务，2 不指定地址(同省市任意一个有效地址)*/
    private String is_directly;

    /**大商品价格之上*/
    private String big_money;

    /**是否配送海外*/
    private String state;

    /**是否组合支付*/
    private String is_tuan_cod;

    /**是否周末送货 0、不支持 1、支持周六送货 2、支持周日送货 3、周六日均支持送货*/
    private String weekend_delivery;

    /**是否支持EMS 0:不支持,1:支持*/
    private String is_ems;

    /**是否送货上门*/
    private String delivery;

    /**是否支持取件服务（0：否，1：是，2：是替代榜样）*/
    private String get_piece_freight;

    /**地区名称*/
    private String name;

    /**App支持区域的省用“01000000”全国使用“-1”*/
    private String is_app;

    /**是否支持Pos机*/
    private String is_pos;

    /**仓库*/
    private String warehouse;

    /**是否支持子区域支持航空禁运*/
    private String is_children_support_air_embargo;

    /**是否(小区) 代取件 (0：否)*/
    private String get_piece_service_level;

    /**
     * Returns the cash-on-delivery flag as raw text; interpreting it is left to the caller.
     */
    public String getIs_cod() {
        return is_cod;
    }

    public void setIs_cod(String is_cod) {
        this.is_cod = is_cod;
    }

    public String getMore_carrier() {
        return more_carrier;
    }

    public void setMore_carrier(String more_carrier) {
        this.more_carrier = more_carrier;
    }

    /**
     * Links to the parent area by code only; this bean holds no reference to the parent object.
     */
    public String getParent_code() {
        return parent_code;
    }

    public void setParent_code(String parent_code) {
        this.parent_code = parent_code;
    }

    public String getTransport_time() {
        return transport_time;
    }

    public void setTransport_time(String transport_time) {
        this.transport_time = transport_time;
    }

    public String getPost_code() {
        return post_code;
    }

    public void setPost_code(String post_code) {
        this.post_code = post_code;
    }

    public String getArea_type() {
        return area_type;
    }

    public void setArea_type(String area_type) {
        this.area_type = area_type;
    }

    /**
     * The fee is text, so any caller that converts it to a number must handle null when it was
     * never set.
     */
    public String getCod_fee() {
        return cod_fee;
    }

    public void setCod_fee(String cod_fee) {
        this.cod_fee = cod_fee;
    }

    public String getReceive_onsite_flag() {
        return receive_onsite_flag;
    }

    public void setReceive_onsite_flag(String receive_onsite_flag) {
        this.receive_onsite_flag = receive_onsite_flag;
    }

    public String getCarrier_name() {
        return carrier_name;
    }

    public void setCarrier_name(String carrier_name) {
        this.carrier_name = carrier_name;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public String getIs_big() {
        return is_big;
    }

    public void setIs_big(String is_big) {
        this.is_big = is_big;
    }

    public String getCountry_short_code() {
        return country_short_code;
    }

    public void setCountry_short_code(String country_short_code) {
        this.country_short_code = country_short_code;
    }

    public String getIs_b2c() {
        return is_b2c;
    }

    public void setIs_b2c(String is_b2c) {
        this.is_b2c = is_b2c;
    }

    /**
     * A text flag only; the child areas themselves are not held in this bean.
     */
    public String getHas_children() {
        return has_children;
    }

    public void setHas_children(String has_children) {
        this.has_children = has_children;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * The area-level air-embargo flag. is_children_support_air_embargo asks the same question for
     * child areas, and the two values are stored and returned independently.
     */
    public String getIs_support_air_embargo() {
        return is_support_air_embargo;
    }

    public void setIs_support_air_embargo(String is_support_air_embargo) {
        this.is_support_air_embargo = is_support_air_embargo;
    }

    /**
     * Three-valued text, not a boolean: "1" and "2" both mean door delivery, in different modes. A
     * check that accepts only "1" treats mode 2 as unsupported.
     */
    public String getIs_directly() {
        return is_directly;
    }

    public void setIs_directly(String is_directly) {
        this.is_directly = is_directly;
    }

    /**
     * The price threshold is kept as text, and nothing here compares any amount against it.
     */
    public String getBig_money() {
        return big_money;
    }

    public void setBig_money(String big_money) {
        this.big_money = big_money;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getIs_tuan_cod() {
        return is_tuan_cod;
    }

    public void setIs_tuan_cod(String is_tuan_cod) {
        this.is_tuan_cod = is_tuan_cod;
    }

    /**
     * Returns the code as text. Saturday delivery is available for "1" or "3", and Sunday delivery
     * for "2" or "3". For example, "3" passes both checks and "1" passes only the Saturday check.
     */
    public String getWeekend_delivery() {
        return weekend_delivery;
    }

    public void setWeekend_delivery(String weekend_delivery) {
        this.weekend_delivery = weekend_delivery;
    }

    /**
     * EMS support as the text "0" or "1"; the value is not normalised, so null means it was never
     * set.
     */
    public String getIs_ems() {
        return is_ems;
    }

    public void setIs_ems(String is_ems) {
        this.is_ems = is_ems;
    }

    public String getDelivery() {
        return delivery;
    }

    public void setDelivery(String delivery) {
        this.delivery = delivery;
    }

    /**
     * Three-valued text code ("0", "1" or "2"), so it cannot be read as a simple yes/no flag.
     */
    public String getGet_piece_freight() {
        return get_piece_freight;
    }

    public void setGet_piece_freight(String get_piece_freight) {
        this.get_piece_freight = get_piece_freight;
    }

    /**
     * Holds either a province code or "-1" for the whole country, so it is compared as text rather
     * than treated as a flag.
     */
    public String getIs_app() {
        return is_app;
    }

    public void setIs_app(String is_app) {
        this.is_app = is_app;
    }

    /**
     * POS support flag, returned exactly as stored.
     */
    public String getIs_pos() {
        return is_pos;
    }

    public void setIs_pos(String is_pos) {
        this.is_pos = is_pos;
    }

    public String getWarehouse() {
        return warehouse;
    }

    public void setWarehouse(String warehouse) {
        this.warehouse = warehouse;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Holds the air-embargo flag for child areas, separate from the area's own
     * is_support_air_embargo.
     */
    public String getIs_children_support_air_embargo() {
        return is_children_support_air_embargo;
    }

    public void setIs_children_support_air_embargo(String is_children_support_air_embargo) {
        this.is_children_support_air_embargo = is_children_support_air_embargo;
    }

    public String getGet_piece_service_level() {
        return get_piece_service_level;
    }

    public void setGet_piece_service_level(String get_piece_service_level) {
        this.get_piece_service_level = get_piece_service_level;
    }

    /**
     * Postage is text like the other fees; no total is computed from postage, cod_fee or
     * big_money.
     */
    public String getPostage() {
        return postage;
    }

    public void setPostage(String postage) {
        this.postage = postage;
    }

    /**
     * Returns the child-area service flag, which is stored separately from is_service.
     */
    public String getIs_children_service() {
        return is_children_service;
    }

    public void setIs_children_service(String is_children_service) {
        this.is_children_service = is_children_service;
    }

    /**
     * Marked optional in its field note, so this may return null even on a filled area.
     */
    public String getIs_service() {
        return is_service;
    }

    public void setIs_service(String is_service) {
        this.is_service = is_service;
    }

    /**是否支持服务*/
    private String is_children_service;

    /**不必填*/
    private String is_service;


    /**
     * The only setter among the full_* fields; the other seven can be read but not written through
     * accessors.
     */
    public String getFull_city_id() {
        return full_city_id;
    }

    public void setFull_city_id(String full_city_id) {
        this.full_city_id = full_city_id;
    }

    public String getFull_province_id() {
        return full_province_id;
    }

    public String getFull_district_id() {
        return full_district_id;
    }

    public String getFull_street_id() {
        return full_street_id;
    }

    public String getFull_province_name() {
        return full_province_name;
    }

    public String getFull_city_name() {
        return full_city_name;
    }

    public String getFull_district_name() {
        return full_district_name;
    }

    public String getFull_street_name() {
        return full_street_name;
    }
}
