/*
 * Plain holder of public fields with no methods, which callers fill and read directly; unlike the
 * other coupon models here, its couponId is an int.
 */
package com.jalsalia.sdk.middleware.model;

/**
 * 优惠券激活后返回的数据封装
 *
 */
public class CouponActivation {

    public String couponSn;
    public String couponName;
    public int couponField;
    public int couponType; //优惠券类型
    public int rest; //剩余激活次数
    public int active;// 返回结果
    public int limit;// 总的激活次数
    public int couponId;
    public long beginTime;
    public long endTime;
    public int useLimit;
    public String couponSource; //优惠券来源
}
