/*
 * Builds and sends paged product-list requests, a brand main-image request and a category request,
 * and checks whether a brand store is followed. The two list methods fill the request object held
 * by the cache bean: the endpoint chosen from the list type, extra fields for each type, paging,
 * client fields, a joined size filter, a sort id and the login token. They then send it with GET
 * or POST. The instance flag isLoading gates both list methods, so each manager has at most one
 * list request pending, and either callback resets the flag. requestProductList also turns each
 * page into two-item rows in the cache bean and advances the page number.
 */
package com.jalsalia.vshhc.sale.manager;

import android.content.Context;
import android.text.TextUtils;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.warehouse.WareHouse;
import com.jalsalia.vshhc.base.constants.AppConfig;
import com.jalsalia.vshhc.base.manager.BrandIDCacheManager;
import com.jalsalia.vshhc.base.network.networks.FollowNetworks;
import com.jalsalia.vshhc.mine.controller.MineController;
import com.jalsalia.vshhc.mine.model.model.FavModel;
import com.jalsalia.vshhc.sale.model.DoubleProductDataItem;
import com.jalsalia.vshhc.sale.model.GoodList;
import com.jalsalia.vshhc.sale.model.cachebean.GoodListCacheBean;
import com.jalsalia.vshhc.sale.model.request.BrandMainImageParam;
import com.jalsalia.vshhc.sale.model.request.GoodCategoryParam;
import com.jalsalia.vshhc.sale.model.response.BrandMainImageResult;
import com.jalsalia.vshhc.sale.model.response.CategoryModel;
import com.jalsalia.vshhc.sale.model.response.GoodCategoryResult;
import com.jalsalia.vshhc.sale.model.response.GoodListDetail;
import com.jalsalia.vshhc.sale.model.response.NewGoodListResult;

import java.util.ArrayList;
import java.util.List;

public class GoodListManager {

    /**
     * Sent as limit on every list request; hasMore is worked out from the reported total, not from
     * this value.
     */
    public final static int PAGE_SIZE = 20;

    /**
     * True when no list request from this instance is pending, and shared by both list methods. A
     * call made while it is false returns at once without calling its callback, so the caller gets
     * no answer for that call.
     */
    boolean isLoading = true;

    /**
     * Fills the same request fields as requestProductList and sends them, but hands the raw result
     * to the caller without touching totalList, hasMore or the page number; a caller of this
     * variant handles paging itself.
     */
    public void requestProductList1(final Context mContext, final GoodListCacheBean goodListCacheBean, boolean isReload, int goodListType, String goodListMinPrice, String gidList, String activeGivetype, String saleMode, String brandCoupon, final VipAPICallback callBack) {
        if (!isLoading) {
            return;
        }
        // Cleared before any field is written; only the wrapped callback below sets it back to
        // true.
        isLoading = false;
        String url = "http://hhc-api.synerel.com/goods/list/v2";
        // Cart lists use their own endpoint. The gid list and give type are copied only when
        // present, and the threshold price only for give type "2"; because the param object is
        // reused, an empty argument leaves any earlier value in place.
        if (goodListType == MineController.COME_FROM_CART) {
            url = "http://hhc-api.synerel.com/neptune/goods/list_for_cart/v1";
            if (!TextUtils.isEmpty(gidList)) {
                goodListCacheBean.param.toAssembleGids = gidList;
            }
            if ("1".equals(activeGivetype)) {
                goodListCacheBean.param.activeGivetype = activeGivetype ;
            } else if ("2".equals(activeGivetype)) {
                goodListCacheBean.param.activeGivetype = activeGivetype ;
                goodListCacheBean.param.thresholdPrice = goodListMinPrice ;
            }
        }
        // Detail lists use their own endpoint. Coupon lists keep the default endpoint but take the
        // brand id from brandCoupon, falling back to the brand id cache when it is empty.
        if (goodListType == MineController.COME_FROM_DETAIL) {
            url = "http://hhc-api.synerel.com/neptune/goods/list_for_pms/v1";
            if (!TextUtils.isEmpty(gidList)) {
                goodListCacheBean.param.detailGid = gidList;
            }
        } else if (goodListType == MineController.COME_FROM_COUPON) {
            if (!TextUtils.isEmpty(brandCoupon)) {
                goodListCacheBean.param.brandId = brandCoupon;
            } else {
                goodListCacheBean.param.brandId = BrandIDCacheManager.getInstance().getBrandId();
            }
            goodListCacheBean.param.saleMode = saleMode;

        }
        // A reload restarts at page 1; otherwise start keeps the value left by the last successful
        // requestProductList call.
        if (isReload) {
            goodListCacheBean.param.start = 1;
        }
        goodListCacheBean.param.limit = PAGE_SIZE;
        goodListCacheBean.param.warehouse = WareHouse.getWareHouseKey(mContext);
        goodListCacheBean.param.app_id = "j";
        goodListCacheBean.param.app_version = "4.4.0";
        goodListCacheBean.param.appName = "huahaicang_android";

        // Category and size filters are rebuilt from the cache bean's selections on every call.
        // Example: selectedSize [S, M] gives sizeName "S,M", because a comma is added only once
        // sizeName is non-empty.
        goodListCacheBean.param.cateNameTwo = goodListCacheBean.selectedSubcategoryName;
        if ((goodListCacheBean.selectedSize != null) && goodListCacheBean.selectedSize.size() > 0) {
            goodListCacheBean.param.sizeName = "";
            for (String str : goodListCacheBean.selectedSize) {
                if (!TextUtils.isEmpty(goodListCacheBean.param.sizeName)) {
                    goodListCacheBean.param.sizeName += ",";
                }
                goodListCacheBean.param.sizeName += str;
            }
        } else {
            goodListCacheBean.param.sizeName = null; // 未选择尺码时，清除之前保存的尺码
        }

        // The sort id is chosen in three steps, and each later step overrides the earlier one.
        // First a base id is picked from the store sn, the subcategory and whether sort or stock
        // filters are set; then cart and detail endpoints force j_004; then coupon lists force
        // product_007_1. Example: no store sn, no subcategory and empty sort and hasStock give
        // j_003, which a coupon list then turns into product_007_1.
        if (!TextUtils.isEmpty(goodListCacheBean.param.brandStoreSn)) {
            goodListCacheBean.param.sortId = "product_007_1";
        } else if (!TextUtils.isEmpty(goodListCacheBean.selectedSubcategoryName)) {
            if (TextUtils.isEmpty(goodListCacheBean.param.sort) && TextUtils.isEmpty(goodListCacheBean.param.hasStock)) {
                goodListCacheBean.param.sortId = "product_007_1";
            } else {
                goodListCacheBean.param.sortId = "product_007";
            }

        } else {
            if (TextUtils.isEmpty(goodListCacheBean.param.sort) && TextUtils.isEmpty(goodListCacheBean.param.hasStock)) {
                goodListCacheBean.param.sortId = "j_003";
            } else {
                goodListCacheBean.param.sortId = "j_004";
            }
        }
        if ("http://hhc-api.synerel.com/neptune/goods/list_for_cart/v1".equals(url)) {
            goodListCacheBean.param.sortId = "j_004";
        } else if ("http://hhc-api.synerel.com/neptune/goods/list_for_pms/v1".equals(url)) {
            goodListCacheBean.param.sortId = "j_004";
        }

        if (goodListType == MineController.COME_FROM_COUPON) {
            // 品牌主页的请求，排序使用 product_007_1
            goodListCacheBean.param.sortId = "product_007_1";
        }

        // Token and secret are sent only for a logged-in user; otherwise both are cleared, so
        // values from an earlier login are not carried on the reused param.
        String token = UserEntityKeeper.readAccessToken().getUserToken();
        if (!TextUtils.isEmpty(token)) {
            goodListCacheBean.param.userToken = token;
            goodListCacheBean.param.userSecret = UserEntityKeeper.readAccessToken().getUserSecret();
        } else {
            goodListCacheBean.param.userToken = null;
            goodListCacheBean.param.userSecret = null;
        }

        // Wraps the caller's callback so that isLoading is reset before the result is passed on,
        // on success and on failure alike.
        VipAPICallback callback = new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                isLoading = true;
                callBack.onSuccess(data);
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                super.onFailed(error);
                isLoading = true;
                callBack.onFailed(error);
            }
        };

        // Cart and detail endpoints are queried with GET, all others with POST; both parse into
        // NewGoodListResult.
        if (goodListType == MineController.COME_FROM_CART || goodListType == MineController.COME_FROM_DETAIL) {
            // 拼团，返现使用 get
            AQueryCallbackUtil.get(url, goodListCacheBean.param, NewGoodListResult.class, callback);
        } else {
            AQueryCallbackUtil.post(url, goodListCacheBean.param, NewGoodListResult.class, callback);
        }
    }

    /**
     * Sets up the request exactly as requestProductList1 does. On success it also rebuilds or
     * extends the cache bean's rows and paging state before the caller is notified.
     */
    public void requestProductList(final Context mContext, final GoodListCacheBean goodListCacheBean, final boolean isReload, int goodListType, String goodListMinPrice, String gidList, String activeGivetype, String saleMode, String brandCoupon, final VipAPICallback callBack) {
        if (!isLoading) {
            return;
        }
        isLoading = false;
        String url = "http://hhc-api.synerel.com/goods/list/v2";
        if (goodListType == MineController.COME_FROM_CART) {
            url = "http://hhc-api.synerel.com/neptune/goods/list_for_cart/v1";
            if (!TextUtils.isEmpty(gidList)) {
                goodListCacheBean.param.toAssembleGids = gidList ;
            }
            if ("1".equals(activeGivetype)) {
                goodListCacheBean.param.activeGivetype = activeGivetype ;
            } else if ("2".equals(activeGivetype)) {
                goodListCacheBean.param.activeGivetype = activeGivetype ;
                goodListCacheBean.param.thresholdPrice = goodListMinPrice ;
            }
        }
        if (goodListType == MineController.COME_FROM_DETAIL) {
            url = "http://hhc-api.synerel.com/neptune/goods/list_for_pms/v1";
            if (!TextUtils.isEmpty(gidList)) {
                goodListCacheBean.param.detailGid = gidList ;
            }
        } else if (goodListType == MineController.COME_FROM_COUPON) {
            if (!TextUtils.isEmpty(brandCoupon)) {
                goodListCacheBean.param.brandId = brandCoupon;
            } else {
                goodListCacheBean.param.brandId = BrandIDCacheManager.getInstance().getBrandId();
            }
            goodListCacheBean.param.saleMode = saleMode;

        }
        if (isReload) {
            goodListCacheBean.param.start = 1;
        }
        goodListCacheBean.param.limit = PAGE_SIZE;
        goodListCacheBean.param.warehouse = WareHouse.getWareHouseKey(mContext);
        goodListCacheBean.param.app_id = "j";
        goodListCacheBean.param.app_version = "4.4.0";
        goodListCacheBean.param.appName = "huahaicang_android";

        goodListCacheBean.param.cateNameTwo = goodListCacheBean.selectedSubcategoryName;
        if (goodListCacheBean.selectedSize != null && goodListCacheBean.selectedSize.size() > 0) {
            goodListCacheBean.param.sizeName = "";
            for (String str : goodListCacheBean.selectedSize) {
                if (!TextUtils.isEmpty(goodListCacheBean.param.sizeName)) {
                    goodListCacheBean.param.sizeName += ",";
                }
                goodListCacheBean.param.sizeName += str;
            }
        } else {
            goodListCacheBean.param.sizeName = null;    //未选择尺码时，清除之前保存的尺码
        }

        if (!TextUtils.isEmpty(goodListCacheBean.param.brandStoreSn)) {
            goodListCacheBean.param.sortId = "product_007_1";
        } else if (!TextUtils.isEmpty(goodListCacheBean.selectedSubcategoryName)) {
            if (TextUtils.isEmpty(goodListCacheBean.param.sort) && TextUtils.isEmpty(goodListCacheBean.param.hasStock)) {
                goodListCacheBean.param.sortId = "product_007_1";
            } else {
                goodListCacheBean.param.sortId = "product_007";
            }

        } else {
            if (TextUtils.isEmpty(goodListCacheBean.param.sort) && TextUtils.isEmpty(goodListCacheBean.param.hasStock)) {
                goodListCacheBean.param.sortId = "j_003";
            } else {
                goodListCacheBean.param.sortId = "j_004";
            }
        }
        if ("http://hhc-api.synerel.com/neptune/goods/list_for_cart/v1".equals(url)) {
            goodListCacheBean.param.sortId = "j_004";
        } else if ("http://hhc-api.synerel.com/neptune/goods/list_for_pms/v1".equals(url)) {
            goodListCacheBean.param.sortId = "j_004";
        }

        if (goodListType == MineController.COME_FROM_COUPON) {
            // 品牌主页的请求，排序使用 product_007_1
            goodListCacheBean.param.sortId = "product_007_1";
        }

        String token = UserEntityKeeper.readAccessToken().getUserToken();
        if (!TextUtils.isEmpty(token)) {
            goodListCacheBean.param.userToken = token;
            goodListCacheBean.param.userSecret = UserEntityKeeper.readAccessToken().getUserSecret();
        } else {
            goodListCacheBean.param.userToken = null;
            goodListCacheBean.param.userSecret = null;
        }

        VipAPICallback callback = new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                isLoading = true;
                // A null result leaves the rows, the page number and hasMore unchanged, but is
                // still passed to the caller as a success.
                if (data != null) {
                    // Precondition: data must be a GoodListDetail, or this cast throws
                    // ClassCastException inside the callback.
                    GoodListDetail detailResult = (GoodListDetail) data;
                    List<GoodList> productResults = detailResult.goodsDtoList;
                    DoubleProductDataItem dataItem = null;
                    // The first page or a reload replaces the rows, and later pages append. start
                    // was already set to 1 before a reload, so either test covers that case.
                    if (1 == goodListCacheBean.param.start || isReload) {
                        goodListCacheBean.totalList.clear();
                    }

                    // The tip list is replaced only when the response has tips, so a response
                    // without tips keeps the previous ones.
                    goodListCacheBean.goodItemTotal = detailResult.total;
                    if (detailResult.activeTipList != null && detailResult.activeTipList.size() > 0) {
                        goodListCacheBean.pmsList = detailResult.activeTipList;
                    }

                    // 每两个商品合成一行
                    if (productResults != null) {
                        for (int i = 0; i < productResults.size(); i++) {

                            // Even indexes open a new row and odd ones fill its second slot.
                            // Example: 5 products give rows [0,1], [2,3] and [4,null].
                            // index_for_local is the index within this page (0 to 4), not within
                            // the whole list.
                            if (i % 2 == 0) {
                                dataItem = new DoubleProductDataItem();
                                dataItem.goodDouble = new GoodList[2];
                                goodListCacheBean.totalList.add(dataItem);
                                dataItem.goodDouble[0] = productResults.get(i);
                                dataItem.goodDouble[0].index_for_local = i;

                            } else {
                                if (dataItem != null) {
                                    dataItem.goodDouble[1] = productResults.get(i);
                                    dataItem.goodDouble[1].index_for_local = i;
                                }
                            }
                        }
                    }
                    // Advances to the next page after every non-null response, even an empty one.
                    goodListCacheBean.param.start++;

                    // Compares the row count times two with the total. Example: a total of 45 with
                    // pages of 20, 20 and 5 gives 10, 20 and 23 rows; 46 is not below 45, so
                    // hasMore becomes false after the third page. An odd final page counts its
                    // half-filled row as two.
                    goodListCacheBean.hasMore = goodListCacheBean.totalList.size() * 2 < detailResult.total;
                }

                callBack.onSuccess(data);
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                super.onFailed(error);
                isLoading = true;
                callBack.onFailed(error);
            }
        };

        if (goodListType == MineController.COME_FROM_CART || goodListType == MineController.COME_FROM_DETAIL) {
            // 拼团，返现使用 get
            AQueryCallbackUtil.get(url, goodListCacheBean.param, NewGoodListResult.class, callback);
        }else {
            AQueryCallbackUtil.post(url, goodListCacheBean.param, NewGoodListResult.class, callback);
        }
    }

    /**
     * 查看品牌的主图
     *
     * @param brandIds
     * @param callBack
     */
    public static void requestBrandMainImage(String brandIds, final VipAPICallback callBack) {

        // The warehouse comes from AppConfig rather than from a Context. The caller's callback is
        // passed straight to the GET with no handling here.
        String url = "http://hhc-api.synerel.com/neptune/brand/multiapp_list/v1";
        BrandMainImageParam param = new BrandMainImageParam();
        param.brandIds = brandIds;
        String warehouse = AppConfig.getWareHouse();
        param.warehouse = warehouse;

        AQueryCallbackUtil.get(url, param, BrandMainImageResult.class, callBack);
    }

    /**************************************** start 取商品的中的数据 *****************************/

    /**
     * 查看分类，结果写入 goodListCacheBean 的子分类
     *
     * @param brandId
     * @param brandStoreSn
     * @param goodListCacheBean
     * @param callBack
     */
    public static void requestGoodCategory(String brandId, String brandStoreSn, final GoodListCacheBean
            goodListCacheBean, final VipAPICallback callBack) {
        // The brand id falls back to the brand id cache. If both are empty, the method returns
        // without sending anything and without calling callBack.
        GoodCategoryParam param = new GoodCategoryParam();
        if (!TextUtils.isEmpty(brandId)) {
            param.brandId = brandId;
        } else {
            param.brandId = BrandIDCacheManager.getInstance().getBrandId();
        }
        // 如果此时还拿不到品牌id，则不去请求
        if (TextUtils.isEmpty(param.brandId)) {
            return;
        }
        param.brandStoreSn = brandStoreSn;
        param.warehouse = AppConfig.getWareHouse();

        // Refreshes the login fields on the cache bean's list param, clearing them when there is
        // no user token.
        String token = UserEntityKeeper.readAccessToken().getUserToken();
        if (!TextUtils.isEmpty(token)) {
            goodListCacheBean.param.userToken = token;
            goodListCacheBean.param.userSecret = UserEntityKeeper.readAccessToken().getUserSecret();
        } else {
            goodListCacheBean.param.userToken = null;
            goodListCacheBean.param.userSecret = null;
        }

        String url = "http://hhc-api.synerel.com/goods/category/v3";
        VipAPICallback callback = new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);

                // data is cast to ArrayList<CategoryModel>. The cache bean's subcategory names are
                // set before callBack runs, so the caller can read them in its onSuccess.
                if (data != null) {
                    ArrayList<CategoryModel> categoryModelArrayList = (ArrayList<CategoryModel>) data;
                    goodListCacheBean.setSubCategoryNames(categoryModelArrayList);
                }

                callBack.onSuccess(data);
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                super.onFailed(error);

                callBack.onFailed(error);
            }
        };

        AQueryCallbackUtil.get(url, param, GoodCategoryResult.class, callback);
    }

    /**************************************** end 取商品的中的数据 *****************************/

    /**************************************** start 一些小的常用工具 *****************************/

    public interface ICheckFollowedBrandCallback {
        public void callback(boolean isFollow);
    }

    /**
     * Loads the followed list and reports true for the first entry whose brandStoreSn equals
     * brand_sn. A null list, no match or a failed request all report false, so a caller cannot
     * tell a failure from "not followed".
     */
    public static void checkFollowedBrand(final String brand_sn, final ICheckFollowedBrandCallback callback) {
        FollowNetworks.getFollowedList(null, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {

                ArrayList<FavModel> favModelList = (ArrayList<FavModel>) data;
                if (favModelList != null) {
                    for (FavModel model : favModelList) {
                        if (model.brandStoreSn.equals(brand_sn)) {
                            callback.callback(true);
                            return;
                        }
                    }
                }
                callback.callback(false);
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                callback.callback(false);
            }
        });
    }
}
