/*
 * Static entry points for points. init registers a PointInterfaceImpl with InternalModuleRegister.
 * enterCenter opens the point center only after a login through the registered session: the
 * callback checks isLogin again before calling the point flow, so a failed or abandoned login
 * leaves the center closed.
 */
package com.synerel.sdk.point;

import android.content.Context;

import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.point.custom.PointCreator;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;

/**
 * SDK福币接口.
 */
public class Point {

    public Point() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    /**
     * 进入福币中心
     */
    public static void enterCenter(final Context context) {
        InternalModuleRegister.getSession().startNormalLogin(context, new SessionCallback() {
            {
                if (ClassVerifier.PREVENT_VERIFY) {
                    System.out.println(HackLoger.class);
                }
            }

            @Override
            public void callback(UserEntity user) {
                // The user argument is not read; login state is taken from the session instead.
                if (InternalModuleRegister.getSession().isLogin()) {
                    PointCreator.getPointFlow().enterPoint(context);
                }
            }
        });
    }

    public static void init() {
        InternalModuleRegister.registerPoint(new PointInterfaceImpl());
    }

}
