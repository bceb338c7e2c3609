/*
 * Wraps one ActiveInfo as an entry in GoodsGroup's gift promotion list.
 */
package com.synerel.sdk.cart.model.entity.cart;

/**
 * 购物车赠品活动实体类
 */
public class GiftActiveInfo {
    public ActiveInfo activeInfo;

}
