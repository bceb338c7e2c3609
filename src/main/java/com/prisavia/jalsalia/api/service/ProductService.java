/*
 * Static wrappers for product-list, seckill, label and category-filter endpoints. Each method
 * builds a param object, sets only the fields that endpoint takes, and hands it with a URL under
 * APIConfig.URL_PREFIX and a result class to AQueryCallbackUtil, whose callback receives the
 * response. The label schedule, product category and first-to-third category calls send a
 * BaseZdParam with no user token or secret, while the seckill, recommend and label-list calls
 * attach them. No state is kept between calls.
 */
package com.prisavia.jalsalia.api.service;

import com.prisavia.jalsalia.api.model.product.FilterResult;
import com.prisavia.jalsalia.api.model.product.SizeResult;
import com.prisavia.jalsalia.api.model.productlist.CategoryListResult;
import com.prisavia.jalsalia.api.model.productlist.FirstThirdCategoryResults;
import com.prisavia.jalsalia.api.model.productlist.LabelListWithCountResult;
import com.prisavia.jalsalia.api.model.productlist.LabelScheduleResult;
import com.prisavia.jalsalia.api.model.productlist.ProductListResult;
import com.prisavia.jalsalia.api.model.productlist.SeckillListResult;
import com.prisavia.jalsalia.api.param.BaseZdParam;
import com.prisavia.jalsalia.api.param.FilterListParam;
import com.prisavia.jalsalia.api.param.FilterSizeParam;
import com.prisavia.jalsalia.api.param.LabelListParam;
import com.prisavia.jalsalia.component.user.UserDataManager;
import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.utils.AndroidUtils;

import java.util.Map;

/**
 * 商品接口
 *
 */
public class ProductService {

    /**
     * 获取专场时间轴
     *
     * @param callBack
     */
    public static void getLabelSchedule(VipAPICallback callBack) {
        BaseZdParam zdParam = new BaseZdParam();
        // The param is sent exactly as created, with no fields assigned.
        AQueryCallbackUtil.get(APIConfig.URL_PREFIX + "label_line", zdParam,
                LabelScheduleResult.class, callBack);
    }

    /**
     * 秒杀场次及商品
     *
     * @param callBack
     */
    public static void getSecKillProductList(VipAPICallback callBack) {
        BaseZdParam param = new BaseZdParam();
        param.userToken = UserDataManager.getInstance().getUserToken();
        param.userSecret = UserDataManager.getInstance().getUserSecret();
        AQueryCallbackUtil.get(APIConfig.URL_PREFIX + "product/seckill/v1", param,
                SeckillListResult.class, callBack);
    }

    /**
     * 秒杀页的精品推荐
     *
     * @param callBack
     */
    public static void getSecKillRecommendProductList(VipAPICallback callBack) {
        BaseZdParam param = new BaseZdParam();
        param.userToken = UserDataManager.getInstance().getUserToken();
        param.userSecret = UserDataManager.getInstance().getUserSecret();
        // The seckill and recommend requests fill the same param fields and differ only in URL and
        // result class.
        AQueryCallbackUtil.get(APIConfig.URL_PREFIX + "product/recommend/v1", param,
                ProductListResult.class, callBack);
    }

    /**
     * 标签列表
     *
     * @param label
     * @param page
     * @param warehouse
     * @param callBack
     */
    public static void requestLabelListByLabel(String label, int page, String warehouse,
                                               VipAPICallback callBack) {
        LabelListParam labelListParam = new LabelListParam();
        labelListParam.warehouse = warehouse;
        labelListParam.page = page;
        labelListParam.resolution = AndroidUtils.getDeviceResolution();
        labelListParam.labelName = label;
        labelListParam.userToken = UserDataManager.getInstance().getUserToken();
        labelListParam.userSecret = UserDataManager.getInstance().getUserSecret();

        // This is the only commonGet call in this class, and the only request here that adds the
        // device resolution.
        AQueryCallbackUtil.commonGet(APIConfig.URL_PREFIX + "product/product_ad_list/v1",
                labelListParam, LabelListWithCountResult.class, callBack);
    }

    /**
     * 商品分类
     *
     * @param callBack
     */
    public static void getProductCategoryList(VipAPICallback callBack) {
        // The result type is CategoryListResult, distinct from the FirstThirdCategoryResults that
        // getFirstThirdCategoryList expects, though both send an empty BaseZdParam.
        BaseZdParam zdParam = new BaseZdParam();
        AQueryCallbackUtil.get(APIConfig.URL_PREFIX + "product/category/v1", zdParam,
                CategoryListResult.class, callBack);
    }

    /**
     * 筛选
     *
     * @param paramMap
     * @param callBack
     */
    public static void getFilterData(Map<String, String> paramMap, VipAPICallback callBack) {
        FilterListParam filterListParam = new FilterListParam();
        // Eight keys are read from paramMap by name, and a missing key leaves its field null.
        // Example: a map holding only productType and catName1 sends just those two values.
        filterListParam.productType = paramMap.get("productType");
        filterListParam.virtualBrandId = paramMap.get("virtualBrandId");
        filterListParam.realBrandId = paramMap.get("realBrandId");
        filterListParam.listType = paramMap.get("listType");
        filterListParam.catName1 = paramMap.get("catName1");
        filterListParam.catName2 = paramMap.get("catName2");
        // field is sent only by this filter call; getFilterSize never sets it.
        filterListParam.field = paramMap.get("field");
        filterListParam.categoryName3 = paramMap.get("categoryName3");

        AQueryCallbackUtil.get(APIConfig.URL_PREFIX + "product/type_category/v1",
                filterListParam, FilterResult.class, callBack);
    }

    /**
     * 获取筛选中的尺码大小
     *
     * @param productType
     * @param subCatName
     *            二级分类名称
     * @param paramMap
     * @param callBack
     */
    public static void getFilterSize(String productType, String subCatName,
                                     Map<String, String> paramMap, VipAPICallback callBack) {
        FilterSizeParam filterSizeParam = new FilterSizeParam();
        // productType and the second-level name come from the arguments, so any productType or
        // catName2 entry in paramMap is ignored here.
        filterSizeParam.productType = productType;

        filterSizeParam.virtualBrandId = paramMap.get("virtualBrandId");
        filterSizeParam.realBrandId = paramMap.get("realBrandId");
        filterSizeParam.listType = paramMap.get("listType");
        filterSizeParam.catName1 = paramMap.get("catName1");
        // Example: with subCatName "Shoes" and a map whose catName2 is "Bags", the request carries
        // catName2 "Shoes".
        filterSizeParam.catName2 = subCatName;
        filterSizeParam.categoryName3 = paramMap.get("categoryName3");

        AQueryCallbackUtil.get(APIConfig.URL_PREFIX + "product/get_thridcategory_size/v1",
                filterSizeParam, SizeResult.class, callBack);
    }

    /**
     * 获取一级至三级分类列表
     *
     * @param callBack
     */
    public static void getFirstThirdCategoryList(VipAPICallback callBack) {
        BaseZdParam zdParam = new BaseZdParam();
        AQueryCallbackUtil.get(APIConfig.URL_PREFIX + "category/first_third_category/v1", zdParam,
                FirstThirdCategoryResults.class, callBack);

    }
}
