/*
 * Groups one brand's cart items with that brand's discount and gift promotions and an optional
 * corner badge.
 */
package com.synerel.sdk.cart.model.entity.cart;

import android.text.TextUtils;

import java.util.List;

/**
 * @description 购物车品牌组
 */
public class GoodsGroup {

    public String brandId; //品牌id
    public String brandName; //品牌名称
    public String icon; // 角标
    public String title; // 角标展示的文本
    public boolean isHaitao;// 是否是海淘品牌(UI需求)

    public List<FavActiveInfo> favActive;// 优惠活动信息
    public List<GiftActiveInfo> giftActive;// 赠品活动信息
    public List<SizeInfo> sizeList;


    public List<SizeInfo> getSizeList() {
        return sizeList;
    }

    public void setSizeList(List<SizeInfo> sizeList) {
        this.sizeList = sizeList;
    }

    /**
     * The badge shows only when both icon and title are non-empty. TextUtils.isEmpty treats null
     * as empty, so a null in either field hides it.
     */
    public boolean hasSuperScript() {
        return !TextUtils.isEmpty(icon) && !TextUtils.isEmpty(title);
    }
}
