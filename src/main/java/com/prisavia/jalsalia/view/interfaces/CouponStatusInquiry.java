/*
 * Looks up coupon status by coupon code in two forms, a boolean and a String result, and registers
 * observers that get a no-argument refresh callback.
 */
package com.prisavia.jalsalia.view.interfaces;

/**
 *   定义优惠券使用状态查询的相关接口
 */

public interface CouponStatusInquiry {

    /**
     * 查询优惠券状态
     */
    boolean inquiryCouponStatusOld(String code);

    /**
     * 查询优惠券状态
     * @param code 优惠券代码
     */
    String inquiryCouponStatus(String code);

    /**
     * 注册优惠券状态变化的观察者
     */
    void addCouponStatusObserver(CouponStatusObserver o);


    public interface CouponStatusObserver {
        /**
         * 优惠券状态刷新
         */
        public void notifyCouponStatusChanged();
    }
}
