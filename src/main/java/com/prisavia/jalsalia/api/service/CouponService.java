/*
 * Wraps four coupon and point endpoints as static calls. Each method copies its arguments into a
 * request param and adds the current user's token and secret from UserDataManager. It then hands
 * the param, a URL under APIConfig.URL_PREFIX and the expected result class to AQueryCallbackUtil,
 * which reports back through the caller's VipAPICallback. bindInstantCoupon is the only one that
 * uses post; the others use get.
 */
package com.prisavia.jalsalia.api.service;

import com.prisavia.jalsalia.api.model.BindShareCouponResult;
import com.prisavia.jalsalia.api.model.GetVirtualPointResult;
import com.prisavia.jalsalia.api.model.InstantCouponResult;
import com.prisavia.jalsalia.api.model.VoidResult;
import com.prisavia.jalsalia.api.param.BindInstantCouponParam;
import com.prisavia.jalsalia.api.param.BindShareCouponParam;
import com.prisavia.jalsalia.api.param.GetVirtualPointParam;
import com.prisavia.jalsalia.api.param.InstantCouponParam;
import com.prisavia.jalsalia.component.user.UserDataManager;
import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;

import java.util.Map;

public class CouponService {
    /**
     * 根据品牌ID获取即时购优惠券
     *
     * @param requestParamMap
     *            virtualBrandId、realBrandId，SOURCE 为 "1" 时另带 brandSn
     * @param callBack
     */
    public static void getInstantCouponList(Map<String, String> requestParamMap, VipAPICallback callBack) {
        InstantCouponParam instantCouponParam = new InstantCouponParam();
        // Any key missing from the map leaves its field null.
        instantCouponParam.virtualBrandId = requestParamMap.get("virtualBrandId");
        instantCouponParam.realBrandId = requestParamMap.get("realBrandId");
        instantCouponParam.userToken = UserDataManager.getInstance().getUserToken();
        instantCouponParam.userSecret = UserDataManager.getInstance().getUserSecret();

        // This is the default endpoint. When SOURCE is "1" the brand endpoint is used instead and
        // brandSn is sent as well; otherwise brandSn stays unset. A missing or null SOURCE falls
        // to the default, because "1".equals(null) is false.
        String url = "pms/get_list/v2";
        if ("1".equals(requestParamMap.get("SOURCE"))) {
            // 品牌代金券
            instantCouponParam.brandSn = requestParamMap.get("brandSn");
            url = "brand/pms/get_list/v1";
        }
        AQueryCallbackUtil.get(APIConfig.URL_PREFIX + url, instantCouponParam, InstantCouponResult.class, callBack);
    }

    /**
     * 获取虚拟积分的总数量
     *
     * @param orderSn
     *            订单号
     * @param callBack
     */
    public static void getVirtualPointCount(String orderSn, VipAPICallback callBack) {
        GetVirtualPointParam getVirtualPointParam = new GetVirtualPointParam();
        // The single order number goes into the plural orderSns field unchanged.
        getVirtualPointParam.orderSns = orderSn;
        getVirtualPointParam.userToken = UserDataManager.getInstance().getUserToken();
        getVirtualPointParam.userSecret = UserDataManager.getInstance().getUserSecret();
        AQueryCallbackUtil.get(APIConfig.URL_PREFIX + "user/point/ordered/v1", getVirtualPointParam,
                GetVirtualPointResult.class, callBack);
    }

    /**
     * 绑定即时购优惠券
     *
     * @param cashCouponId
     *            即时购优惠券id
     * @param callBack
     */
    public static void bindInstantCoupon(String cashCouponId, VipAPICallback callBack) {
        BindInstantCouponParam bindInstantCouponParam = new BindInstantCouponParam();
        bindInstantCouponParam.couponId = cashCouponId;
        bindInstantCouponParam.userToken = UserDataManager.getInstance().getUserToken();
        bindInstantCouponParam.userSecret = UserDataManager.getInstance().getUserSecret();
        // This is the only call in this class sent with post, and its result type is VoidResult.
        AQueryCallbackUtil.post(APIConfig.URL_PREFIX + "coupon/bind/v1",
                bindInstantCouponParam, VoidResult.class, callBack);
    }

    /**
     * 根据订单号获取分享代金券
     *
     * @param orderSn
     *            订单号
     *
     * @param callBack
     */
    public static void getShareCoupon(String orderSn, VipAPICallback callBack) {
        // The bind-share param type is used here for a get request that carries only the order
        // number and the user's credentials.
        BindShareCouponParam bindShareCouponParam = new BindShareCouponParam();
        bindShareCouponParam.orderSn = orderSn;
        bindShareCouponParam.userToken = UserDataManager.getInstance().getUserToken();
        bindShareCouponParam.userSecret = UserDataManager.getInstance().getUserSecret();
        AQueryCallbackUtil.get(APIConfig.URL_PREFIX + "coupon/send_coupon_after_shared/v1",
                bindShareCouponParam, BindShareCouponResult.class, callBack);
    }
}
