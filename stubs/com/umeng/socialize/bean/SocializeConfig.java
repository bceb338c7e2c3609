// Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves: which targets the share board offers, and
// the sign-on handler of each.
package com.umeng.socialize.bean;

import android.app.Activity;
import android.util.SparseArray;

import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.sso.UMWXHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocializeConfig {
    private final List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>(Arrays.asList(SHARE_MEDIA.values()));
    private final SparseArray<UMSsoHandler> ssoHandlers = new SparseArray<UMSsoHandler>();

    public void removePlatform(SHARE_MEDIA... medias) {
        platforms.removeAll(Arrays.asList(medias));
    }

    public List<SHARE_MEDIA> getPlatforms() {
        return platforms;
    }

    public UMWXHandler supportWXPlatform(Activity activity, String appId, String contentUrl) {
        return addWX(new UMWXHandler(activity, appId, contentUrl, false));
    }

    public UMWXHandler supportWXCirclePlatform(Activity activity, String appId, String contentUrl) {
        return addWX(new UMWXHandler(activity, appId, contentUrl, true));
    }

    private UMWXHandler addWX(UMWXHandler handler) {
        ssoHandlers.put(handler.getRequestCode(), handler);
        return handler;
    }

    public UMSsoHandler getSsoHandler(int requestCode) {
        return ssoHandlers.get(requestCode);
    }
}
