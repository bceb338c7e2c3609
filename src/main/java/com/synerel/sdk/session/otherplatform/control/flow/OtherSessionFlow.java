/*
 * Opens the authorization screen for each platform: Weibo launches WeiBoActivity, while the WeChat
 * entry does nothing.
 */
package com.synerel.sdk.session.otherplatform.control.flow;

import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.session.otherplatform.activity.WeiBoActivity;

/**
 * 第三方登录流程管理
 */
public class OtherSessionFlow implements IOtherSessionFlow {

    @Override
    public void enterWeiXinLogin(Context context) {
    }

    @Override
    public void enterWeiBoLogin(Context context) {
        Intent i = new Intent(context, WeiBoActivity.class);
        // NEW_TASK lets startActivity work when the given context is not an Activity, such as an
        // application context.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

}
