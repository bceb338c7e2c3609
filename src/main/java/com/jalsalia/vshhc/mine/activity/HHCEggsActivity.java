/*
 * Supplies app-specific values to EggsActivity: warehouse and channel from AppConfig, a fixed
 * non-test flag, no build number, and the session user token, with an empty token reported as
 * null.
 */
package com.jalsalia.vshhc.mine.activity;

import android.text.TextUtils;

import com.synerel.sdk.session.Session;
import com.velrara.sdk.userlog.ui.EggsActivity;
import com.jalsalia.vshhc.base.constants.AppConfig;

public class HHCEggsActivity extends EggsActivity {

    @Override
    protected String getWareHouse() {
        return AppConfig.getWareHouse();
    }

    @Override
    protected String getChannel() {
        return AppConfig.CHANNEL;
    }

    @Override
    protected boolean isTestEvm() {
        return false;
    }

    @Override
    protected String getBuildNumber() {
        return null;
    }

    @Override
    protected String getPushToken() {
        String token = Session.getUserEntity().getUserToken();
        if (TextUtils.isEmpty(token))
            token = null;
        return token;
    }

}
