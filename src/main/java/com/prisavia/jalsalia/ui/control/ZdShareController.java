/*
 * Downloads a share picture with Glide and then hands a local file path, the share URL and scene
 * parameters to the share agent's controller. Whether or not the download succeeds, the share goes
 * ahead: with the downloaded file on success and with a null file on failure. The caller's
 * listener is wrapped, so a null listener simply drops the share result.
 */
package com.prisavia.jalsalia.ui.control;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.prisavia.jalsalia.utility.ShareFileUtils;
import com.jalsalia.purchase.shareagent.Listener.IShareListener;
import com.jalsalia.purchase.shareagent.custom.ShareAgentCreator;
import com.jalsalia.purchase.shareagent.model.request.SceneContentParam;

import java.io.File;

public class ZdShareController {

    /**
     * The download is asynchronous, so this returns at once and the share starts later from a
     * Glide callback.
     */
    public static void startShare(@NonNull final Context context, @NonNull final String sceneSession, final String shareUrl,
                                  String pictureUrl, final String params, final IShareListener listener) {

        // 先下载分享图片，失败时不带图片继续分享
        Glide.with(context)
                .load(pictureUrl)
                .downloadOnly(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                        startShareInternal(context, sceneSession, shareUrl, params, resource, listener);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // On a failed download the share proceeds with no picture, and
                        // ShareFileUtils receives a null file.
                        startShareInternal(context, sceneSession, shareUrl, params, null, listener);
                    }
                });
    }


    /**
     * Resolves the picture to a path, builds the scene parameters and starts the share through the
     * share agent.
     */
    static void startShareInternal(Context context, String sceneSession, String shareUrl, String params, File picFile, IShareListener listener) {
        String path = ShareFileUtils.getShareFile(context, picFile);
        // sceneSession is passed to the constructor and then assigned to the field again; params
        // is set only through its field.
        SceneContentParam sceneContentParam = new SceneContentParam(sceneSession, null, null);
        sceneContentParam.sceneSession = sceneSession;
        sceneContentParam.params = params;
        ShareAgentCreator.getShareController().startShare(context,
                path, shareUrl, sceneContentParam,
                null, new ShareListener(listener));
    }

    /**
     * Forwards share results to the wrapped listener, if there is one.
     */
    static class ShareListener implements IShareListener {
        private IShareListener mListener;

        public ShareListener(IShareListener listener) {
            mListener = listener;
        }


        @Override
        public void onShareCB(int response, int appId, String msg) {
            if (mListener != null) {
                mListener.onShareCB(response, appId, msg);
            }
        }
    }
}
