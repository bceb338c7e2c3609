/*
 * Wraps the SDK mobile registration screen: the right title action switches to normal login, the
 * left one behaves like the back key, and a registration-success broadcast closes it after the
 * parent has handled the broadcast.
 */
package com.prisavia.jalsalia.ui.activity;

import android.content.Intent;

import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.session.SessionActionConstants;
import com.synerel.sdk.session.ui.activity.MobileRegisterActivity;

public class AppMobileRegisterActivity extends MobileRegisterActivity {

    @Override
    public void onRightClicked() {
        SessionCreator.getSessionController().startNormalLoginFromReg(AppMobileRegisterActivity.this);
    }
    
    @Override
    public void onLeftClicked() {
        onBackPressed();
    }

    /**
     * Returning false denies fragments control of the SDK title bar.
     */
    @Override
    public boolean canFragmentControlSDKTitleBar() {
        return false;
    }

    @Override
    protected String[] provideBroadcastActions() {
        return new String[]{SessionActionConstants.SESSION_REGISTER_SUCCESS};
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        super.onReceiveBroadcast(action, intent);
        finish();
    }
}
