/*
 * Models one coupon entry with nearly every value kept as a String, including times, amounts, type
 * and status, so callers must parse what they need. Most fields have no access modifier, so other
 * classes in this package can reach them directly as well as through the getters and setters. The
 * class extends BaseResult and is marked deprecated, so any use of it raises compiler warnings.
 * CouponUsableListResult is built from lists of these objects.
 */
package com.jalsalia.sdk.middleware.model;

import java.util.ArrayList;

/**
 * 优惠券Result
 *
 */
@Deprecated
public class CouponResult extends BaseResult {
    /**
     * 开始时间
     */
    String begin_time;
    /**
     * 过期时间
     */
    String end_time;
    /**
     * 使用时间
     */
    String use_time;
    /**
     * Kept apart from coupon_id: each has its own getter and setter, and neither is derived from
     * the other.
     */
    String id;
    String coupon_id;
    /**
     * 优惠券编号
     */
    String coupon_sn;
    /**
     * 使用限制金额
     */
    String use_limit;
    /**
     * 优惠券名
     */
    String coupon_name;
    /**
     * 优惠券类型
     */
    String coupon_type;
    /**
     * 优惠券类型名称
     */
    String coupon_typename;
    /**
     * 优惠券扩展类型
     */
    String coupon_field;
    /**
     * 优惠券扩展类型名称
     */
    String coupon_fieldname;
    /**
     * 优惠券来源
     */
    String coupon_source;
    /**
     * 排序
     */
    String coupon_sort;
    /***
     * 优惠券优惠描述
     */
    String coupon_fav_desc;
    /**
     * Stored and returned by reference, so the getter hands back the same ArrayList the setter
     * received, or null if none was set.
     */
    ArrayList<String> coupon_field_details;
    ArrayList<String> coupon_platform;
    /**
     * 优惠值或折扣值
     */
    String coupon_fav;
    /***
     * 优惠券优惠金额
     */
    String coupon_favmoney;

    /**
     * A String, not a boolean, so callers must test its text themselves.
     */
    String isCoupon;

    /**
     * Held as text. The STATUS_ constants below are String labels, but nothing in this class
     * compares status with them.
     */
    String status;

    /**
     * 优惠券排序
     */
    private int couponSort;

    /**
     * One of three non-String fields; it is private and reached only through getUsedState and
     * setUsedState.
     */
    private int usedState;

    /**
     * Set only through setVips, and separate from the vips lists in CouponUsableListResult.
     */
    private boolean vips;

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getUsedState() {
        return usedState;
    }

    public void setUsedState(int usedState) {
        this.usedState = usedState;
    }

    public boolean isVips() {
        return vips;
    }

    public void setVips(boolean vips) {
        this.vips = vips;
    }

    public String getCoupon_sn() {
        return coupon_sn;
    }

    public void setCoupon_sn(String coupon_sn) {
        this.coupon_sn = coupon_sn;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getUse_time() {
        return use_time;
    }

    public void setUse_time(String use_time) {
        this.use_time = use_time;
    }

    public String getUse_limit() {
        return use_limit;
    }

    public void setUse_limit(String use_limit) {
        this.use_limit = use_limit;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public void setCoupon_name(String coupon_name) {
        this.coupon_name = coupon_name;
    }

    public String getCoupon_type() {
        return coupon_type;
    }

    public void setCoupon_type(String coupon_type) {
        this.coupon_type = coupon_type;
    }

    public String getCoupon_typename() {
        return coupon_typename;
    }

    public void setCoupon_typename(String coupon_typename) {
        this.coupon_typename = coupon_typename;
    }

    public String getCoupon_field() {
        return coupon_field;
    }

    public void setCoupon_field(String coupon_field) {
        this.coupon_field = coupon_field;
    }

    public String getCoupon_fieldname() {
        return coupon_fieldname;
    }

    public void setCoupon_fieldname(String coupon_fieldname) {
        this.coupon_fieldname = coupon_fieldname;
    }

    public String getCoupon_source() {
        return coupon_source;
    }

    public void setCoupon_source(String coupon_source) {
        this.coupon_source = coupon_source;
    }

    public String getCoupon_sort() {
        return coupon_sort;
    }

    public void setCoupon_sort(String coupon_sort) {
        this.coupon_sort = coupon_sort;
    }

    public String getCoupon_fav_desc() {
        return coupon_fav_desc;
    }

    public void setCoupon_fav_desc(String coupon_fav_desc) {
        this.coupon_fav_desc = coupon_fav_desc;
    }

    public ArrayList<String> getCoupon_field_details() {
        return coupon_field_details;
    }

    public void setCoupon_field_details(ArrayList<String> coupon_field_details) {
        this.coupon_field_details = coupon_field_details;
    }

    public ArrayList<String> getCoupon_platform() {
        return coupon_platform;
    }

    public void setCoupon_platform(ArrayList<String> coupon_platform) {
        this.coupon_platform = coupon_platform;
    }

    public String getCoupon_fav() {
        return coupon_fav;
    }

    public void setCoupon_fav(String coupon_fav) {
        this.coupon_fav = coupon_fav;
    }

    public String getIsCoupon() {
        return isCoupon;
    }

    public void setIsCoupon(String isCoupon) {
        this.isCoupon = isCoupon;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the int sort field, which is independent of the String coupon_sort; setting either
     * one through its setter leaves the other unchanged.
     */
    public int getCouponSort() {
        return couponSort;
    }

    public void setCouponSort(int couponSort) {
        this.couponSort = couponSort;
    }

    /**
     * Int values 0 and 1; nothing in this class assigns them to a field.
     */
    public static final int UNUSABLE = 0;
    public static final int USABLE = 1;

    /**
     * Chinese display labels meaning used, usable, expired and not yet started.
     */
    public final static String STATUS_USED = "已使用";
    public final static String STATUS_USABLE = "可使用";
    public final static String STATUS_EXPIRED = "已过期";
    public final static String STATUS_STANDBY = "未开始";
}
