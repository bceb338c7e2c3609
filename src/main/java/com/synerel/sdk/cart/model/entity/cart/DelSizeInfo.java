package com.synerel.sdk.cart.model.entity.cart;

/**
 * 购物车上报的剔除商品实体类
 */
public class DelSizeInfo {
    /**
     * The middle column marks whether a field is required; sizeId is marked no.
     */
    public String sizeId;//		否		sizeId
    public String productId;//		是		SPU ID
    public String productName;//		是		商品名称
}
