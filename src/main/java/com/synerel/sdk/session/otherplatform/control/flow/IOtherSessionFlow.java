/*
 * Opens the WeChat or Weibo third-party sign-in screens; each call needs a Context to start from.
 */
package com.synerel.sdk.session.otherplatform.control.flow;

import android.content.Context;

/**
 * 第三方登录界面流程 (WeiXin, WeiBo).
 */
public interface IOtherSessionFlow {

    void enterWeiXinLogin(Context context);

    void enterWeiBoLogin(Context context);
}
