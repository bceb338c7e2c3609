/*
 * Exchanges a WeChat authorization code for token data with a GET to the WeChat OAuth access_token
 * endpoint. It reports the parsed WXGetTokenEntity through a VipAPICallback, turning an empty
 * response or missing token into a failure.
 */
package com.synerel.sdk.session.otherplatform.manager;

import android.text.TextUtils;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.BaseParam;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.session.otherplatform.model.entity.WXGetTokenEntity;

public class OtherSessionManager {
    /**
     * Eagerly created shared instance returned by getInstance. The public constructor still allows
     * separate instances.
     */
    public static OtherSessionManager instance = new OtherSessionManager();

    public OtherSessionManager() {
    }

    public static OtherSessionManager getInstance() {
        return instance;
    }

    public static final String URL_ACCESS_TOKEN = "https://api.weixin.qq.com/sns/oauth2/access_token?";

    /**
     * 通过微信回调获取的code去换取token等信息
     * 
     * @param code
     */
    public void getWXToken(String code, final VipAPICallback callback) {
        // The query is built by string concatenation from the BaseConfig app id and secret, the
        // given code, and grant_type=authorization_code.
        String url = URL_ACCESS_TOKEN + "appid=" + BaseConfig.WX_APP_ID + "&secret=" + BaseConfig.WX_APP_SCRIPT
                + "&code=" + code + "&grant_type=authorization_code";

        AQueryCallbackUtil.commonGet(url, (BaseParam) null, WXGetTokenEntity.class, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                // A null body fails with -103, and an entity whose access_token is empty fails
                // with -102. The caller's onSuccess therefore only ever receives an entity with a
                // non-empty access_token.
                if (data == null) {
                    callback.onFailed(new VipAPIStatus(-103, "微信授权失败"));
                } else {
                    WXGetTokenEntity entity = (WXGetTokenEntity) data;
                    if (!TextUtils.isEmpty(entity.access_token)) {
                        callback.onSuccess(data);
                    } else {
                        callback.onFailed(new VipAPIStatus(-102, "微信授权失败"));
                    }
                }
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                // Request-level errors are passed to the caller unchanged.
                callback.onFailed(error);
            }
        });
    }
}
