/*
 * Runs third-party login for WeChat and Weibo on top of the shared SessionController. The start
 * methods store the caller's SessionCallback. They answer at once when a user is already logged
 * in; otherwise they begin platform authorization. sessionCallback later hands the user entity
 * read from UserEntityKeeper to that callback and clears it. wxLogin and wbLogin send platform
 * credentials through SessionController.otherLogin, mark the returned UserEntity as auto with its
 * type and save time, and persist it before passing it on. Only one pending callback is held, so a
 * second start replaces an earlier one.
 */
package com.synerel.sdk.session.otherplatform.control;

import android.content.Context;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.custom.OtherSessionCreator;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.session.R;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.control.SessionController;
import com.synerel.sdk.session.control.SessionFlag;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.session.otherplatform.manager.OtherSessionManager;
import com.synerel.sdk.session.otherplatform.model.entity.WXGetTokenEntity;
import com.synerel.sdk.session.otherplatform.weixin.WXAuth;

/**
 * SessionController的代理类，负责第三方登录
 */
public class OtherSessionController {
    protected SessionController mSessionController;
    protected SessionCallback mSessionCallback;

    public OtherSessionController() {
        mSessionController = SessionCreator.getSessionController();
    }

    /**
     * 获取OtherSessionController实例
     * 
     * @return OtherSessionController
     */
    public static OtherSessionController getInstance() {

        // The instance is supplied by OtherSessionCreator, not kept in this class.
        return OtherSessionCreator.getOtherSessionController();

    }

    /**
     * 微信登陆，如果当前用户未登录，跳转至微信授权页面
     * 
     * @param context
     * @param callback 登录结果回调
     */
    public void startWeiXinLogin(Context context, SessionCallback callback) {
        // Stored before the login check so that sessionCallback can reach it on every path.
        mSessionCallback = callback;
        if (isLogin()) {
            sessionCallback();
        } else {
            WXAuth mWXAuth = new WXAuth(context);
            // A false result means authorization could not be launched. The install check only
            // picks which toast explains why.
            boolean isOk = mWXAuth.start();
            if (!isOk) {
                // 无法发起授权
                if (WXAuth.isWXAppInstalled(context)) {
                    // 已安装
                    ToastUtils.showToast(context.getString(R.string.session_weixin_login_fail_toast));
                } else {
                    // 未安装
                    ToastUtils.showToast(context.getString(R.string.session_weixin_notinstall_toast));
                }
                // The caller is still answered on failure, receiving whatever UserEntityKeeper
                // currently holds.
                sessionCallback();
            }
        }
    }

    /**
     * 微博登陆，如果当前用户未登录，跳转至微博授权页面
     * 
     * @param context
     * @param callback 登录结果回调
     */
    public void startWeiBoLogin(Context context, SessionCallback callback) {
        mSessionCallback = callback;
        if (isLogin()) {
            sessionCallback();
        } else {
            // The callback stays pending here. sessionCallback is not invoked on this path.
            OtherSessionCreator.getOtherSessionFlow().enterWeiBoLogin(context);
        }
    }

    /**
     * 微信授权，获取到access_token后登录
     * 
     * @param code
     */
    public void wxLogin(String code, final VipAPICallback callback) {
        OtherSessionManager.getInstance().getWXToken(code, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                // The token response supplies openid and access_token, which otherLogin takes as
                // the user id and token for the WEIXIN platform.
                WXGetTokenEntity wxGetTokenEntity = (WXGetTokenEntity) data;
                mSessionController.otherLogin(OtherSessionFlag.WEIXIN, wxGetTokenEntity.openid,
                        wxGetTokenEntity.access_token, new VipAPICallback() {

                            @Override
                            public void onSuccess(Object data) {
                                UserEntity user = (UserEntity) data;
                                // Both platforms tag the user the same way: auto set to true, the
                                // SessionFlag type and the current time in milliseconds, before
                                // writing it to UserEntityKeeper.
                                user.setAuto(true);
                                user.setType(SessionFlag.WEIXIN);
                                user.setSaveTime(System.currentTimeMillis());
                                UserEntityKeeper.writeAccessToken(user);
                                callback.onSuccess(data);
                            }

                            @Override
                            public void onFailed(VipAPIStatus error) {
                                callback.onFailed(error);
                            }
                        });
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                callback.onFailed(error);
            }
        });
    }

    /**
     * 微博登录 String uid, String token
     * 
     * @param callback
     */
    public void wbLogin(String uid, String token, final VipAPICallback callback) {
        mSessionController.otherLogin(OtherSessionFlag.WEIBO, uid, token, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                UserEntity user = (UserEntity) data;
                user.setAuto(true);
                user.setType(SessionFlag.WEIBO);
                user.setSaveTime(System.currentTimeMillis());
                UserEntityKeeper.writeAccessToken(user);
                callback.onSuccess(data);
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                callback.onFailed(error);
            }
        });
    }

    /**
     * Fires at most once per stored callback. Because the field is nulled afterwards, repeated
     * calls do nothing until a start method stores a new one.
     */
    public void sessionCallback() {
        if (mSessionCallback != null) {
            mSessionCallback.callback(UserEntityKeeper.readAccessToken());
            mSessionCallback = null;
        }
    }

    public boolean isLogin() {
        return mSessionController.isLogin();
    }
}
