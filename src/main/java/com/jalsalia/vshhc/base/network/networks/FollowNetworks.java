/*
 * Lists brands that can be followed, follows and unfollows a brand, and lists followed brands.
 * Each method builds its parameter object and adds the user token and secret only when a token is
 * stored. The two lists are sent as GET and the two changes as POST, through AQueryCallbackUtil.
 * Results are delivered to the caller's callback, parsed into the result class given with each
 * call.
 */
package com.jalsalia.vshhc.base.network.networks;

import android.text.TextUtils;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.jalsalia.vshhc.base.constants.AppConfig;
import com.jalsalia.vshhc.base.network.params.BaseRequest;
import com.jalsalia.vshhc.base.network.params.DelBrandParam;
import com.jalsalia.vshhc.base.network.params.FavListParam;
import com.jalsalia.vshhc.base.network.params.FavParam;
import com.jalsalia.vshhc.mine.model.model.FavListResult;
import com.jalsalia.vshhc.mine.model.model.FollowResult;
import com.jalsalia.vshhc.mine.model.model.FollowableResult;

public class FollowNetworks extends NetworkBase {

    /**
     * 可关注的品牌列表
     */
    public static void followableList(VipAPICallback callback) {
        // Only credentials are sent, so which brands come back depends on the user the server
        // identifies.
        BaseRequest brandListParam = new BaseRequest();
        // An empty token leaves both credential fields unset, and the request goes out anonymous.
        String userToken = UserEntityKeeper.readAccessToken().getUserToken();
        if (!TextUtils.isEmpty(userToken)) {
            brandListParam.userToken = userToken;
            brandListParam.userSecret = UserEntityKeeper.readAccessToken().getUserSecret();
        }
        Class<FollowableResult> clazz = FollowableResult.class;
        String url = "https://api.shop.example/neptune/brand/can_follow_list/v1";
        AQueryCallbackUtil.get(url, brandListParam, clazz, callback);
    }

    /**
     * 关注品牌
     *
     * @param brandSn  品牌ID
     * @param source   来源
     * @param callback
     */
    public static void addBrand(String brandSn, String source, VipAPICallback callback) {
        FavParam param = new FavParam();
        // Source records where the follow was triggered. The warehouse comes from AppConfig, as in
        // the other brand calls.
        param.source = source;
        param.warehouse = AppConfig.getWareHouse();
        param.brandSn = brandSn;
        String userToken = UserEntityKeeper.readAccessToken().getUserToken();
        if (!TextUtils.isEmpty(userToken)) {
            param.userToken = userToken;
            param.userSecret = UserEntityKeeper.readAccessToken().getUserSecret();
        }
        Class<FollowResult> clazz = FollowResult.class;
        // Sent as a POST and parsed as FollowResult, the same type deleteBrand uses.
        AQueryCallbackUtil.post("https://api.shop.example/neptune/fav/brandstore/add/v1", param, clazz, callback);
    }


    /**
     * 取消关注品牌
     *
     * @param brandSn  品牌ID
     * @param callback
     */
    public static void deleteBrand(String brandSn, VipAPICallback callback) {
        // Unlike addBrand, no source is sent when unfollowing.
        DelBrandParam param = new DelBrandParam();
        param.warehouse = AppConfig.getWareHouse();
        param.brandSn = brandSn;
        String userToken = UserEntityKeeper.readAccessToken().getUserToken();
        if (!TextUtils.isEmpty(userToken)) {
            param.userToken = userToken;
            param.userSecret = UserEntityKeeper.readAccessToken().getUserSecret();
        }
        Class<FollowResult> clazz = FollowResult.class;
        AQueryCallbackUtil.post("https://api.shop.example/neptune/fav/brandstore/delete/v1", param, clazz, callback);
    }


    /**
     * 已关注的品牌列表
     *
     * @param brandId  品牌ID
     * @param callback
     */
    public static void getFollowedList(String brandId, VipAPICallback callback) {
        FavListParam param = new FavListParam();
        param.warehouse = AppConfig.getWareHouse();
        // brandId is passed through exactly as the caller gives it; nothing is read from the brand
        // cache.
        param.brandId = brandId;
        String userToken = UserEntityKeeper.readAccessToken().getUserToken();
        if (!TextUtils.isEmpty(userToken)) {
            param.userToken = userToken;
            param.userSecret = UserEntityKeeper.readAccessToken().getUserSecret();
        }
        Class<FavListResult> clazz = FavListResult.class;
        AQueryCallbackUtil.get("https://api.shop.example/neptune/fav/brandstore/list/v1", param, clazz, callback);
    }
}
