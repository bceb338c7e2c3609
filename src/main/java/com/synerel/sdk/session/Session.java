/*
 * Static entry point that forwards login, registration, password recovery, login-state queries and
 * logout to the SessionInterface held by InternalModuleRegister. init must be called before any
 * other method. Each forwarding method first calls checkSessionImpl, which throws
 * UnsupportedOperationException while no implementation is registered. startTempLogin is the one
 * public method that neither checks nor forwards.
 */
package com.synerel.sdk.session;

import android.content.Context;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;

/**
 * <p>
 * Title: Session
 * </p>
 * <p>
 * Description: session对外域提供接口类
 * 预加载，使用session前都需要执行init
 * 登录，可登陆微信，微博，或者普通登录
 * 检查是否登录使用checkLogin().
 * </p>
 * 
 */
public class Session {

    public Session() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    /**
     * Registers a new SessionInterfaceImpl on every call, with no check for one already
     * registered.
     */
    public static void init() {
        InternalModuleRegister.registerSession(new SessionInterfaceImpl());
    }

    /**
     * Unlike init, this registers the given implementation only when InternalModuleRegister holds
     * none.
     */
    private static void setSessionInterface(SessionInterface sessionInterface) {
        if (InternalModuleRegister.getSession() == null) {
            InternalModuleRegister.registerSession(sessionInterface);
        }
    }

    /**
     * Guard shared by the forwarding methods, so a missing init becomes an
     * UnsupportedOperationException instead of a null dereference on getSession().
     */
    private static void checkSessionImpl() {
        if (InternalModuleRegister.getSession() == null) {
            throw new UnsupportedOperationException("SessionInterface not set, please use Session.init");
        }
    }

    public static void startTempLogin() {
    }

    public static void startNormalLogin(Context context, SessionCallback callback) {
        checkSessionImpl();
        InternalModuleRegister.getSession().startNormalLogin(context, callback);
    }

    public static void startWeiXinLogin(Context context, SessionCallback callback) {
        checkSessionImpl();
        InternalModuleRegister.getSession().startWeiXinLogin(context, callback);
    }

    public static void startWeiBoLogin(Context context, SessionCallback callback) {
        checkSessionImpl();
        InternalModuleRegister.getSession().startWeiBoLogin(context, callback);
    }

    public static void startRegister(Context context, SessionCallback callback) {
        checkSessionImpl();
        InternalModuleRegister.getSession().startRegister(context, callback);
    }

    public static void startFindPasswordActivity(Context context) {
        checkSessionImpl();
        InternalModuleRegister.getSession().startFindPasswordActivity(context);
    }

    /**
     * With SessionInterfaceImpl, a false result also starts the normal login screen; use isLogin
     * to query without that side effect.
     */
    public static boolean checkLogin(Context context) {
        checkSessionImpl();
        return InternalModuleRegister.getSession().checkLogin(context);
    }

    public static UserEntity getUserEntity() {
        checkSessionImpl();
        return InternalModuleRegister.getSession().getUserEntity();
    }

    /**
     * Delegates without a context or callback, so the caller gets no result; the two-argument
     * overload passes a VipAPICallback through.
     */
    public static void logout() {
        checkSessionImpl();
        InternalModuleRegister.getSession().logout();
    }

    public static void logout(Context context, VipAPICallback callback) {
        checkSessionImpl();
        InternalModuleRegister.getSession().logout(context, callback);
    }

    public static boolean isLogin() {
        checkSessionImpl();
        return InternalModuleRegister.getSession().isLogin();
    }

    public static boolean isTemp() {
        checkSessionImpl();
        return InternalModuleRegister.getSession().isTemp();
    }

}
