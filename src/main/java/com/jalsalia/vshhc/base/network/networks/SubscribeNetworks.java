/*
 * Registers, cancels and lists a user's goods subscriptions by user id, goods id and size id. The
 * ids arrive as ints and are sent as strings. None of these calls attach a user token, only the
 * user id the caller passes. All three use POST: the two changes are parsed as BaseResult and the
 * list as SubListResult.
 */
package com.jalsalia.vshhc.base.network.networks;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.jalsalia.vshhc.base.helper.goods.subscribe.SubListResult;
import com.jalsalia.vshhc.base.network.params.RegisterSubParam;
import com.jalsalia.vshhc.base.network.params.SubscribeListParam;
import com.jalsalia.vshhc.base.network.params.UnRegisterParam;

public class SubscribeNetworks extends NetworkBase {


    /**
     * 注册手机与商品订阅
     *
     * @param userId    会员ID
     * @param goodsId   商品ID
     * @param sizeId    尺寸ID
     * @param callback
     */
    public static void registerSub(String userId, int goodsId, int sizeId, VipAPICallback callback) {
        RegisterSubParam param = new RegisterSubParam();
        param.userId = userId;
        // String.valueOf turns goods id 123 into "123". Zero or negative ids are sent unchanged.
        param.goodsId = String.valueOf(goodsId);
        param.sizeId = String.valueOf(sizeId);
        param.device = "android";

        // The device token is the device id followed by a fixed suffix. Only registration sends
        // device and deviceToken.
        String device = AndroidUtils.getDeviceId();
        param.deviceToken = new StringBuffer(device).append("huahaicang_android").toString();
        AQueryCallbackUtil.post("https://api.shop.example/neptune/subscribe/goods/add_goods_subscribe/v1", param, BaseResult.class, callback);
    }

    /**
     * 取消手机订阅
     *
     * @param userId    会员ID
     * @param goodsId   商品ID
     * @param sizeId    尺寸ID
     * @param callback
     */
    public static void unRegisterSub(String userId, int goodsId, int sizeId, VipAPICallback callback) {
        // Cancelling sends only the user, goods and size ids, with no device fields.
        UnRegisterParam param = new UnRegisterParam();
        param.userId = userId;
        param.goodsId = String.valueOf(goodsId);
        param.sizeId = String.valueOf(sizeId);

        AQueryCallbackUtil.post("http://api.shop.example/neptune/subscribe/goods/cancel_goods_subscribe/v1", param, BaseResult.class, callback);
    }


    /**
     * 会员订阅列表
     *
     * @param userId   会员ID
     * @param callback
     */
    public static void subscribeList(String userId, VipAPICallback callback) {
        SubscribeListParam param = new SubscribeListParam();
        // Only the user id is sent, so the list returned depends on it alone.
        param.userId = userId;

        AQueryCallbackUtil.post("http://api.shop.example/neptune/subscribe/goods/list_goods_subscribe/v1", param, SubListResult.class, callback);
    }


}
