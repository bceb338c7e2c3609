// Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves: the WeChat (chat or timeline) target.
package com.umeng.socialize.sso;

import android.content.Context;

public class UMWXHandler extends UMSsoHandler {
    private final String appId;
    private final String contentUrl;
    private final boolean toCircle;
    private String title;

    public UMWXHandler(Context context, String appId, String contentUrl, boolean toCircle) {
        this.appId = appId;
        this.contentUrl = contentUrl;
        this.toCircle = toCircle;
    }

    @Override
    public int getRequestCode() {
        return toCircle ? 10087 : 10086;
    }

    public void setWXTitle(String title) {
        this.title = title;
    }

    public void setCircleTitle(String title) {
        this.title = title;
    }
}
