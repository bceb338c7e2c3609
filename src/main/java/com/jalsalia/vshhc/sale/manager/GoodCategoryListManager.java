/*
 * Loads one page of a category goods list into a shared GoodCategoryListCacheBean. The bean's
 * param is mutated before the request (page start, limit, warehouse, joined size filter, sort id)
 * and again in the success callback, which advances the page. On success the code records the
 * total, regroups items two per row into the bean's totalList, and recomputes hasMore. The next
 * non-refresh call then continues from the page left in param.start.
 */
package com.jalsalia.vshhc.sale.manager;

import android.text.TextUtils;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.jalsalia.vshhc.base.constants.AppConfig;
import com.jalsalia.vshhc.sale.model.DoubleProductDataItem;
import com.jalsalia.vshhc.sale.model.GoodList;
import com.jalsalia.vshhc.sale.model.cachebean.GoodCategoryListCacheBean;
import com.jalsalia.vshhc.sale.model.response.GoodListDetail;
import com.jalsalia.vshhc.sale.model.response.NewGoodListResult;

import java.util.List;

public class GoodCategoryListManager {
    /**
     * Every request asks for this many items per page.
     */
    public static final int PAGE_SIZE = 20;
    
    
    
	/**
	 * A refresh resets paging to page 1; otherwise param.start keeps the value left by the last
	 * successful call.
	 */
	public static void requestGoodList(final GoodCategoryListCacheBean categoryListCacheBean, final boolean refresh, final VipAPICallback callBack) {
        if(refresh){
            categoryListCacheBean.param.start = 1;
		}
		
		categoryListCacheBean.param.limit = PAGE_SIZE;
		categoryListCacheBean.param.warehouse = AppConfig.getWareHouse();
		
		// Joins the selected sizes with commas, e.g. ["S","M","L"] gives "S,M,L"; a null or empty
		// selection sets sizeName to null instead.
		if (categoryListCacheBean.selectedSize != null && categoryListCacheBean.selectedSize.size() > 0) {
			categoryListCacheBean.param.sizeName = "";
			for (String tempSize : categoryListCacheBean.selectedSize) {
				if (!TextUtils.isEmpty(categoryListCacheBean.param.sizeName)) {
					categoryListCacheBean.param.sizeName = categoryListCacheBean.param.sizeName + ",";
				}
				categoryListCacheBean.param.sizeName = categoryListCacheBean.param.sizeName + tempSize;
			}
		}else{
		    categoryListCacheBean.param.sizeName = null;
		}
		
		// The sort id "product_007_1" is used only when no sort is set and hasStock is empty; any
		// sort or stock filter switches to "product_007".
		if(categoryListCacheBean.param.sort==null && TextUtils.isEmpty(categoryListCacheBean.param.hasStock)){
		    categoryListCacheBean.param.sortId = "product_007_1";
        }else{
            categoryListCacheBean.param.sortId = "product_007";
        }
        
		VipAPICallback callback = new VipAPICallback(){
			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				// Null data skips every bean update but still reaches the caller's onSuccess.
				if(data != null){
				    GoodListDetail detail = (GoodListDetail) data;
				    categoryListCacheBean.goodItemTotal = detail.total;
                    List<GoodList> productResults = detail.goodsDtoList;
                    DoubleProductDataItem item = null;
                    // Page 1 or a refresh replaces the list instead of appending to it.
                    if(1 == categoryListCacheBean.param.start || refresh){
                        categoryListCacheBean.totalList.clear();
                    }
                    
                    // 每两个商品合成一行
                    if (productResults != null){
                        // Even indexes start a new row and odd indexes fill its second slot, so 5
                        // items give rows [0,1], [2,3], [4,null]. index_for_local is the position
                        // within this page, not within the whole list.
                        for(int i=0;i<productResults.size();i++){
                            if(i%2==0){
                                item = new DoubleProductDataItem();
                                item.goodDouble = new GoodList[2];
                                categoryListCacheBean.totalList.add(item);
                                item.goodDouble[0] = productResults.get(i);
                                item.goodDouble[0].index_for_local = i;
                                
                            }else{
                                if(item != null){
                                    item.goodDouble[1] = productResults.get(i);
                                    item.goodDouble[1].index_for_local = i;
                                }
                            }
                        }
                    }
                    // Advanced only on success, so a failed load retries the same page.
                    categoryListCacheBean.param.start++;
                    // Counts two items per row against the server total. For example, with a total
                    // of 45, 20 rows give 40 < 45, so there is more; after a last page of 5 items
                    // there are 23 rows, 46 >= 45, so there is none.
                    categoryListCacheBean.hasMore = categoryListCacheBean.totalList.size() * 2 < detail.total;
				}
				// callBack is used without a null check, so callers must pass one.
				callBack.onSuccess(data);
			}
	
			@Override
			public void onFailed(VipAPIStatus status) {
				super.onFailed(status);
				callBack.onFailed(status);
			}
		};
		
		// The success handler casts data to GoodListDetail, so what this call delivers must be of
		// that type.
		AQueryCallbackUtil.post("http://api.shop.example/goods/list/v2", categoryListCacheBean.param, NewGoodListResult.class, callback);
	}
}
