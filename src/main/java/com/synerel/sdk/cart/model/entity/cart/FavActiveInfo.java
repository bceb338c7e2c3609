/*
 * Wraps one ActiveInfo as an entry in GoodsGroup's discount promotion list.
 */
package com.synerel.sdk.cart.model.entity.cart;

/**
 * 购物车优惠活动实体类
 */
public class FavActiveInfo {

    public ActiveInfo activeInfo;
}
