/*
 * Static helpers that open goods-related screens and merge a downloaded goods detail into a cache
 * bean. The two navigation methods that build an Intent pass their extra object under the key
 * "key_intent_data", so the receiving activity must read it with that key. The two parse methods
 * update a caller-owned GoodDetailCacheBean in place, so values already on the bean survive
 * wherever the incoming field is missing. The class holds no state of its own.
 */
package com.jalsalia.vshhc.sale.controller;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.synerel.sdk.statistics.CpPage;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.activity.SpecialWebViewActivity;
import com.jalsalia.vshhc.base.model.page.BrandIntroduceExtra;
import com.jalsalia.vshhc.base.model.page.SpecialWebViewExtra;
import com.jalsalia.vshhc.base.webview.HHCCommonWebActivity;
import com.jalsalia.vshhc.sale.activity.BrandIntroduceActivity;
import com.jalsalia.vshhc.sale.model.Good;
import com.jalsalia.vshhc.sale.model.GoodDetail;
import com.jalsalia.vshhc.sale.model.GoodInfoModel;
import com.jalsalia.vshhc.sale.model.cachebean.GoodDetailCacheBean;

public class GoodDetailController {

    /**
     * Opens the web-view screen with raw HTML rather than a URL, carried in a SpecialWebViewExtra.
     * No FLAG_ACTIVITY_NEW_TASK is set, so context should be an Activity.
     */
    public static void gotoSizePage(final Context context, final String htmlContent) {
        Intent intent = new Intent();

        intent.setClass(context, SpecialWebViewActivity.class);
        SpecialWebViewExtra data = new SpecialWebViewExtra();
        data.htmlContent = htmlContent;
        intent.putExtra("key_intent_data", data);

        context.startActivity(intent);
    }

    /*
        使用H5实现
     */
    public static void gotoInstructionPage(final Context context, final String url, final String title) {
        HHCCommonWebActivity.startCommonWebActivity(context,url,title);
        // Page tracking is recorded after the launch call and always uses the special-URL page
        // constant, whichever url is opened.
        CpPage cpPage = new CpPage(CpBaseDefine.PAGE_ACTIVE_URL_SPECIAL);
        CpPage.enter(cpPage);
    }
    
    /**
     * The parameter order is name, url, sn, while the fields are filled as name, sn, url, so
     * callers must pass the story URL before the serial.
     */
    public static void goToBrandIntroduce(final Context context, final String brandName,
                                          final String url, final String sn) {
        Intent intent = new Intent();
        intent.setClass(context, BrandIntroduceActivity.class);
        BrandIntroduceExtra data = new BrandIntroduceExtra();
        data.mBrandName = brandName;
        data.mBrandSn = sn;
        data.mStoryUrl = url;
        intent.putExtra("key_intent_data", data);
        context.startActivity(intent);
    }

    /**
     * Merges info into cacheBean field by field. A null info does nothing, but a null cacheBean
     * with a non-null info throws NullPointerException at the first assignment.
     */
    public static void parseGoodDetailInfo(GoodDetail info, GoodDetailCacheBean cacheBean) {
        if (info == null) {
            return;
        }

        // Copied without a check, unlike the guarded lists and models below, so a missing value
        // clears the cached one.
        cacheBean.favoriteBrand = info.favoriteBrand;

        if (null != info.activeTipList) {
            cacheBean.pmsList = info.activeTipList;
        }

        if (null != info.brandDetail) {
        	cacheBean.brandInfoModel = info.brandDetail;
        }

        if (null != info.eximType) {
            cacheBean.eximType = info.eximType;
        }

        // Each field guarded by TextUtils.isEmpty or a null check keeps its cached value when the
        // server omits it. For example, a null good.name leaves cacheBean.name as it was. When
        // goods is null, none of the fields in this block change.
        if (info.goods != null) {
            Good good = info.goods;

            if (!TextUtils.isEmpty(good.gid)) {
                cacheBean.gid = good.gid;
            }

            if (!TextUtils.isEmpty(good.name)) {
                cacheBean.name = good.name;
            }

            if (!TextUtils.isEmpty(good.brandId)) {
                cacheBean.brandId = good.brandId;
            }

            if (!TextUtils.isEmpty(good.brandName)) {
                cacheBean.brandName = good.brandName;
            }

            if (!TextUtils.isEmpty(good.jalsaliaPrice)) {
                cacheBean.jalsaliaPrice = good.jalsaliaPrice;
            }

            if (!TextUtils.isEmpty(good.marketPrice)) {
                cacheBean.marketPrice = good.marketPrice;
            }

            if (null != good.smallImage) {
                cacheBean.smallImage = good.smallImage;
            }

            if (null != good.middleImage) {
                cacheBean.middleImage = good.middleImage;
            }

            if (null != good.largeImage) {
                cacheBean.largeImage = good.largeImage;
            }

            if (!TextUtils.isEmpty(good.sizeTableHtml)) {
                cacheBean.sizeTableHtml = good.sizeTableHtml;
            }

            if (!TextUtils.isEmpty(good.agio)) {
                cacheBean.agio = good.agio;
            }

            if (null != good.descriptions) {
                cacheBean.descriptions = good.descriptions;
            }

            if (!TextUtils.isEmpty(good.brandId)) {
                cacheBean.brandId = good.brandId;
            }

            if (!TextUtils.isEmpty(good.sn)) {
                cacheBean.sn = good.sn;
            }

            if (!TextUtils.isEmpty(good.vSpuId)) {
                cacheBean.vSpuId = good.vSpuId;
            }

            if (!TextUtils.isEmpty(good.dcImageURL)) {
                cacheBean.dcImageURL = good.dcImageURL;
            }

            if (!TextUtils.isEmpty(good.brandCnName)) {
                cacheBean.brandCnName = good.brandCnName;
            }

            if (!TextUtils.isEmpty(good.brandEnName)) {
                cacheBean.brandEnName = good.brandEnName;
            }

            if (!TextUtils.isEmpty(good.deliveryTime)) {
                cacheBean.deliveryTime = good.deliveryTime;
            }

            // Only a positive timestamp overwrites the cached one. Zero or negative keeps the
            // previous value.
            if (0 < good.targetDeliveryDate) {
                cacheBean.targetDeliveryDate = good.targetDeliveryDate;
            }
            // From here on, fields are assigned without checks, so a value missing from this
            // response clears or zeroes the cached one.
            cacheBean.brandStoreSn = good.brandStoreSn;

            cacheBean.hiTao = good.hiTao;
            cacheBean.offShelf = good.offShelf;
            cacheBean.sellTimeTo = good.sellTimeTo;
            cacheBean.saleOut = good.saleOut;
            cacheBean.makeUp = good.makeUp;

            // Whenever goods is present, this overrides the guarded brandInfoModel assignment
            // above. A null brandDetail therefore leaves brandInfoModel null.
            cacheBean.brandInfoModel = info.brandDetail;
            cacheBean.stockType = info.stockType;

            cacheBean.goodSatelliteInfo = info.goodSatelliteInfo;

            cacheBean.goodsBrandStoreInfo = info.goodsBrandStoreInfo;
            cacheBean.goodsBrandInfo = info.goodsBrandInfo;

            cacheBean.isAgioGoods = info.isAgioGoods;
            cacheBean.agioActInfo = info.agioActInfo;

            cacheBean.sizes = info.sizes;
            cacheBean.independent = good.independent;

            cacheBean.labelList = info.labelList;
            cacheBean.isFixedPrice = good.isFixedPrice;

            // Both stock and its sizes list come from the same object. When goodsStock is null,
            // the previous stock data is kept.
            if (info.goodsStock != null) {
                cacheBean.stock = info.goodsStock;
                cacheBean.goodStocks = info.goodsStock.sizes;
            }

        }
    }

    /**
     * Copies the superscript list only when it is non-empty and its first element is non-null;
     * otherwise the cached list is left untouched. A null goodInfo does nothing.
     */
    public static void parseGoodHaitaoInfo(GoodInfoModel goodInfo, GoodDetailCacheBean cacheBean) {
        if (goodInfo == null) {
            return;
        }

        if ((goodInfo.superScriptList != null) && (goodInfo.superScriptList.size() > 0)
                && (goodInfo.superScriptList.get(0)) != null) {
            cacheBean.superScriptList = goodInfo.superScriptList;
        }
    }

}
