/*
 * Opens the product detail screen by filling an Intent for ProductDetailActivity and starting it.
 * Every overload ends in the eight-argument startMe. The shorter overloads pass an empty colour
 * code, fromBrand false, and an empty or derived page name. The two overloads that take a page
 * list type also fire an add-to-cart statistics event before delegating. That event fires whenever
 * a page list type is given, even if the context is null, because only the final startMe checks
 * the context.
 */
package com.prisavia.jalsalia.productdetail;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import com.prisavia.jalsalia.AppInit;
import com.prisavia.jalsalia.ZDApplication;
import com.prisavia.jalsalia.component.user.UserDataManager;
import com.prisavia.jalsalia.ui.activity.ProductDetailActivity;
import com.prisavia.jalsalia.ui.helper.ZdCommonType;
import com.synerel.sdk.statistics.CpEvent;

public class ProductDetail {
    public static void startMe(Context context, String productId, String virtualBrandId,
                               boolean fromCart, int origin, String colorSn, boolean fromBrand, String pageName) {
        // A null context starts nothing and throws nothing, so callers need not check it.
        if (context != null) {
            Intent intent = new Intent(context, ProductDetailActivity.class);
            intent.putExtra(ProductDetailExtra.PRODUCT_ID, productId);
            intent.putExtra(ProductDetailExtra.VIRTUAL_BRAND_ID, virtualBrandId);
            intent.putExtra(ProductDetailExtra.FROM_CART, fromCart);
            intent.putExtra(ProductDetailExtra.FROM_BRAND, fromBrand);
            intent.putExtra(ProductDetailExtra.COLOR_SN, colorSn);
            // Only the four ProductDetailSource codes are stored, as decimal strings. For example,
            // origin 5 becomes "5", while an origin of 0 or 7 leaves the ORIGIN extra absent.
            if (origin == ProductDetailSource.FROM_ADV || origin == ProductDetailSource.FROM_NORMAL || origin == ProductDetailSource.FROM_YUNYING
                    || origin == ProductDetailSource.FROM_PUSH) {
                intent.putExtra(ProductDetailExtra.ORIGIN, origin + "");
            }
            // The page name is stored even when null or empty. The overload without a page name
            // passes "".
            intent.putExtra(ProductDetailExtra.ORIGIN_PAGENAME, pageName);
            context.startActivity(intent);
        }
    }

    public static void startMe(Context context, String productId, String virtualBrandId,
                               boolean fromCart, int origin, String colorSn, String pageName) {
        startMe(context, productId, virtualBrandId, fromCart, origin, colorSn, false, pageName);
    }

    public static void startMe(Context context, String productId, String virtualBrandId,
                               boolean fromCart, int origin) {
        startMe(context, productId, virtualBrandId, fromCart, origin, "", "");
    }

    public static void startMe(Context context, ZdCommonType.EPageListType pageListType, String productId, String virtualBrandId,
                               boolean fromCart, int origin) {
        String tempPageListType = "";
        // A null page type gives an empty page name and fires no event.
        if (pageListType != null) {
            tempPageListType = ZdCommonType.getPageNameByPageType(pageListType);
            trigCpCevent(tempPageListType,productId,virtualBrandId);
        }
        startMe(context, productId, virtualBrandId, fromCart, origin, "", false, tempPageListType);
    }

    /**
     * 专用来统计 更多详情 添加购物车的cp 事件触发
     * @param pageListType
     * @param productId
     * @param virtualBrandId
     * @param fromCart
     * @param origin
     */
    public static void startMe(Context context, String pageListType, String productId, String virtualBrandId,
                               boolean fromCart, int origin) {
        // A null or empty page name skips the event but is still passed on unchanged as the origin
        // page name.
        if(!TextUtils.isEmpty(pageListType)){
            trigCpCevent(pageListType,productId,virtualBrandId);
        }
        startMe(context, productId, virtualBrandId, fromCart, origin, "", false, pageListType);
    }

    /**
     * 添加到购物车中
     * @param pageListType
     * @param productId
     * @param virtualBrandId
     */
    private static void trigCpCevent(String pageListType,String productId,String virtualBrandId){
        // The user id comes from UserDataManager's current user info, and the imei pair holds
        // AppInit's token for the application context.
        CpEvent.trig("active_weipintuan__pro_add_cart", new Pair<>("user_id", UserDataManager.getInstance().getUserInfo().getUserId()),
                new Pair<>("imei", AppInit.getToken(ZDApplication.getAppContext())), new Pair<>("product_id", productId), new Pair<>("brand_id", virtualBrandId),
                new Pair<>("list_name", pageListType));
    }
}
