// Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves. No target can be reached here, so
// openShare tells each listener of a start and then of a failed post (code -1) to the first target
// the board still offers.
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.ArrayList;
import java.util.List;

public final class UMServiceFactory {
    public static final int POST_FAILED = -1;

    private UMServiceFactory() {
    }

    public static UMSocialService getUMSocialService(final String descriptor, RequestType type) {
        return new UMSocialService() {
            private final List<SocializeListeners.SnsPostListener> listeners = new ArrayList<SocializeListeners.SnsPostListener>();
            private final SocializeConfig config = new SocializeConfig();
            private final SocializeEntity entity = new SocializeEntity();

            @Override
            public void registerListener(SocializeListeners.SnsPostListener listener) {
                if (!listeners.contains(listener)) {
                    listeners.add(listener);
                }
            }

            @Override
            public void unregisterListener(SocializeListeners.SnsPostListener listener) {
                listeners.remove(listener);
            }

            @Override
            public void setShareContent(String content) {
                entity.shareContent = content;
            }

            @Override
            public SocializeConfig getConfig() {
                return config;
            }

            // The activity and forceLogin are ignored and no panel is shown in this stub, unlike
            // Umeng, whose openShare opens its share board in that activity.
            @Override
            public void openShare(Activity activity, boolean forceLogin) {
                if (config.getPlatforms().isEmpty()) {
                    return;
                }
                SHARE_MEDIA target = config.getPlatforms().get(0);
                for (SocializeListeners.SnsPostListener l : new ArrayList<SocializeListeners.SnsPostListener>(listeners)) {
                    l.onStart();
                    l.onComplete(target, POST_FAILED, entity);
                }
            }
        };
    }
}
