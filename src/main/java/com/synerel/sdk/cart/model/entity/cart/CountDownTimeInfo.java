/*
 * Pairs a size id with its relative countdown time, held as an int.
 */
package com.synerel.sdk.cart.model.entity.cart;

/**
 * @description 购物车倒计时实体类
 */
public class CountDownTimeInfo {
    public int relativeCountDownTime;
    public String sizeId;
}
