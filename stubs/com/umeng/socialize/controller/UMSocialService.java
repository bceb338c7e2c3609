// Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves: the share service.
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;

public interface UMSocialService {
    void registerListener(SocializeListeners.SnsPostListener listener);

    void unregisterListener(SocializeListeners.SnsPostListener listener);

    void setShareContent(String content);

    SocializeConfig getConfig();

    void openShare(Activity activity, boolean forceLogin);
}
