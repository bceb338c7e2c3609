/*
 * Fetches size lists for a product listing from the size_list endpoint and stores them in the
 * caller's cache bean before handing the response on. Both static methods build a
 * CategorySizeParam from cache bean fields plus the current warehouse. They send a GET through
 * AQueryCallbackUtil with SubCategorySizeResult as the result type. On success with non-null data,
 * they rebuild the bean's sizeList as "全部" followed by the returned entries, then forward success
 * or failure to the caller's callback. The caller therefore finds the list already refreshed when
 * its onSuccess runs.
 */
package com.jalsalia.vshhc.sale.manager;

import android.text.TextUtils;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.jalsalia.vshhc.base.constants.AppConfig;
import com.jalsalia.vshhc.sale.model.cachebean.GoodCategoryListCacheBean;
import com.jalsalia.vshhc.sale.model.cachebean.GoodListCacheBean;
import com.jalsalia.vshhc.sale.model.request.CategorySizeParam;
import com.jalsalia.vshhc.sale.model.response.SubCategorySizeResult;

import java.util.ArrayList;

public class SubCategoryManager {

    /**
     * Both requests use this endpoint and differ only in which filter fields they set.
     */
    private static final String SUB_CATEGORY_SIZE_LIST = "http://api.shop.example/neptune/goods/size_list/v1";

    /**
     * The constructor holds only the PREVENT_VERIFY check; both request methods are static, so no
     * instance is needed.
     */
    public SubCategoryManager() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    /**
     * Filters by the selected second-level category name, brand id and an optional brand store sn,
     * with hasStock sent as the string "0". It reads goodListCacheBean.param, so a null param
     * throws NullPointerException before any request is made.
     */
    public static void requestSubCategorySizeList(final GoodListCacheBean goodListCacheBean, final VipAPICallback callBack) {
        CategorySizeParam categorySizeParam = new CategorySizeParam();
        categorySizeParam.cateNameTwo = goodListCacheBean.selectedSubcategoryName;
        categorySizeParam.warehouse = AppConfig.getWareHouse();
        categorySizeParam.brandId = goodListCacheBean.param.brandId;
        categorySizeParam.hasStock = "0";
        // When the bean's brandStoreSn is null or empty, the param keeps its default and no store
        // filter is copied in.
        if (!TextUtils.isEmpty(goodListCacheBean.param.brandStoreSn)) {
            categorySizeParam.brandStoreSn = goodListCacheBean.param.brandStoreSn;
        }
        AQueryCallbackUtil.get(SUB_CATEGORY_SIZE_LIST, categorySizeParam, SubCategorySizeResult.class, new VipAPICallback() {
            {
                if (ClassVerifier.PREVENT_VERIFY) {
                    System.out.println(HackLoger.class);
                }
            }

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // A null result leaves the previous sizeList untouched but still reaches the
                // caller's onSuccess.
                if (data != null) {
                    goodListCacheBean.sizeList.clear();
                    // The fixed entry "全部" always sits at index 0, so returned sizes start at
                    // index 1; a response of [S, M] gives [全部, S, M].
                    goodListCacheBean.sizeList.add("全部");
                    // Raw cast: if data is not an ArrayList, a ClassCastException is thrown here
                    // and the caller's onSuccess is not reached.
                    goodListCacheBean.sizeList.addAll((ArrayList) data);
                }
                callBack.onSuccess(data);
            }

            @Override
            public void onFailed(VipAPIStatus ex) {
                super.onFailed(ex);
                callBack.onFailed(ex);
            }
        });
    }

    /**
     * Variant for the category list: filters by brandIdTwo and by the bean's categoryId sent as
     * exhibitionCateIdThree, and sets neither hasStock nor brandStoreSn.
     */
    public static void requestCategorySizeList(final GoodCategoryListCacheBean goodListCacheBean, final VipAPICallback callBack) {
        CategorySizeParam categorySizeParam = new CategorySizeParam();
        categorySizeParam.warehouse = AppConfig.getWareHouse();
        categorySizeParam.brandId = goodListCacheBean.brandIdTwo;
        categorySizeParam.exhibitionCateIdThree = goodListCacheBean.categoryId;
        AQueryCallbackUtil.get(SUB_CATEGORY_SIZE_LIST, categorySizeParam, SubCategorySizeResult.class, new VipAPICallback() {
            {
                if (ClassVerifier.PREVENT_VERIFY) {
                    System.out.println(HackLoger.class);
                }
            }

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // Same rebuild as in requestSubCategorySizeList, applied to the
                // GoodCategoryListCacheBean's sizeList.
                if (data != null) {
                    goodListCacheBean.sizeList.clear();
                    goodListCacheBean.sizeList.add("全部");
                    goodListCacheBean.sizeList.addAll((ArrayList) data);
                }
                callBack.onSuccess(data);
            }

            @Override
            public void onFailed(VipAPIStatus ex) {
                super.onFailed(ex);
                callBack.onFailed(ex);
            }
        });
    }
}
