/*
 * Ends the logout flow started from SettingActivity. Whether the request succeeds or fails, it
 * logs out the local session, clears the stored Weibo token, hides the progress shown before the
 * request and closes the settings screen.
 */
package com.jalsalia.vshhc.mine.activity;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.otherplatform.weibo.AccessTokenKeeper;
import com.jalsalia.vshhc.base.support.FLowerSupport;

class LogoutCallback extends VipAPICallback {

    final SettingActivity activity;

    LogoutCallback(SettingActivity act) {
        activity = act;
    }

    @Override
    public void onSuccess(Object data) {
        super.onSuccess(data);
        Session.logout();
        AccessTokenKeeper.clear(activity);
        FLowerSupport.hideProgress(activity);
        activity.finish();
    }

    @Override
    public void onFailed(VipAPIStatus status) {
        // Failure takes the same path as success, so the local logout never depends on the server
        // reply.
        super.onFailed(status);
        Session.logout();
        AccessTokenKeeper.clear(activity);
        FLowerSupport.hideProgress(activity);
        activity.finish();
    }

}
