/*
 * Serializable aggregate for a product detail view: the Good itself, its stock, brand and brand
 * store info, brand detail, labels, per-size purchase limits and promotion tips. Fields are public
 * and unset by the constructor, so any of them may be null.
 */
package com.jalsalia.vshhc.sale.model;

import com.synerel.sdk.cart.model.entity.cart.PMSModel;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.jalsalia.vshhc.base.network.results.AgioActInfo;
import com.jalsalia.vshhc.sale.model.response.BrandInfoModel;
import com.jalsalia.vshhc.sale.model.response.GoodSatelliteInfo;
import com.jalsalia.vshhc.sale.model.response.GoodsBrandInfo;
import com.jalsalia.vshhc.sale.model.response.GoodsBrandStoreInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情
 */
public class GoodDetail implements Serializable {

    public boolean favoriteBrand; // 是否为喜欢的品牌

    // 商品信息
    public Good goods;
    public List<Label> labelList;
    public GoodSatelliteInfo goodSatelliteInfo;
    public AgioActInfo agioActInfo;
    public boolean isAgioGoods;
    /**
     * Each SizeNumberRange pairs a sizeId with integer buy limits.
     */
    public ArrayList<SizeNumberRange> sizes;
    public String eximType;

    // 商品库存
    public GoodStock goodsStock;
    // 品牌信息
    public GoodsBrandInfo goodsBrandInfo;
    // 品牌商信息
    public GoodsBrandStoreInfo goodsBrandStoreInfo;
    // 品牌详情
    public BrandInfoModel brandDetail;

    public List<PMSModel> activeTipList;
    public int stockType;

    public GoodDetail() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
