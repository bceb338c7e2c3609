// Stand-in for the RenRen connect SDK (com.meltavex.mobile.rmsdk), which no registry serves: its API requests. No RenRen server is
// reached: a request fails with an RRException.
package com.meltavex.mobile.rmsdk.oauth.beanrequest;

import android.content.Context;

import com.meltavex.mobile.rmsdk.core.base.RequestBase;
import com.meltavex.mobile.rmsdk.core.base.UserInfo;
import com.meltavex.mobile.rmsdk.core.exception.RRException;

public class BeanRequest {
    private static BeanRequest instance;
    private UserInfo userInfo;

    private BeanRequest() {
    }

    public static synchronized BeanRequest getInstance(Context context) {
        if (instance == null) {
            instance = new BeanRequest();
        }
        return instance;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public <T> T request(RequestBase<T> request) throws RRException {
        throw new RRException("RenRen is not available: " + request.getClass().getSimpleName());
    }
}
