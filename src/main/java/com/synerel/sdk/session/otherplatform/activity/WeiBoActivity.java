/*
 * Hosts the Weibo authorization step: onCreate builds a WBAuth with a callback and starts it, and
 * onActivityResult forwards results to that WBAuth. When authorization succeeds, the uid and token
 * go to OtherSessionController.wbLogin, whose success sends two local broadcasts and whose failure
 * shows a toast with the error message. The activity finishes inside the authorization callback in
 * both cases. onDestroy then reports to the shared SessionController with the Weibo flag.
 */
package com.synerel.sdk.session.otherplatform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.session.SessionActionConstants;
import com.synerel.sdk.session.control.SessionController;
import com.synerel.sdk.session.control.SessionFlag;
import com.synerel.sdk.session.otherplatform.control.OtherSessionController;
import com.synerel.sdk.session.otherplatform.weibo.WBAuth;
import com.synerel.sdk.session.otherplatform.weibo.WBAuthCallback;

/**
 * 微博授权页面
 */
public class WeiBoActivity extends Activity {
    protected WBAuth mWBAuth;
    protected SessionController mSessionController;

    public WeiBoActivity() {
        // The controller is fetched in the constructor, before onCreate, so onDestroy can use it
        // even if authorization never started.
        mSessionController = SessionCreator.getSessionController();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWBAuth = new WBAuth(this, new WBAuthCallback() {

            @Override
            public void callback(boolean isSuccess, Oauth2AccessToken accessToken) {
                if (isSuccess) {
                    OtherSessionController.getInstance().wbLogin(accessToken.getUid(), accessToken.getToken(), new VipAPICallback() {

                        @Override
                        public void onSuccess(Object data) {
                            LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_WEIBO_LOGIN_SUCCESS);
                            // 发送第三方登录成功的广播
                            LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_OTHER_LOGIN_SUCCESS);
                        }

                        @Override
                        public void onFailed(VipAPIStatus error) {
                            ToastUtils.showToast(error.getMessage());
                        }
                    });
                }
                // Runs whether or not authorization succeeded, and follows the wbLogin call
                // directly instead of waiting inside its callbacks.
                finish();
            }
        });
        mWBAuth.start();
    }

    protected void onResult() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // mWBAuth is created in onCreate, so it is set before any result can reach this method.
        mWBAuth.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroying the activity is the single point where the session controller is told the
        // Weibo flow ended, covering success, failure and a closed screen alike.
        mSessionController.sessionCallback(SessionFlag.WEIBO);
    }

}
