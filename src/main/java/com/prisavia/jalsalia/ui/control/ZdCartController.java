/*
 * Extends the SDK cart controller with static helpers. They read the current cart through the
 * controller registered in CartCreator, which must be a ZdCartController or their casts fail. One
 * helper finds, among the cart's promotion lists, the active info whose activeNo matches a given
 * one. Another groups product ids by brand, and that grouping is used to fire one CpEvent per
 * product carrying the user id, token, product and brand. getPmsList returns null when there is no
 * cart info.
 */
package com.prisavia.jalsalia.ui.control;

import android.text.TextUtils;
import android.util.Pair;

import com.prisavia.jalsalia.AppInit;
import com.prisavia.jalsalia.ZDApplication;
import com.prisavia.jalsalia.component.user.UserDataManager;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.control.CartController;
import com.synerel.sdk.cart.model.entity.cart.ActiveInfo;
import com.synerel.sdk.cart.model.entity.cart.CommonBrandEntity;
import com.synerel.sdk.cart.model.entity.cart.GiftActiveInfo;
import com.synerel.sdk.cart.model.entity.cart.GoodsGroup;
import com.synerel.sdk.cart.model.entity.cart.PmsListEntity;
import com.synerel.sdk.cart.model.entity.cart.SizeInfo;
import com.synerel.sdk.statistics.CpEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ZdCartController extends CartController {

    public ZdCartController() {
        super();
    }

    /**
     * 刷新活动数据合并
     */
    public static ActiveInfo getActiveInfoForRefresh(ActiveInfo activeInfo) {
        // The result stays null when activeInfo is null, when the cart has no pms list, or when
        // nothing matches.
        ActiveInfo currentActiveInfo = null;
        List<PmsListEntity> pmsListEntities = ((ZdCartController) CartCreator.getCartController()).getPmsList();
        if (activeInfo != null && pmsListEntities != null && !pmsListEntities.isEmpty()) {
            for (PmsListEntity pmsListEntity : pmsListEntities) {
                boolean hasFinded = false;
                for (GiftActiveInfo tempActive : pmsListEntity.getActiveInfoList()) {
                    if (tempActive.activeInfo != null && !TextUtils.isEmpty(tempActive.activeInfo.activeNo)
                            && tempActive.activeInfo.activeNo.contentEquals(activeInfo.activeNo)) {
                        // The first match across all lists wins. The cart's own instance is
                        // returned, not the one passed in, so callers get the current data for
                        // that activeNo.
                        currentActiveInfo = tempActive.activeInfo;
                        hasFinded = true;
                        break;
                    }
                }
                // The flag ends the outer loop once the inner loop has found a match.
                if (hasFinded) {
                    break;
                }
            }
        }
        return currentActiveInfo;
    }

    public List<PmsListEntity> getPmsList() {
        List<PmsListEntity> pmsList = null;
        if (getCartInfo() != null) {
            pmsList = getCartInfo().pmsList;
        }
        return pmsList;
    }

    /**
     * Builds one entry per brand: each brand id in the cart keyed to the product ids of that
     * brand. For example, brand A with products 1 and 2 and brand B with product 3 give
     * {A: [1, 2], B: [3]}. The map is empty when there is no pms list.
     */
    private static HashMap<String, ArrayList<String>> getBrandIdWithProductIdList() {
        HashMap<String, ArrayList<String>> brandIdAndProductIds = new HashMap<String, ArrayList<String>>();
        String brandId = null;
        ArrayList<String> productIds = null;
        List<PmsListEntity> pmsListEntities = ((ZdCartController) CartCreator.getCartController()).getPmsList();
        if (pmsListEntities != null && !pmsListEntities.isEmpty()) {
            productIds = new ArrayList<String>();
            for (PmsListEntity pmsListEntity : pmsListEntities) {
                for (CommonBrandEntity commonBrandEntity : pmsListEntity.favBrandList) {
                    brandId = commonBrandEntity.virtualBrandId;
                    // Brands found in several pms lists share one list, so their ids accumulate.
                    // For example, brand A appearing in two lists with products 1 and 2 gives A:
                    // [1, 2]. One id is added per size entry.
                    productIds = brandIdAndProductIds.get(brandId);
                    if (productIds == null) {
                        productIds = new ArrayList<String>();
                        brandIdAndProductIds.put(brandId, productIds);
                    }
                    for (GoodsGroup goodsGroup : commonBrandEntity.brandList) {
                        for (SizeInfo sizeInfo : goodsGroup.getSizeList()) {
                            productIds.add(sizeInfo.productId);
                        }
                    }
                }
            }
            brandIdAndProductIds.put(brandId, productIds);
        }
        return brandIdAndProductIds;
    }

    /**
     * 为购物车中的每个商品上报结算事件
     * @param active_event_name 事件名
     */
    public static void trigCartAccountsEvent(String active_event_name) {
        HashMap<String, ArrayList<String>> brandIdAndProductIds = getBrandIdWithProductIdList();
        // Nothing is reported when the cart has no brands.
        if (brandIdAndProductIds != null && !brandIdAndProductIds.isEmpty()) {
            Set<Map.Entry<String, ArrayList<String>>> set = brandIdAndProductIds.entrySet();
            for (Map.Entry<String, ArrayList<String>> entry : set) {
                Object brandId = entry.getKey();
                ArrayList<String> productIds = entry.getValue();
                for (String productId : productIds) {
                    // One event is sent per product id, so a brand with three product ids triggers
                    // three events carrying the same brand_id. The user id comes from
                    // UserDataManager, and the token comes from AppInit for the application
                    // context.
                    CpEvent.trig(active_event_name, new Pair("user_id", UserDataManager.getInstance().getUserInfo()
                            .getUserId()), new Pair("imei", AppInit.getToken(ZDApplication.getAppContext())),
                            new Pair("product_id", productId), new Pair("brand_id", brandId));
                }
            }
        }
    }
}
