/*
 * Builds request parameter objects for category, brand and size queries and hands each one to
 * AQueryCallbackUtil, along with the result class the response is parsed into. Each method returns
 * at once and reports through the caller's VipAPICallback. Most calls take the warehouse from
 * AppConfig. The two brand-list calls attach the user's token and secret only when a token is
 * stored. The category and size list calls read the brand from BrandIDCacheManager instead of
 * taking it as an argument, so a brand must be cached before they send anything.
 */
package com.jalsalia.vshhc.base.network.networks;

import android.text.TextUtils;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.jalsalia.vshhc.base.constants.AppConfig;
import com.jalsalia.vshhc.base.manager.BrandIDCacheManager;
import com.jalsalia.vshhc.base.network.params.BrandListParam;
import com.jalsalia.vshhc.base.network.params.CategoryListParam;
import com.jalsalia.vshhc.base.network.params.SizeCategoryListParam;
import com.jalsalia.vshhc.base.network.results.BrandListResult;
import com.jalsalia.vshhc.base.network.results.CategoryListResult;
import com.jalsalia.vshhc.sale.model.request.CategorySizeParam;
import com.jalsalia.vshhc.sale.model.response.SubCategorySizeResult;

public class CategoryNetworks extends NetworkBase {

    /**
     * 品类页查询品牌列表
     *
     * @param brandId       品牌ID
     * @param cateNameOne   一级品类
     * @param cateNameThree 三级品类
     * @param visitedSort   是否支持展示用户偏好
     * @param callback
     */
    public static void getBrandList(String brandId, String cateNameOne, String cateNameThree, boolean visitedSort, VipAPICallback callback) {
        // Filters brands by category names. getBrandListById uses the same endpoint but filters by
        // category ids instead.
        BrandListParam brandListParam = new BrandListParam();
        brandListParam.brandId = brandId;
        brandListParam.warehouse = AppConfig.getWareHouse();
        brandListParam.cateNameOne = cateNameOne;
        brandListParam.cateNameThree = cateNameThree;
        brandListParam.visitedSort = visitedSort;
        // The token and the secret are read through separate readAccessToken calls. The secret is
        // sent only together with a non-empty token, so a signed-out request carries neither.
        String userToken = UserEntityKeeper.readAccessToken().getUserToken();
        if (!TextUtils.isEmpty(userToken)) {
            brandListParam.userToken = userToken;
            brandListParam.userSecret = UserEntityKeeper.readAccessToken().getUserSecret();
        }
        Class<BrandListResult> clazz = BrandListResult.class;
        String url = "https://api.shop.example/neptune/brand/on_sale_list/v1";
        // Sent as a GET, and the parsed BrandListResult is delivered through callback.
        AQueryCallbackUtil.get(url, brandListParam, clazz, callback);
    }


    /**
     * 获取品类列表
     *
     * @param level 品类级别
     */
    public static void getCategoryList(int level, VipAPICallback callback) {
        CategoryListParam param = new CategoryListParam();
        param.level = level;
        param.warehouse = AppConfig.getWareHouse();
        // The brand comes from the shared cache, so whichever brand was last stored there decides
        // the categories returned.
        param.brandId = BrandIDCacheManager.getInstance().getBrandId();
        // With no brand cached, the method returns without sending a request and callback is never
        // called, so a caller waiting on it gets neither success nor failure.
        if (!TextUtils.isEmpty(param.brandId)) { //brandId为空的时候不调用这个接口
            Class<CategoryListResult> clazz = CategoryListResult.class;
            AQueryCallbackUtil.get("http://api.shop.example/neptune/category/list/v1", param, clazz, callback);
        }
    }

    /**
     * 获取尺码列表
     *
     * @param sizeType 尺码类型
     * @param catId    品牌下品类
     */
    public static void getSizeCategoryList(String sizeType, String catId, VipAPICallback callback) {
        SizeCategoryListParam param = new SizeCategoryListParam();
        param.sizeType = sizeType;
        param.catId = catId;
        param.brandId = BrandIDCacheManager.getInstance().getBrandId();
        param.warehouse = AppConfig.getWareHouse();
        // Same guard as getCategoryList: with an empty cached brand no request is made and
        // callback never fires.
        if (!TextUtils.isEmpty(param.brandId)) { //brandId为空的时候不调用这个接口
            // The size list response is parsed with the same CategoryListResult type as the
            // category list.
            Class<CategoryListResult> clazz = CategoryListResult.class;
            AQueryCallbackUtil.get("http://api.shop.example/neptune/size/category/list/v1", param, clazz, callback);
        }
    }

    /**
     * 根据品类ID获取品牌列表
     * @param brandId 品牌ID
     * @param exhibitionCateIdOne 一级品类id
     * @param exhibitionCateIdThree 三级品类id
     * @param visitedSort 是否支持展示用户偏好
     * @param callback
     */
    public static void getBrandListById(String brandId, String exhibitionCateIdOne, String exhibitionCateIdThree, boolean visitedSort, VipAPICallback callback) {
        // Fills the category id fields, leaving the category name fields used by getBrandList
        // unset.
        BrandListParam brandListParam = new BrandListParam();
        brandListParam.brandId = brandId;
        brandListParam.warehouse = AppConfig.getWareHouse();
        brandListParam.exhibitionCateIdOne = exhibitionCateIdOne;
        brandListParam.exhibitionCateIdThree = exhibitionCateIdThree;
        brandListParam.visitedSort = visitedSort;
        String userToken = UserEntityKeeper.readAccessToken().getUserToken();
        if (!TextUtils.isEmpty(userToken)) {
            brandListParam.userToken = userToken;
            brandListParam.userSecret = UserEntityKeeper.readAccessToken().getUserSecret();
        }
        Class<BrandListResult> clazz = BrandListResult.class;
        String url = "https://api.shop.example/neptune/brand/on_sale_list/v1";
        AQueryCallbackUtil.get(url, brandListParam, clazz, callback);
    }


    // 获取某一品类商品有的尺码列表
    public static void getCategorySizeList(CategorySizeParam param, VipAPICallback callback) {

        // The caller builds the whole parameter object. No warehouse or token is added here, so it
        // is sent exactly as given.
        AQueryCallbackUtil.get("http://api.shop.example/neptune/goods/size_list/v1", param, SubCategorySizeResult.class, callback);
    }
}
