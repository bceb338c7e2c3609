/*
 * Opens the SDK's session screens. Each enter method that takes a Context starts one activity in a
 * new task. The WeiXin and WeiBo entries hand off to the flow that OtherSessionCreator returns. No
 * state is kept, so the methods can be called in any order.
 */
package com.synerel.sdk.session.control.flow;

import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.custom.OtherSessionCreator;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.session.ui.activity.FindPasswordViewActivity;
import com.synerel.sdk.session.ui.activity.LoginActivity;
import com.synerel.sdk.session.ui.activity.MobileRegVerificationActivity;
import com.synerel.sdk.session.ui.activity.MobileRegisterActivity;
import com.synerel.sdk.session.ui.activity.RegisterActivity;

/**
 * 会话界面流程
 *
 */
public class SessionFlow implements ISessionFlow {

    /**
     * Only when ClassVerifier.PREVENT_VERIFY is true does this print the HackLoger class object to
     * standard output; no state is set.
     */
    public SessionFlow() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    /**
     * Does nothing, and takes no Context, so no screen opens for a temporary login.
     */
    @Override
    public void enterTempLogin() {

    }

    @Override
    public void enterNormalLogin(Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets the caller pass a non-Activity Context such as the
        // application context; without it, Android refuses startActivity from outside an Activity.
        context.startActivity(new Intent(context, LoginActivity.class).addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK));
    }


    @Override
    public void enterRegister(Context context) {
        context.startActivity(new Intent(context, RegisterActivity.class).addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void enterMobileRegister(Context context) {
        context.startActivity(new Intent(context, MobileRegisterActivity.class).addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void enterMobileRegVerification(Context context) {
        context.startActivity(new Intent(context, MobileRegVerificationActivity.class).addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void enterFindPassword(Context context) {
        context.startActivity(new Intent(context, FindPasswordViewActivity.class).addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void enterWeiXinLogin(Context context) {
        // The flow is fetched from OtherSessionCreator on every call, never cached, so whatever
        // the creator returns at that moment handles the login.
        OtherSessionCreator.getOtherSessionFlow().enterWeiXinLogin(context);
    }

    @Override
    public void enterWeiBoLogin(Context context) {
        OtherSessionCreator.getOtherSessionFlow().enterWeiBoLogin(context);
    }



}
