package com.synerel.sdk.cart.model.entity.cart;

/**
 * 品类整合
 */
public class HHCSizeInfo {
    public String sizeId;//商品尺码ID 是
    public boolean isFixedPrice;//是否是锁价商品，true:是，false：否 否
}
