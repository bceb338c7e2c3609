/*
 * Static helpers that build request params and issue HTTP GETs for ads and exposed goods, then
 * hand the parsed result to a VipAPICallback. Both ad calls attach the user token and secret only
 * when a token is present. They also set a user tag once the stored new-user flag is false. getAd
 * wraps the caller's callback, so a non-null result list is parsed into BrandIDCacheManager before
 * the caller sees it.
 */
package com.jalsalia.vshhc.base.network.networks;

import android.text.TextUtils;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.jalsalia.vshhc.base.constants.AppConfig;
import com.jalsalia.vshhc.base.manager.BrandIDCacheManager;
import com.jalsalia.vshhc.base.utils.SharePreferencesUtil;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;
import com.jalsalia.vshhc.sale.model.request.ADParam;
import com.jalsalia.vshhc.sale.model.request.ExposedParam;
import com.jalsalia.vshhc.sale.model.response.ADDataResult;
import com.jalsalia.vshhc.sale.model.response.ADListDataResult;
import com.jalsalia.vshhc.sale.model.response.ExposedResult;

import java.util.ArrayList;

public class AdvertNetworks extends NetworkBase {

    public static void getAds(String zoneId, VipAPICallback callback) {
        ADParam apiParam = new ADParam();
        // Resolution is sent as width x height; for example, a display 1080 wide and 1920 high
        // gives "1080x1920".
        apiParam.resolution = AndroidUtils.getDisplayWidth() + "x" + AndroidUtils.getDisplayHeight();
        apiParam.warehouse = AppConfig.getWareHouse();
        apiParam.zoneId = zoneId;
        // The token is read once for the emptiness test, and the secret is sent only alongside a
        // non-empty token.
        String userToken = UserEntityKeeper.readAccessToken().getUserToken();
        if(!TextUtils.isEmpty(userToken)){
            apiParam.userToken = userToken;
            apiParam.userSecret = UserEntityKeeper.readAccessToken().getUserSecret();
        }
        // The preference defaults to true, so a missing key counts as a new user and no tag is
        // sent.
        if(!SharePreferencesUtil.getBoolean("app_new_user", true)){
            apiParam.userTag = "HHC-C";
        }
        AQueryCallbackUtil.get("https://api.shop.example/neptune/ad/get_ads_by_user_type/v2", apiParam, ADListDataResult.class, callback);
    }

    public static void getAdsGoodList(String brandIds, VipAPICallback callback) {
        ExposedParam apiParam = new ExposedParam();
        apiParam.brandId = brandIds;
        apiParam.warehouse = AppConfig.getWareHouse();
        // Start is fixed at 1, so callers cannot choose an offset through this method.
        apiParam.start = 1;
        AQueryCallbackUtil.get("http://api.shop.example/neptune/goods/exposed_goods_list/v1", apiParam, ExposedResult.class, callback);
    }

    public static void getAd(String zoneId, final VipAPICallback callback) {
        ADParam apiParam = new ADParam();
        // Unlike getAds, this call also sends fixed area, channel, client, preload, provider,
        // version and app name values.
        apiParam.areaid = "1001";
        apiParam.channel = "MobileAds:cbadb924:4a6af458";
        apiParam.client = "android";
        apiParam.is_preload = "0";
        apiParam.resolution = AndroidUtils.getDisplayWidth() + "x" + AndroidUtils.getDisplayHeight();
        apiParam.service_provider = "CUCC";
        apiParam.version = "4.4.0";
        apiParam.appName = "huahaicang_android";
        apiParam.warehouse = AppConfig.getWareHouse();
        apiParam.zoneId = zoneId;
        String userToken = UserEntityKeeper.readAccessToken().getUserToken();
        if(!TextUtils.isEmpty(userToken)){
            apiParam.userToken = userToken;
            apiParam.userSecret = UserEntityKeeper.readAccessToken().getUserSecret();
        }
        if(!SharePreferencesUtil.getBoolean("app_new_user", true)){
            apiParam.userTag = "HHC-C";
        }
        // The wrapper runs its own super handling first, then forwards success or failure
        // unchanged to the caller's callback.
        VipAPICallback myApiCallback = new VipAPICallback(){

            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                // A null result skips the cache update but is still forwarded. The cast assumes
                // the parsed result is a list of SalesADDataItem.
                if(result != null){
                    ArrayList<SalesADDataItem> data = (ArrayList<SalesADDataItem>) result;
                    // The cache is filled before the caller is notified, so the caller can already
                    // read it inside its onSuccess.
                    BrandIDCacheManager.getInstance().parse(data);
                }
                callback.onSuccess(result);
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                super.onFailed(error);
                callback.onFailed(error);
            }
        };

        // The response is parsed as ADDataResult on this path, whereas getAds uses
        // ADListDataResult on its own path.
        AQueryCallbackUtil.get("https://api.shop.example/ad/get_ads_by_user_type", apiParam, ADDataResult.class, myApiCallback);
    }
}
