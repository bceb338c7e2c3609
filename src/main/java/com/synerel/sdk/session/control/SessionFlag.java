/*
 * Integer codes for how a user is signed in, stored as the user entity's type and used by
 * SessionController to choose which pending callback to fire.
 */
package com.synerel.sdk.session.control;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * 登录模块对应登陆方式，可以用户流程控制，如：恢复哪个流程等
 * 
 */
public class SessionFlag {
    public final static int VIP = 2000;// 普通登陆
    public final static int WEIXIN = 3000;
    public final static int WEIBO = 4000;
    public final static int TEMP=100;//未登录用户

    public final static int REGISTER = 1000;// 注册

    public SessionFlag() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    /**
     * 是否为其它登陆模块(第三方登陆类型)
     * 
     * @param type {@link SessionFlag}
     * @return 如果是其它登录方式，返回true；否则返回false
     */
    public static boolean isOtherSession(int type) {
        // Only the two third-party codes return true; VIP, TEMP and REGISTER return false.
        return (type == SessionFlag.WEIXIN || type == SessionFlag.WEIBO);
    }
}
