/*
 * Wraps the SDK login screen: a back button on the app bar closes it, the title bar's right action
 * opens the SDK registration flow, and a registration-success broadcast closes it once the parent
 * has handled the broadcast.
 */
package com.prisavia.jalsalia.ui.activity;

import android.content.Intent;
import android.view.View;

import com.prisavia.jalsalia.R;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.session.SessionActionConstants;
import com.synerel.sdk.session.ui.activity.LoginActivity;

public class AppLoginActivity extends LoginActivity implements View.OnClickListener {

    @Override
    protected void initListener() {
        super.initListener();
        // findViewById returns null if the layout lacks this view, and setOnClickListener on it
        // would then throw.
        findViewById(R.id.app_bar_back_white).setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.app_bar_back_white:
            finish();
            break;
        }
    }

    @Override
    public void onRightClicked() {
        SessionCreator.getSessionFlow().enterRegister(this);
    }

    @Override
    protected String[] provideBroadcastActions() {
        return new String[] {SessionActionConstants.SESSION_REGISTER_SUCCESS};
    }
    
    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        super.onReceiveBroadcast(action, intent);
        finish();
    }
}
