/*
 * Extends EggsActivity and supplies this app's values: warehouse key, channel, the logged-in
 * user's name and id, the push token and the log app name. Build number is empty and isTestEvm is
 * false. sendLog writes these, plus MID, network type and carrier, into the user log. It then
 * uploads the log keyed by MID and push token and shows a long toast with the result.
 */
package com.prisavia.jalsalia.ui.activity;

import android.os.Bundle;

import com.prisavia.jalsalia.component.push.PushCallbackImp;
import com.prisavia.jalsalia.component.user.UserDataManager;
import com.prisavia.jalsalia.config.AppConfig;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.session.Session;
import com.velrara.sdk.userlog.UserLogManager;
import com.velrara.sdk.userlog.ui.EggsActivity;

public class ZdEggsActivity extends EggsActivity{
    /**
     * Empty body with no super call, so the base initData does not run.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected String getBuildNumber() {
        return "";
    }

    @Override
    protected String getWareHouse() {
        return AppConfig.WAREHOUSE_KEY;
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
    protected String getUserName() {
        // Returns an empty string when logged out, so the log never dereferences missing user
        // info.
        return Session.isLogin() ? UserDataManager.getInstance().getUserInfo().getUserName() : "";
    }

    @Override
    protected String getUserType() {
        // The user id is what is reported as user type.
        return Session.isLogin() ? UserDataManager.getInstance().getUserInfo().getUserId() : "";
    }

    @Override
    protected String getPushToken() {
        // Makes a new PushCallbackImp on each call; sendLog fetches the token twice, once for the
        // log entry and once for the upload.
        return new PushCallbackImp().getToken(this);
    }

    @Override
    protected String getUserLogAppName() {
        return "zhengdian_android";
    }

    @Override
    protected void sendLog() {
        UserLogManager.getUserLogManager().i("UserName", getUserName());
        UserLogManager.getUserLogManager().i("UserType", getUserType());
        UserLogManager.getUserLogManager().i("MID", BaseConfig.MARSCID);
        UserLogManager.getUserLogManager().i("Push Device Token", getPushToken());
        UserLogManager.getUserLogManager().i("Channel", getChannel());
        UserLogManager.getUserLogManager().i("Warehouse", AppConfig.WAREHOUSE_KEY);
        UserLogManager.getUserLogManager().i("NetWorkType", Utils.getNetWorkType(this));
        UserLogManager.getUserLogManager().i("NetworkCarrier", getNetworkCarrier());
        // On failure the toast appends the status message after the fixed prefix.
        UserLogManager.uploadLog(BaseConfig.MARSCID, getPushToken(), new VipAPICallback() {
            @Override
            public void onSuccess(Object o) {
                ToastUtils.showLongToast("发送成功");
            }

            @Override
            public void onFailed(VipAPIStatus vipAPIStatus) {
                ToastUtils.showLongToast("发送失败:" + vipAPIStatus.getMessage());
            }
        });
    }
}
