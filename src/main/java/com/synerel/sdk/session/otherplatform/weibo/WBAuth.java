/*
 * Gets an OAuth2 access token for the user and reports it through WBAuthCallback.callback(success,
 * token). A token that AccessTokenKeeper has stored and that is still valid is reused at once;
 * otherwise start() runs SSO authorization through SsoHandler, and AuthListener handles the
 * result. The host activity must pass its onActivityResult calls to this object, or the SSO flow
 * never completes. logout() revokes the current token through LogoutAPI and clears both the cached
 * and the stored copy once the server confirms.
 */
package com.synerel.sdk.session.otherplatform.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.custom.SessionSupport;
import com.synerel.sdk.domain.DomainTransformer;
import com.synerel.sdk.session.R;

import org.json.JSONException;
import org.json.JSONObject;

public class WBAuth {
    private Context mContext;
    private SsoHandler mSsoHandler;
    private AuthInfo mWeiboAuth;

    private WBAuthCallback mWBAuthCallback;

    /**
     * Current token: read from storage in the constructor, replaced when authorization completes,
     * set to null after a confirmed logout.
     */
    private Oauth2AccessToken mAccessToken;

    public WBAuth(Context context, WBAuthCallback wbAuthCallback) {
        mContext = context;
        mWBAuthCallback = wbAuthCallback;
        // Storage is read only here, so start() decides from the value loaded at construction or
        // set later by this same instance.
        mAccessToken = AccessTokenKeeper.readAccessToken(mContext);
    }

    public void start() {
        // With a valid token the callback fires synchronously with true and no authorization UI is
        // shown.
        if (mAccessToken != null && mAccessToken.isSessionValid()) {
            mWBAuthCallback.callback(true, mAccessToken);
        } else {
            mWeiboAuth = new AuthInfo(mContext, BaseConfig.WB_APP_KEY, DomainTransformer.transform(Constants.REDIRECT_URL),
                    Constants.SCOPE);
            // The context is cast to Activity here, so a non-Activity context throws
            // ClassCastException on this path.
            mSsoHandler = new SsoHandler((Activity) mContext, mWeiboAuth);
            mSsoHandler.authorize(new AuthListener());
        }
    }
    
    public void logout(){
        // Without a valid token there is nothing to revoke: it returns without calling back or
        // clearing storage.
        if(mAccessToken==null||!mAccessToken.isSessionValid()){
            return;
        }
        LogoutAPI mLogoutAPI = new LogoutAPI(mAccessToken);
        // The reply is handled asynchronously; an empty response or a WeiboException leaves the
        // token in place.
        mLogoutAPI.logout(mContext, new RequestListener() {
            @Override
            public void onComplete(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        // The cached and stored token are dropped only on result "true" or error
                        // code 21317. Any other reply keeps them.
                        if (obj.isNull("error")) {
                            String value = obj.getString("result");
                            if ("true".equalsIgnoreCase(value)) {
                                mAccessToken = null;
                                AccessTokenKeeper.clear(mContext);
                            }
                        } else {
                            String errorCode = obj.getString("error_code");
                            if(errorCode.equals("21317")){
                                mAccessToken = null;
                                AccessTokenKeeper.clear(mContext);
                            }
                        }
                    } catch (JSONException e) {
                        // Malformed JSON, or a reply missing "result" or "error_code", ends here
                        // and keeps the token.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onWeiboException(WeiboException e) {
            }
        });
    }

    /**
     * Must be called from the host activity's onActivityResult; it does nothing until start() has
     * created the SSO handler.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);  
        }
    }

    class AuthListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {
            // The parsed token replaces the field even when it is invalid, but only a valid one is
            // written to storage.
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            if (mAccessToken.isSessionValid()) {
                // 保存 Token
                AccessTokenKeeper.writeAccessToken(mContext, mAccessToken);
                // The callback runs before the tip is shown.
                mWBAuthCallback.callback(true, mAccessToken);
                SessionSupport.showTip(mContext,"授权成功");
            } else {
                mWBAuthCallback.callback(false, mAccessToken);
                SessionSupport.showError(mContext,mContext.getString(R.string.session_weibo_auth_fail_retry_toast));
            }
        }

        @Override
        public void onCancel() {
            // On cancel or error the field is left unchanged, so the callback gets null or the
            // token that was already held, which may be expired.
            mWBAuthCallback.callback(false, mAccessToken);
            SessionSupport.showTip(mContext,mContext.getString(R.string.session_weibo_auth_cancel_toast));
        }

        @Override
        public void onWeiboException(WeiboException e) {
            mWBAuthCallback.callback(false, mAccessToken);
            SessionSupport.showError(mContext,mContext.getString(R.string.session_weibo_auth_fail_retry_toast));
        }
    }
}
