/*
 * Builds and sends the network requests behind the mine screen: feedback, profile, avatar upload,
 * coupon status, reminder and order counts. Static methods hand a request object to
 * AQueryCallbackUtil and return the parsed result to the caller's VipAPICallback. Instance methods
 * are reached through the lazily created singleton; they use its own AQuery object and report
 * through RequestResultCallBack. Most requests take the user's token and secret from
 * UserEntityKeeper. The order-count call also writes its counts into the shared
 * UserPersonalInfoCacheBean before notifying the caller.
 */
package com.jalsalia.vshhc.mine.manager;

import android.text.TextUtils;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.api.ParametersUtils;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAjaxCallback;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.jalsalia.vshhc.base.constants.APIConfig;
import com.jalsalia.vshhc.base.network.params.BaseRequest;
import com.jalsalia.vshhc.mine.controller.UserPersonalInfoController;
import com.jalsalia.vshhc.mine.model.model.OrderListCountParam;
import com.jalsalia.vshhc.mine.model.model.UserPersonalInfoCacheBean;
import com.jalsalia.vshhc.mine.model.request.FeedBackParam;
import com.jalsalia.vshhc.mine.model.request.GetUserIconRequest;
import com.jalsalia.vshhc.mine.model.response.CouponInfoResult;
import com.jalsalia.vshhc.mine.model.response.OrderListCountResult;
import com.jalsalia.vshhc.mine.model.response.ReMinderResult;
import com.jalsalia.vshhc.mine.model.response.UserPersonalInfoResult;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class MineManager {

    /**
     * Single shared instance, created on the first getInstance call and reused afterwards.
     */
    static MineManager mManager = null;
    /**
     * AQuery built without a Context and used by both instance request methods.
     */
    private AQuery aq = null;

    private MineManager() {
        aq = new AQuery();
    }

    /** MyCallback */
    public interface RequestResultCallBack {
        public void requestSuccess(Object respone);

        public void requestFailed(AjaxStatus respone);
    }

    public static MineManager getInstance() {
        if (mManager == null) {
            mManager = new MineManager();
        }
        return mManager;
    }

    /**
     * 发送意见反馈
     *
     * @param callBack
     */
    public static void requestFeedback(String msg, VipAPICallback callBack) {
        FeedBackParam request = new FeedBackParam();
        request.content = msg;
        // userId and userName are set only when the session has non-empty values; otherwise the
        // request goes out with those fields at their defaults.
        if (!TextUtils.isEmpty(Session.getUserEntity().getUserId())) {
            request.userId = Session.getUserEntity().getUserId();
        }
        if (!TextUtils.isEmpty(Session.getUserEntity().getUserName())) {
            request.userName = Session.getUserEntity().getUserName();
        }

        AQueryCallbackUtil.post("http://api.example/cms/request_2_cms", request, BaseResult.class, callBack);
    }

    /**
     * 发送意见反馈
     *
     */
    public void requestFeedback1(String msg, VipAPICallback callBack) {
        FeedBackParam request = new FeedBackParam();
        // Differs from requestFeedback only here: the text goes into interest instead of content,
        // and the same endpoint is used.
        request.interest = msg;
        if (!TextUtils.isEmpty(Session.getUserEntity().getUserId())) {
            request.userId = Session.getUserEntity().getUserId();
        }
        if (!TextUtils.isEmpty(Session.getUserEntity().getUserName())) {
            request.userName = Session.getUserEntity().getUserName();
        }

        AQueryCallbackUtil.post("http://api.example/cms/request_2_cms", request, BaseResult.class, callBack);
    }

    /**
     * 我的页面接口数据
     *
     * @param callBack
     */
    public static void requestPersonalInfo(VipAPICallback callBack) {
        GetUserIconRequest request = new GetUserIconRequest();
        // Asks for a 200 by 200 avatar. The token pair is attached only when a user token exists.
        request.width = 200;
        request.height = 200;
        String access_token = UserEntityKeeper.readAccessToken().getUserToken();
        if (!TextUtils.isEmpty(access_token)) {
            request.userToken = UserEntityKeeper.readAccessToken().getUserToken();
            request.userSecret = UserEntityKeeper.readAccessToken().getUserSecret();
        }
        AQueryCallbackUtil.get(APIConfig.API_GET_PERSONAL_INFO, request, UserPersonalInfoResult.class, callBack);
    }

    /**
     * 上传头像
     *
     * @param url
     */
    public void requestUploadUserHeadImg(String url, final RequestResultCallBack callBack) {
        //获取头像 接口参数
        GetUserIconRequest request = new GetUserIconRequest();
        request.width = 200;
        request.height = 200;
        request.userToken = UserEntityKeeper.readAccessToken().getUserToken();
        request.userSecret = UserEntityKeeper.readAccessToken().getUserSecret();
        // 获取ParametersUtils对象的实例
        ParametersUtils mParams = new ParametersUtils(request);
        // Copies the request parameters produced by ParametersUtils into a TreeMap, which orders
        // keys alphabetically, so the avatar file can be added alongside them.
        Map<String, Object> params = new TreeMap<String, Object>();
        Iterator<?> iter = mParams.getReqMap().entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, ?> entry = (Map.Entry<String, ?>) iter.next();
            String k = entry.getKey();
            Object v = entry.getValue();
            params.put(k, v);
        }

        // 上传文件
        params.put("avatar", new File(url));

        // Built with the header map from ParametersUtils, so the upload carries the headers
        // matching the parameters it was created from.
        VipAjaxCallback<BaseResult> callback = new VipAjaxCallback<BaseResult>(mParams.getHeaderMap()) {
            @Override
            public void callback(String url, BaseResult object, AjaxStatus status) {
                super.callback(url, object, status);
                // Success requires both a parsed body and code 200. A parsed body with any other
                // code is reported as a failure carrying the AjaxStatus, not the body.
                if (object != null && object.code == 200) {
                    callBack.requestSuccess(object);
                } else {
                    callBack.requestFailed(status);
                }
            }
        };

        aq.ajax(APIConfig.API_POST_UPLOAD_USER_HEAD_IMG, params, BaseResult.class, callback);
    }


    /**
     * 请求优惠券的状态
     * @param callBack
     */
    public static void requestCoupon(VipAPICallback callBack){
        BaseRequest request = new BaseRequest();
        // Token and secret are attached unconditionally here, unlike requestPersonalInfo, which
        // first checks for an empty token.
        request.userToken = UserEntityKeeper.readAccessToken().getUserToken();
        request.userSecret = UserEntityKeeper.readAccessToken().getUserSecret();
        AQueryCallbackUtil.get("https://api.example/neptune/invite_act/user_act_info/v1", request, CouponInfoResult.class, callBack);
    }

    /**
     * 红点提示
     * @param callBack
     */
    public static void requestReminder(VipAPICallback callBack) {
        BaseRequest request = new BaseRequest();
        request.userToken = UserEntityKeeper.readAccessToken().getUserToken();
        request.userSecret = UserEntityKeeper.readAccessToken().getUserSecret();
        AQueryCallbackUtil.get("https://sapi.example/neptune/lottery/won_reminder/v1", request, ReMinderResult.class, callBack);
    }

    /**
     * 获取个人中心个人订单数据
     *
     * @param callBack
     */
    public void requestListCount(final RequestResultCallBack callBack) {
        // Fetched before the call, so the callback updates this same shared bean instance.
        final UserPersonalInfoCacheBean userPersonalInfoCacheBean = UserPersonalInfoCacheBean.getInstance();
        OrderListCountParam request = new OrderListCountParam(true, true, true);
        String access_token = UserEntityKeeper.readAccessToken().getUserToken();
        if (!TextUtils.isEmpty(access_token)) {
            request.userToken = UserEntityKeeper.readAccessToken().getUserToken();
            request.userSecret = UserEntityKeeper.readAccessToken().getUserSecret();
        }
        ParametersUtils parametersUtils = new ParametersUtils(request);
        // The final URL comes from ParametersUtils. The aq.ajax call below passes no params map,
        // so AQuery issues a GET.
        String url = parametersUtils.getReqURL(APIConfig.API_GET_ORDER_LIST_COUNT);
        VipAjaxCallback<OrderListCountResult> orderListCountCallback = new VipAjaxCallback<OrderListCountResult>(parametersUtils.getHeaderMap()) {
            @Override
            public void callback(String url, OrderListCountResult data, AjaxStatus status) {
                super.callback(url, data, status);
                // Any non-null result counts as success, even when its data field is null; in that
                // case parseOrderCountInfo leaves the bean's counts unchanged.
                if (data != null) {
                    UserPersonalInfoController
                            .parseOrderCountInfo(data, userPersonalInfoCacheBean);
                    callBack.requestSuccess(data);
                } else {
                    callBack.requestFailed(status);
                }
            }
        };
        aq.ajax(url, OrderListCountResult.class, orderListCountCallback);
    }
}
