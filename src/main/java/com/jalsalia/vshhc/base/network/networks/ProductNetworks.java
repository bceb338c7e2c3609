/*
 * Product queries: recommended brands for the invite gift, a category's goods list, a brand scan
 * record, and live stock. getGiftRecommend fills in only the warehouse. The other methods send the
 * caller's parameter object unchanged through AQueryCallbackUtil, with the response parsed into
 * the given result class.
 */
package com.jalsalia.vshhc.base.network.networks;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.api.VipAPICallback;
import com.jalsalia.vshhc.base.constants.AppConfig;
import com.jalsalia.vshhc.base.network.params.ProductListParam;
import com.jalsalia.vshhc.base.network.params.RealTimeStockParam;
import com.jalsalia.vshhc.base.network.params.ScanBrandRecordParam;
import com.jalsalia.vshhc.base.network.results.GiftRecommendResult;
import com.jalsalia.vshhc.base.network.results.RealTimeStockResult;
import com.jalsalia.vshhc.sale.model.response.NewGoodListResult;

public class ProductNetworks extends NetworkBase {

    /**
     * 礼包推荐品牌
     *
     * @param callback
     */
    public static void getGiftRecommend(VipAPICallback callback) {
        // Reuses ProductListParam with only the warehouse set; every other field keeps its
        // default.
        ProductListParam param = new ProductListParam();
        param.warehouse = AppConfig.getWareHouse();
        AQueryCallbackUtil.get("http://api.shop.example/neptune/invite_act/recommend_brand/v1", param, GiftRecommendResult.class, callback);
    }


    /**
     * 获取品类商品列表
     * @param params
     * @param callback
     */
    public static void getProductList(ProductListParam params, VipAPICallback callback) {
        // Sent as a POST carrying the caller's filters. No warehouse or credentials are added
        // here.
        AQueryCallbackUtil.post("http://api.shop.example/goods/list/v2", params, NewGoodListResult.class, callback);
    }

    public static void getScanBrandRecord(ScanBrandRecordParam param, VipAPICallback callback) {
        // The response is parsed as the generic BaseResult.
        AQueryCallbackUtil.get("http://api.shop.example/scan/brand/record/v1", param, BaseResult.class, callback);
    }

    /**
     * 获取商品实时库存
     * @param param
     * @param callback
     */
    public static void getRealTimeStockList(RealTimeStockParam param, VipAPICallback callback) {
        AQueryCallbackUtil.get("http://api.shop.example/goods/real_time_stock", param, RealTimeStockResult.class, callback);
    }
}
