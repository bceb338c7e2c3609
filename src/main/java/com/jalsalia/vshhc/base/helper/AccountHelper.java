/*
 * Keeps one lazily created holder of the logged-in user's identity. It copies the session SDK's
 * user entity into a UserInfo object and puts the user id into the statistics config. The login
 * and register flows both run updateUserInfo in their SDK callbacks and then report the cached
 * state through AccountCallback. Logout clears the session and the cart, then resets the same
 * cached state directly.
 */
package com.jalsalia.vshhc.base.helper;

import android.content.Context;

import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.order.Order;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.statistics.config.CpConfig;

public class AccountHelper {

    // 单例模式
    private static AccountHelper instance;

    private int startY;

    private int beforeY;

    static boolean mIsLogin = false;

    UserInfo userInfo = new UserInfo();

    /**
     * Reset runs first so the fields are empty strings rather than null, then any existing session
     * user is copied in; a null context and false mean no order refresh at startup.
     */
    private AccountHelper() {
        userInfo.reset();
        UserEntity ue = Session.getUserEntity();
        updateUserInfo(null, ue, false);
    }

    public static AccountHelper getInstance() {
        if (instance == null) {
            instance = new AccountHelper();
        }
        return instance;
    }

    // 更新用户账号信息
    void updateUserInfo(final Context context, UserEntity ue, boolean newLogin) {
        // Login is inferred from a non-empty token, so a null or "" token counts as logged out; ue
        // itself must not be null.
        boolean isLogin = (ue.getUserToken() != null && ue.getUserToken().length() > 0);
        // Fields change only on a transition of the static flag, so a callback that repeats the
        // current state leaves the stored user fields as they are.
        if (isLogin != mIsLogin) {
            if (isLogin) {
                mIsLogin = true;
                userInfo.userId = ue.getUserId();
                userInfo.userToken = ue.getUserToken();
                userInfo.userName = ue.getUserName();
                userInfo.userSecret = ue.getUserSecret();
                CpConfig.vipruid = userInfo.userId;
                // Orders are refreshed only for a fresh login that has a context to refresh with.
                if (newLogin && context != null) {
                    // refresh order
                    Order.refreshOrder(context);
                }
            } else {
                mIsLogin = false;
                userInfo.reset();
                CpConfig.vipruid = null;
            }
        }
    }

    /**
     * Answers from the Session SDK directly, not from the cached mIsLogin flag.
     */
    public boolean isLogin() {
        return Session.isLogin();
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void checkLogin(final Context context, final AccountCallback _callback) {
        // newLogin is !mIsLogin read before the update, so it is true only when the user was
        // logged out before this flow started.
        Session.startNormalLogin(context, new SessionCallback() {
            @Override
            public void callback(UserEntity ue) {
                // 更新用户账号信息
                updateUserInfo(context, ue, !mIsLogin);
                // 将登陆结果返回
                _callback.UserInfo(mIsLogin, userInfo);
            }
        });
    }

    public boolean doRegister(final Context context, final AccountCallback _callback) {
        Session.startRegister(context, new SessionCallback() {
            @Override
            public void callback(UserEntity ue) {
                // 更新用户账号信息
                updateUserInfo(context, ue, !mIsLogin);

                // 将注册结果返回
                _callback.UserInfo(mIsLogin, userInfo);
            }
        });
        // Returns true as soon as the flow is launched; the outcome arrives later through the
        // callback.
        return true;
    }

    public void logout(Context context) {
        // 执行系统注销操作
        Session.logout();
        // 清除购物车信息
        Cart.clearCart();
        // 更新用户账号信息
        mIsLogin = false;
        userInfo.reset();
        CpConfig.vipruid = null;
    }

    /**
     * 账号信息返回后的回调接口
     */
    public interface AccountCallback {
        public void UserInfo(boolean isLogin, UserInfo userInfo);
    }

    /**
     * reset clears the four identity fields to empty strings and leaves avatar and nickName
     * untouched.
     */
    public static class UserInfo {
        public String avatar;
        public String nickName;
        public String userId;
        public String userName;
        public String userSecret;
        public String userToken;

        public void reset() {
            userId = "";
            userName = "";
            userToken = "";
            userSecret = "";
        }
    }
}
