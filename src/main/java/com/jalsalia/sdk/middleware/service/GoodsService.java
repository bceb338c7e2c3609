/*
 * Wraps product endpoints in static methods that each build a one-off request object, fill in its
 * parameters and hand it to JalsaliaService for a typed result. Older endpoints use BaseApi with
 * snake_case keys such as app_id and user_token. Newer ones use NewBaseApi with camelCase keys
 * such as appId and userToken. Two category calls use SimpleApi with the service path set at
 * runtime. The methods share no state, so they can be called in any order. Several of them catch
 * the request exception, print it and return null, while others let JalsaLiaException reach the
 * caller, so callers must handle both a null result and a thrown exception.
 */
package com.jalsalia.sdk.middleware.service;

import com.jalsalia.sdk.util.Constants;

import android.content.Context;
import android.text.TextUtils;

import com.jalsalia.sdk.exception.JalsaLiaException;
import com.jalsalia.sdk.middleware.model.CategorySizeResult;
import com.jalsalia.sdk.middleware.model.ClassifyCategorysModel;
import com.jalsalia.sdk.middleware.model.ClassifyChildModel;
import com.jalsalia.sdk.middleware.model.ClassifySubCategorysModel;
import com.jalsalia.sdk.middleware.model.GoodsSizeTableResult;
import com.jalsalia.sdk.middleware.model.NewGoodsDetailResult;
import com.jalsalia.sdk.middleware.model.NewGoodsSizeTableResult;
import com.jalsalia.sdk.middleware.model.RecommendGoodsResult;
import com.jalsalia.sdk.middleware.model.TomorrowEntity;
import com.jalsalia.sdk.middleware.model.coupongou.NewSkuResult;
import com.jalsalia.sdk.middleware.model.coupongou.SkuResult;
import com.jalsalia.sdk.middleware.newmodel.CatergoryModel;
import com.jalsalia.sdk.middleware.newmodel.ProductGoPageModel;
import com.jalsalia.sdk.middleware.newmodel.ProductListGoPageEntity;
import com.jalsalia.sdk.middleware.newmodel.ProductListGoPageModel;
import com.jalsalia.sdk.middleware.newmodel.ProductListMainPageModel;
import com.jalsalia.sdk.middleware.newmodel.ProductMainPageModel;
import com.jalsalia.sdk.middleware.newmodel.Schedule;
import com.prisavia.jalsalia.api.model.product.ProductDetailResult;
import com.jalsalia.sdk.rest.BaseApi;
import com.jalsalia.sdk.rest.NewBaseApi;
import com.jalsalia.sdk.rest.RestList;
import com.jalsalia.sdk.rest.RestResult;
import com.jalsalia.sdk.rest.SimpleApi;
import com.jalsalia.sdk.rest.JalsaliaService;
import com.jalsalia.sdk.rest.api.GoodsSellingCategorysV1;
import com.jalsalia.sdk.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsService {


    private  JSONObject jsonObject;

    /**
     * 获取分类一级二级三级列表数据
     *
     * @param context
     * @param level   获取的列表级数(1/2/3)
     * @return 返回数据的顶层列表
     */
    public static ClassifyCategorysModel getCategorysList(Context context, int level) throws JalsaLiaException {

        // The level is sent as a string, so level 2 becomes "2"; values outside 1 to 3 are not
        // checked here.
        GoodsSellingCategorysV1 api = new GoodsSellingCategorysV1();
        api.level = String.valueOf(level);
        // Request exceptions propagate, and the parsed model is returned without a null check.
        ClassifyCategorysModel result = JalsaliaService.getResult2Obj(context, api, ClassifyCategorysModel.class);
        return result;
    }

    /**
     * 获取单品sku界面
     *
     * @param context
     * @return SkuResult
     */
    public static SkuResult getGoodsSku(Context context, int product_id, String user_token) throws Exception {

        // An anonymous BaseApi subclass fixes the service path; getGoodsSkuList calls the same
        // endpoint.
        BaseApi api = new BaseApi() {
            @Override
            public String getService() {
                return "/goods/skuStock/v1";
            }
        };
        api.setParam("product_ids", product_id);
        // fields asks for totals and per-size attributes such as sizes.sn and sizes.stock;
        // getGoodsSkuList sends the identical list.
        api.setParam("fields", "min,max,stock,type,ptype,sizes,sizes.sn,sizes.name,sizes.stock,sizes.type,sizes.ptype");
        api.setUserToken(user_token);
        NewSkuResult result = JalsaliaService.getObj(context, api, NewSkuResult.class);
        // The returned data is looked up with product_id; when it is empty, null is returned
        // without calling get. The response code is not checked here, unlike in getGoodsSkuList.
        return result.getData().size() > 0 ? result.getData().get(product_id) : null;
    }


    /**
     * 获取单品sku界面列表
     *
     * @param context
     * @param product_ids 商品id列表
     * @param user_token
     * @return ArrayList<SkuResult> skuMaps
     */
    public static ArrayList<SkuResult> getGoodsSkuList(Context context, ArrayList<String> product_ids, String user_token) throws Exception {
        // Stays null, not empty, when no ids are given, the code is not 1, or the data is null or
        // empty.
        ArrayList<SkuResult> skuList = null;
        int i;
        BaseApi api = new BaseApi() {
            @Override
            public String getService() {
                return "/goods/skuStock/v1";
            }
        };

        // An empty id list skips the request entirely.
        if (product_ids.size() != 0) {
            StringBuilder ids = new StringBuilder();
            // Joins the ids with commas and no trailing comma, so ["12","34"] gives "12,34" and
            // ["12"] gives "12".
            for (i = 0; i < product_ids.size(); i++) {
                if (product_ids.size() == 1) {
                    ids.append(product_ids.get(i));
                } else {
                    ids.append(product_ids.get(i));
                    if (i != product_ids.size() - 1) {
                        ids.append(",");
                    }
                }
            }
            api.setParam("product_ids", ids.toString());
            api.setParam("fields", "min,max,stock,type,ptype,sizes,sizes.sn,sizes.name,sizes.stock,sizes.type,sizes.ptype");
            api.setUserToken(user_token);
            NewSkuResult result = JalsaliaService.getObj(context, api, NewSkuResult.class);
            // Only code 1 with non-null data counts as success; any other code leaves the result
            // null.
            if (result.getCode() == 1 && result.getData() != null) {
                int num = result.getData().size();
                if (num > 0) {
                    skuList = new ArrayList<SkuResult>();
                    // Walks the caller's ids rather than the response, so the output keeps request
                    // order; ids absent from the response are skipped, and the list can be shorter
                    // than product_ids.
                    for (i = 0; i < product_ids.size(); i++) {
                        // Each id must parse as an int, or Integer.valueOf throws
                        // NumberFormatException, which propagates to the caller.
                        Integer id = Integer.valueOf(product_ids.get(i));
                        SkuResult skuResult = result.getData().get(id);
                        if (skuResult != null) {
                            skuList.add(skuResult);
                        }
                    }
                }
            }
        }
        return skuList;
    }

    /**
     * 获取爽品好货页面的分类列表信息
     *
     * @param context
     * @return ArrayList<CatergoryModel> catergoryList
     */
    public static ArrayList<CatergoryModel> getGoodsCatergoryList(Context context) throws Exception {
        ArrayList<CatergoryModel> catergoryList = null;
        BaseApi api = new BaseApi() {
            @Override
            public String getService() {
                return "/goods/shan_category/v1";
            }
        };
        // The same app id value "f" is sent by several calls here, as app_id on BaseApi requests
        // and as appId on NewBaseApi requests.
        api.setParam("app_id", "f");
        // Any exception, including runtime ones, is printed and swallowed, so a failed request and
        // an empty response both give null.
        try {
            RestList<CatergoryModel> result = JalsaliaService.getRestList(context, api, CatergoryModel.class);
            if (result != null && result.data != null) {
                catergoryList = result.data;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return catergoryList;

    }

    /**
     * 爽货页面的立即抢购列表
     *
     * @param context
     * @param user_token
     * @param cat_id
     * @param sort
     * @param page
     * @return ArrayList<ProductMainPageModel> productList
     */
    public static ArrayList<ProductMainPageModel> getGoodsListMainPageOnSale(Context context, String user_token, String cat_id, String sort, int page) throws Exception {
        ArrayList<ProductMainPageModel> productList = null;
        BaseApi api = new BaseApi() {
            @Override
            public String getService() {
                return "/goods/shan_sale/v1";
            }
        };
        // The page size is fixed at 20, and page is passed through unchanged.
        api.setParam("page", page);
        api.setParam("app_id", "f");
        api.setParam("page_size", 20);
        // user_token goes in as a plain parameter here, while getGoodsSku and others use
        // setUserToken.
        api.setParam("user_token", user_token);
        // A null cat_id, or the exact literal "DEFUALT_CATERGORY_ID" with that spelling, leaves
        // cat_id off the request; any other value is sent as given.
        if (cat_id != null && !cat_id.equals("DEFUALT_CATERGORY_ID")) {
            api.setParam("cat_id", cat_id);
        }
        api.setParam("sort", sort);
        // Only JalsaLiaException is caught here; other exceptions still propagate.
        try {
            ProductListMainPageModel result = JalsaliaService.getResult2Obj(context, api, ProductListMainPageModel.class);
            if (result != null && result.getList() != null) {
                productList = result.getList();
            }
        } catch (JalsaLiaException e) {
            e.printStackTrace();
        }
        return productList;
    }

    /**
     * @param context
     * @param user_token
     * @param page
     * @return ArrayList<ProductGoPageModel> productList
     */
    public static ArrayList<ProductGoPageModel> getGoodsListMainPageWillSale(Context context, String user_token, int page) throws Exception {
        ArrayList<ProductGoPageModel> productList = null;
        BaseApi api = new BaseApi() {
            @Override
            public String getService() {
                return "/goods/shan_soon/v1";
            }
        };
        api.setParam("page", page);
        api.setParam("app_id", "f");
        api.setParam("page_size", 20);
        api.setParam("user_token", user_token);
        try {
            // Unlike the on-sale list, this response is read as a RestList, and its data field is
            // returned directly.
            RestList<ProductGoPageModel> result = JalsaliaService.getRestList(context, api, ProductGoPageModel.class);
            if (result != null && result.data != null) {
                productList = result.data;
            }
        } catch (JalsaLiaException e) {
            e.printStackTrace();
        }
        return productList;
    }

    /**
     * 返回虚品行程接口
     *
     * @param context
     * @return
     * @throws Exception
     */
    public static Schedule getVirtualSchedules(Context context) throws Exception {
        NewBaseApi api = new NewBaseApi() {
            @Override
            public String getService() {
                return "/time_line";
            }
        };
        // No parameters are sent. The result is null when the request fails, because every
        // exception is printed and swallowed.
        Schedule scheduleResult = null;
        try {
            scheduleResult = JalsaliaService.getResult2Obj(context, api, Schedule.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return scheduleResult;
    }

    /**
     * 虚拟品牌id,获取产品列表
     *
     * @param context
     * @param virtual_brand_id 虚拟品牌id
     * @param page             页号
     * @param pageSize         每页产品数量
     * @return
     */
    public static ArrayList<ProductGoPageModel> getGoodsListGoPageByBid(Context context, String virtual_brand_id, int page, int pageSize) throws Exception {
        // pageSize is caller-supplied here, not fixed at 20 as in the on-sale and coming-soon
        // lists.
        ArrayList<ProductGoPageModel> productList = null;
        BaseApi api = new BaseApi() {
            @Override
            public String getService() {
                return "/goods/list_zhengdian/v2";
            }
        };
        api.setParam("virtual_brand_id", virtual_brand_id);
        api.setParam("page", page);
        api.setParam("app_id", "f");
        api.setParam("page_size", pageSize);
        // There is no try block, so a JalsaLiaException reaches the caller; a null result or a
        // null list gives null.
        ProductListGoPageModel result = JalsaliaService.getResult2Obj(context, api, ProductListGoPageModel.class);
        if (result != null && result.getList() != null) {
            productList = result.getList();
        }
        return productList;
    }

    /**
     * 获取明日预告列表
     *
     * @param context
     * @return
     * @throws Exception
     */
    public static ArrayList<TomorrowEntity> getTomorrowGoodsList(Context context, String userToken) throws Exception {
        ArrayList<TomorrowEntity> productList = null;
        NewBaseApi api = new NewBaseApi() {
            @Override
            public String getService() {
                return "/tomorrow_brand_List";
            }
        };
        api.setParam("appId", "f");
        // userToken is sent only when TextUtils.isEmpty is false, so a null or "" token is omitted
        // rather than sent blank.
        if (!TextUtils.isEmpty(userToken)) {
            api.setParam("userToken", userToken);
        }
        try {
            // The list from getResult2List is returned as is; on JalsaLiaException the method
            // returns null.
            productList = JalsaliaService.getResult2List(context, api, TomorrowEntity.class);
        } catch (JalsaLiaException e) {
            e.printStackTrace();
        }
        return productList;
    }

    /**
     * 虚拟品牌id,获取产品列表
     *
     * @param context
     * @param virtual_brand_id 虚拟品牌id
     * @param page             页号
     * @param pageSize         每页产品数量
     * @return
     */
    public static ArrayList<ProductListGoPageEntity> getGoodsListByVirtualBrandId(Context context, String virtual_brand_id, int page, int pageSize, String userToken) throws Exception {
        ArrayList<ProductListGoPageEntity> productList = null;
        // Same purpose as getGoodsListGoPageByBid, but it uses the NewBaseApi endpoint with
        // camelCase keys and an optional userToken, and it catches the request exception.
        NewBaseApi api = new NewBaseApi() {
            @Override
            public String getService() {
                return "/product/list/v1";
            }
        };
        api.setParam("virtualBrandId", virtual_brand_id);
        api.setParam("page", page);
        api.setParam("appId", "f");
        api.setParam("pageSize", pageSize);
        if (!TextUtils.isEmpty(userToken)) {
            api.setParam("userToken", userToken);
        }
        try {
            productList = JalsaliaService.getResult2List(context, api, ProductListGoPageEntity.class);
        } catch (JalsaLiaException e) {
            e.printStackTrace();
        }
        return productList;
    }

    /**
     * 时间,小时,页号获取产品列表接口
     *
     * @param context
     * @param date      时间
     * @param hour      小时
     * @param page      页号
     * @param pageSize  每页产品数量
     * @param user_token
     * @return
     */
    public static ArrayList<ProductGoPageModel> getGoodsListGoPage(Context context, String date, int hour, int page, int pageSize, String user_token) throws Exception {
        ArrayList<ProductGoPageModel> productList = null;
        BaseApi api = new BaseApi() {
            @Override
            public String getService() {
                return "/goods/list_zhengdian/v1";
            }
        };
        // date is sent as given with no format check, and hour is sent as an int.
        api.setParam("hour", hour);
        api.setParam("date", date);
        api.setParam("page", page);
        api.setParam("app_id", "f");
        api.setParam("page_size", pageSize);
        api.setParam("user_token", user_token);
        try {
            ProductListGoPageModel result = JalsaliaService.getResult2Obj(context, api, ProductListGoPageModel.class);
            if (result != null && result.getList() != null) {
                productList = result.getList();
            }
        } catch (JalsaLiaException e) {
            e.printStackTrace();
        }
        return productList;
    }



    /**
     * 商品详情
     * @param context
     * @param productId
     * @param userToken
     * @param virtualBrandId
     * @return
     * @throws JalsaLiaException
     */
    public static ProductDetailResult getProductDetail (Context context,
                                                        String productId,
                                                        String userToken,
                                                        String virtualBrandId) throws JalsaLiaException {
        ProductDetailResult result = null;
        NewBaseApi api = new NewBaseApi() {
            @Override
            public String getService() {
                return "/product/detail/v1";
            }
        };
        api.setParam("appId", "f");
        api.setParam("productId", productId);
        // An empty or null virtualBrandId or userToken is omitted rather than sent blank.
        if (!TextUtils.isEmpty(virtualBrandId)) {
            api.setParam("virtualBrandId", virtualBrandId);
        }
        if (!TextUtils.isEmpty(userToken)) {
            api.setParam("userToken", userToken);
        }
        try {
            // A JalsaLiaException is printed and swallowed, leaving the result null, even though
            // the signature still declares the exception.
            RestResult<ProductDetailResult> rest = JalsaliaService.getRestResult(context, api, ProductDetailResult.class);
            result = rest.data;
        } catch (JalsaLiaException e) {
            e.printStackTrace();
         }

        return result;
    }

    /**
     * 单品信息
     *
     * @param context
     * @param product_id
     * @param virtual_brand_id
     * @param user_token
     * @return
     * @throws JalsaLiaException
     */
    public static NewGoodsDetailResult getNewGoodsDetail(Context context,
                                                         int product_id, String virtual_brand_id, String user_token)
            throws JalsaLiaException {
        BaseApi api = new BaseApi() {
            @Override
            public String getService() {
                return "/goods/detail/v1";
            }
        };
        api.setParam("product_id", product_id);
        api.setParam("client_type", "android");
        api.setParam("app_id", "f");
        // Utils.isNull decides whether virtual_brand_id is added; the other keys are always sent.
        if (!Utils.isNull(virtual_brand_id)) {
            api.setParam("virtual_brand_id", virtual_brand_id);
        }
        api.setUserToken(user_token);
        // Failures propagate, and the RestResult's data field is returned, which may itself be
        // null.
        RestResult<NewGoodsDetailResult> result = JalsaliaService.getRestResult(context, api, NewGoodsDetailResult.class);
        return result.data;
    }

    /**
     * 单品页面获取尺码表信息
     *
     * @param context
     * @param product_id
     * @param brand_id
     * @return
     * @throws JalsaLiaException
     */
    public static GoodsSizeTableResult getGoodsSizeTable(Context context, int product_id, int brand_id)
            throws JalsaLiaException {
        BaseApi api = new BaseApi() {
            @Override
            public String getService() {
                return "/goods/sizes_table/v1";
            }

            // getHost is overridden to build the full address from Constants.API_HOST, the
            // "/mobile-api/rest" prefix and the service path, e.g. API_HOST +
            // "/mobile-api/rest/goods/sizes_table/v1".
            @Override
            protected String getHost() {
                return Constants.API_HOST + "/mobile-api/rest" + getService();
            }
        };
        api.setParam("product_id", product_id);
        api.setParam("brand_id", brand_id);
        api.setParam("client_type", "android");

        return JalsaliaService.getResult2Obj(context, api, GoodsSizeTableResult.class);
    }

    /**
     * 根据productId获取尺码表信息
     *
     * @param context
     * @param productId
     * @return
     * @throws JalsaLiaException
     */
    public static NewGoodsSizeTableResult getNewGoodsSizeTableByProduct(Context context, long productId)
            throws JalsaLiaException {
        BaseApi api = new BaseApi() {
            @Override
            public String getService() {
                return "/goods/sizetable_by_productid/v1";
            }
        };
        // The key is camelCase even though this request uses BaseApi, and productId is sent as a
        // long.
        api.setParam("productId", productId);
        return JalsaliaService.getResult2Obj(context, api, NewGoodsSizeTableResult.class);
    }

    /**
     * 根据sizetableID获取尺码表信息
     *
     * @param context
     * @param sizetable_id
     * @return
     * @throws JalsaLiaException
     */
    public static NewGoodsSizeTableResult getNewGoodsSizeTable(Context context, long sizetable_id)
            throws JalsaLiaException {
        BaseApi api = new BaseApi() {
            @Override
            public String getService() {
                return "/goods/sizetable/v1";
            }
        };
        // Looks up by size table id instead of product id; both lookups parse into
        // NewGoodsSizeTableResult.
        api.setParam("sizetable_id", sizetable_id);
        return JalsaliaService.getResult2Obj(context, api, NewGoodsSizeTableResult.class);
    }

    /**
     * 单品页面获取推荐信息
     *
     * @param context
     * @param product_id
     * @param brand_id
     * @return
     * @throws JalsaLiaException
     */
    public static RecommendGoodsResult getRecommendGoods(Context context, int product_id, int brand_id)
            throws JalsaLiaException {
        BaseApi api = new BaseApi() {
            @Override
            public String getService() {
                return "/goods/recommend_list/v1";
            }

            // Same full-address override as getGoodsSizeTable, here ending in the recommend_list
            // service path.
            @Override
            protected String getHost() {
                return Constants.API_HOST + "/mobile-api/rest" + getService();
            }
        };
        api.setParam("product_id", product_id);
        api.setParam("brand_id", brand_id);
        // limit asks for at most 4 recommended items.
        api.setParam("limit", 4);
        api.setParam("client_type", "android");

        return JalsaliaService.getResult2Obj(context, api, RecommendGoodsResult.class);
    }

    /**
     * 获取子顶层列表数据
     *
     * @param context
     * @param parent_cid
     * @return
     */
    public static List<ClassifyChildModel> getSubCategorysList(Context context, String parent_cid) throws JalsaLiaException, JSONException {

        List<ClassifyChildModel> result = null;
        // SimpleApi takes its service path through setService instead of an anonymous subclass.
        SimpleApi api = new SimpleApi();
        api.setService("/goods/selling_sub_categorys/v1");
        api.setParam("parent_cid", parent_cid);
        ClassifySubCategorysModel model = JalsaliaService.getResult2Obj(context, api, ClassifySubCategorysModel.class);
        // A null model gives null; otherwise the model's categorys field is returned, even when it
        // is null.
        if (model != null) {
            result = model.categorys;
        }
        return result;
    }

    /**
     * 根据分类id,获取指定分类的派系信息
     *
     * @param context
     * @return
     */
    public static List<CategorySizeResult> getCategorysSizeList(Context context, String category_id, String brand_ids) throws JalsaLiaException, JSONException {

        SimpleApi api = new SimpleApi();
        api.setService("/goods/category_size/v1");
        api.setParam("category_id", category_id);
        // brand_ids is sent as one string, unchanged; exceptions from the request propagate.
        api.setParam("brand_ids", brand_ids);

        return JalsaliaService.getResult2List(context, api, CategorySizeResult.class);
    }


}
