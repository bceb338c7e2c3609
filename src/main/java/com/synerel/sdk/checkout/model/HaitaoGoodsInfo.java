/*
 * Adds goods, brand, size and quantity to CheckoutGoodsInfo. Fields have getters only, so values
 * come from the constructor. The no-argument constructor leaves the strings null and goodsNum 0.
 */
package com.synerel.sdk.checkout.model;

/**
 * 海淘商品信息，用于海淘商品直接结算
 */
public class HaitaoGoodsInfo extends CheckoutGoodsInfo {

    /**
     * 商品ID
     */
    private String goods;

    /**
     * 品牌ID
     */
    private String brandId;

    /**
     * 商品规格ID
     */
    private String sizeId;

    /**
     * 购买数量
     */
    private int goodsNum;

    public HaitaoGoodsInfo() {
    }

    /**
     * Stores the values as given, with no check on goodsNum.
     */
    public HaitaoGoodsInfo(String goods, String brandId, String sizeId, int goodsNum) {
        this.goods = goods;
        this.brandId = brandId;
        this.sizeId = sizeId;
        this.goodsNum = goodsNum;
    }

    public String getGoods() {
        return goods;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getSizeId() {
        return sizeId;
    }

    public int getGoodsNum() {
        return goodsNum;
    }
}
