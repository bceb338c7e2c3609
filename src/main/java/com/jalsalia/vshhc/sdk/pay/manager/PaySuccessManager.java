/*
 * Builds request parameters for the calls made after payment and hands each one to
 * AQueryCallbackUtil, along with the result class the reply is parsed into. Three of the four
 * methods follow one pattern. They copy a non-empty order number into a PaySuccessParam, then
 * attach the stored access token and secret only when the token is non-empty. A signed-out user
 * still sends the request, just without credentials. Replies and failures go only to the caller's
 * VipAPICallback, and nothing is cached here.
 */
package com.jalsalia.vshhc.sdk.pay.manager;

import android.text.TextUtils;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.jalsalia.vshhc.sdk.pay.model.response.CouponResult;
import com.jalsalia.vshhc.sdk.pay.model.response.GrouponInfoParam;
import com.jalsalia.vshhc.sdk.pay.model.response.GrouponInfoResult;
import com.jalsalia.vshhc.sdk.pay.model.response.PaySuccessParam;
import com.jalsalia.vshhc.sdk.pay.model.response.PointResult;

public class PaySuccessManager {
    public static void requestHasCouponData(String orderSn, VipAPICallback vipAPICallback)
    {
        PaySuccessParam param = new PaySuccessParam();
        // A null or empty orderSn leaves the field unset instead of sending an empty value.
        if(!TextUtils.isEmpty(orderSn))
        {
            param.orderSn=orderSn;
        }

        String token = UserEntityKeeper.readAccessToken().getUserToken();
        // An empty token leaves both userToken and userSecret unset, so the request goes out
        // without credentials.
        if (token.length() == 0){

        }
        else
        {
            param.userToken=token;
            param.userSecret=UserEntityKeeper.readAccessToken().getUserSecret();
        }

        AQueryCallbackUtil.get("https://api.shop.example/coupon/have_coupon_after_shared", param, BaseResult.class, vipAPICallback);
    }

    public static void requestSendCouponData(String orderSn, VipAPICallback vipAPICallback)
    {
        PaySuccessParam param = new PaySuccessParam();
        if(!TextUtils.isEmpty(orderSn))
        {
            param.orderSn=orderSn;
        }

        String token = UserEntityKeeper.readAccessToken().getUserToken();
        if (token.length() == 0){

        }
        else
        {
            param.userToken=token;
            param.userSecret=UserEntityKeeper.readAccessToken().getUserSecret();
        }

        // Unlike the lookup above, this call uses POST and parses the reply into CouponResult,
        // whose data is one SendCouponModel.
        AQueryCallbackUtil.post("https://api.shop.example/coupon/send_coupon_after_shared", param, CouponResult.class, vipAPICallback);
    }

    public static void requestGetPoint(String orderSn, VipAPICallback vipAPICallback)
    {
        PaySuccessParam param = new PaySuccessParam();
        if(!TextUtils.isEmpty(orderSn))
        {
            // This endpoint reads the order number from orderSns, not orderSn.
            param.orderSns=orderSn;
        }

        String token = UserEntityKeeper.readAccessToken().getUserToken();
        if (token.length() == 0){

        }
        else
        {
            param.userToken=token;
            param.userSecret=UserEntityKeeper.readAccessToken().getUserSecret();
        }

        AQueryCallbackUtil.get("https://api.shop.example/neptune/user/point/ordered/v1", param, PointResult.class, vipAPICallback);
    }

    public static void requestGrouponInfo(GrouponInfoParam requestParam, VipAPICallback vipAPICallback)
    {
        // The caller fills GrouponInfoParam itself, and no token is added here.
        AQueryCallbackUtil.get("https://api.shop.example/check_out/buy_now/groupon/get", requestParam, GrouponInfoResult.class, vipAPICallback);
    }
}
