/*
 * Sends the session flow's normal-login and registration entry points to this app's own login and
 * mobile-registration activities.
 */
package com.prisavia.jalsalia.ui.flow;

import android.content.Context;
import android.content.Intent;

import com.prisavia.jalsalia.ui.activity.AppLoginActivity;
import com.prisavia.jalsalia.ui.activity.AppMobileRegisterActivity;
import com.synerel.sdk.session.control.flow.SessionFlow;

public class AppSessionFlow extends SessionFlow {

    @Override
    public void enterNormalLogin(Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when the given context is not an
        // activity, such as the application context.
        context.startActivity(new Intent(context, AppLoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void enterRegister(Context context) {
        context.startActivity(new Intent(context, AppMobileRegisterActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
