/*
 * Holds app-wide calls: fetching the server time, checking whether the signed-in user is new, and
 * fetching share text that is then posted to Weibo. requestCheckUsernameExist wraps the caller's
 * callback so it can record a preference before passing the result on. sendSina takes no callback
 * and handles its response itself.
 */
package com.jalsalia.vshhc.base.network.networks;

import android.text.TextUtils;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.jalsalia.purchase.shareagent.ShareConfig;
import com.jalsalia.purchase.shareagent.model.entity.ShareBean;
import com.jalsalia.purchase.shareagent.model.request.SceneContentParam;
import com.jalsalia.purchase.shareagent.model.result.ShareContentResult;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.FlowerApplication;
import com.jalsalia.vshhc.base.manager.ShareManager;
import com.jalsalia.vshhc.base.manager.WBShare;
import com.jalsalia.vshhc.base.network.params.BaseRequest;
import com.jalsalia.vshhc.base.network.results.ServerTimeResponse;
import com.jalsalia.vshhc.base.utils.SharePreferencesUtil;

public class CommonNetworks extends NetworkBase {

    /**
     * 获取服务端时间
     */
    public static void getServerTime(VipAPICallback callback) {
        // A bare BaseRequest with no token, so the time can be fetched while signed out.
        BaseRequest param = new BaseRequest();
        Class<ServerTimeResponse> clazz = ServerTimeResponse.class;
        String url = "http://api.shop.example/neptune/common/now_time/v1";
        AQueryCallbackUtil.get(url, param, clazz, callback);
    }


    /**
     * 检查是否为新用户
     *
     * @param callBack
     */
    public static void requestCheckUsernameExist(final VipAPICallback callBack) {
        BaseRequest param = new BaseRequest();
        String userToken = UserEntityKeeper.readAccessToken().getUserToken();
        if (!TextUtils.isEmpty(userToken)) {
            param.userToken = userToken;
            param.userSecret = UserEntityKeeper.readAccessToken().getUserSecret();
        }
        Class<BaseResult> clazz = BaseResult.class;
        // Wrapper callback that runs its own handling first and then forwards to callBack, so the
        // caller sees the same data and status.
        VipAPICallback realCallBack = new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                if (data != null) {
                    // The data is treated as a String. A result of "0" stores false under
                    // "app_new_user"; any other value leaves the stored flag untouched.
                    String result = (String) data;
                    if ("0".equals(result)) {
                        SharePreferencesUtil.saveBoolean("app_new_user", false);
                    }
                }
                // Forwarded on every success, including null data, and only after the preference
                // is written.
                callBack.onSuccess(data);
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                super.onFailed(apiStatus);
                // Failures go straight to the caller and leave the preference unchanged.
                callBack.onFailed(apiStatus);
            }
        };
        AQueryCallbackUtil.get("https://api.shop.example/user_type/check_new_user", param, clazz, realCallBack);
    }


    public static void sendSina() {
        // A fixed scene session, share type "sina" and empty params select the share content. The
        // channel id comes from ShareConfig.
        SceneContentParam params = new SceneContentParam();
        params.params = "";
        params.sceneSession = "5760c592a081f";
        params.shareType = "sina";
        params.chanId = ShareConfig.CHAN_ID;
        AQueryCallbackUtil.post(APIConfig.SHARE_API_GET_SCENECONTENT, params,
                ShareContentResult.class, new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        if (data != null) {
                            ShareBean shareContent = (ShareBean) data;
                            // A non-empty title from the server becomes the Weibo text; an empty
                            // one falls back to the sina_login_send_weibo_text resource. Both
                            // branches turn off the share result toast, and null data posts
                            // nothing.
                            if (!TextUtils.isEmpty(shareContent.title)) {
                                WBShare share = new WBShare(FlowerApplication.getAppContext());
                                share.setToastResult(false);
                                ShareManager.sendWeibo(share, shareContent.title);
                            } else {
                                WBShare share = new WBShare(FlowerApplication.getAppContext());
                                share.setToastResult(false);
                                ShareManager.sendWeibo(share, FlowerApplication.getAppContext().getString(R.string.sina_login_send_weibo_text));
                            }
                        }
                    }

                    @Override
                    public void onFailed(VipAPIStatus apiStatus) {
                        // On failure nothing is posted, and nothing is reported anywhere because
                        // sendSina has no caller callback.
                        super.onFailed(apiStatus);
                    }
                });
    }
}
