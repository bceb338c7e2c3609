// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), which no registry serves. There is no Weibo app or server to hand a share to
// here: a request answers its listener with a WeiboException at once. handleWeiboResponse reads an
// answer from an intent's extras (wb_resp_errcode, wb_resp_errmsg).
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public final class WeiboShareSDK {
    private WeiboShareSDK() {
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, final String appKey) {
        return new IWeiboShareAPI() {
            private boolean registered;

            @Override
            public boolean registerApp() {
                registered = appKey != null && appKey.length() > 0;
                return registered;
            }

            @Override
            public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request, AuthInfo authInfo,
                                       String token, WeiboAuthListener listener) {
                if (listener != null) {
                    listener.onWeiboException(new WeiboException(registered ? "微博不可用" : "app not registered"));
                }
                return false;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
                if (intent == null || response == null || !intent.hasExtra("wb_resp_errcode")) {
                    return false;
                }
                BaseResponse resp = new BaseResponse();
                resp.errCode = intent.getIntExtra("wb_resp_errcode", 2);
                resp.errMsg = intent.getStringExtra("wb_resp_errmsg");
                response.onResponse(resp);
                return true;
            }
        };
    }
}
