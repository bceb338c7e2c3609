/*
 * Shares a web page link to WeChat, either to a chat or to the timeline. The constructor creates
 * and registers the IWXAPI, then prepares decode options. shareToWx checks that WeChat is
 * installed, records the target in SharePreferencesUtil, and tries to download thumbImgUrl through
 * Glide before calling sendTextMsgToWx, which builds and sends the request. When no thumbnail can
 * be loaded, a bundled default image is used instead.
 */
package com.jalsalia.vshhc.base.manager;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.synerel.sdk.domain.DomainTransformer;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.FlowerApplication;
import com.jalsalia.vshhc.base.support.FLowerSupport;
import com.jalsalia.vshhc.base.utils.SharePreferencesUtil;

import net.tsz.afinal.db.utils.GlideUtils;

import java.io.File;

/**
 * 微信分享管理器
 */
public class WeixinManager {
    // IWXAPI 是第三方app和微信通信的openApi接口
    private IWXAPI api;
    /**
     * Used both to create the API and to register the app, so the two calls always use the same
     * id.
     */
    private static final String APP_ID = "YOUR_WEIXIN_APP_ID";
    private Activity context;
    /**
     * Decode options, applied only when sendTextMsgToWx falls back to the default drawable.
     */
    private BitmapFactory.Options opts;

    public IWXAPI getApi() {
        return api;
    }

    /**
     * Registration happens in the constructor, so api is set before any shareToWx call reads it
     * through getApi().
     */
    public WeixinManager(Activity context) {
        this.context = context;
        // 将应用的appId注册到微信
        regToWx();
        initOption();
    }

    private void regToWx() {
        api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        // 第一次使用时将应用的appId注册到微信
        api.registerApp(APP_ID);
    }

    private void initOption() {
        opts = new BitmapFactory.Options();
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
    }

    public void shareToWx(final String title, final String content, final String weburl, final String thumbImgUrl, final boolean isToCircle) {
        if (!getApi().isWXAppInstalled()) {
            FLowerSupport.showError(context, "未安装微信");
        } else {
            // The timeline flag is saved before sending, even if the timeline check in
            // sendTextMsgToWx later refuses the share.
            SharePreferencesUtil.saveBoolean("is_from_weixin_friend", isToCircle);
            if (TextUtils.isEmpty(thumbImgUrl)) {
                sendTextMsgToWx(null, title, content, weburl, isToCircle);
            } else {
                RequestManager glideRequest = GlideUtils.getManager(context);
                if (glideRequest == null) {
                    sendTextMsgToWx(null, title, content, weburl, isToCircle);
                } else {
                    // Glide downloads the image to a file asynchronously; the message is sent
                    // later from one of the two callbacks, so shareToWx returns before anything is
                    // sent.
                    glideRequest.load(DomainTransformer.transformImageUrl(thumbImgUrl)).downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(File file, GlideAnimation<? super File> glideAnimation) {
                            // decodeFile returns null for a file that is not a decodable image;
                            // that null is passed on and sendTextMsgToWx substitutes the default
                            // drawable.
                            Bitmap thumb = BitmapFactory.decodeFile(file.getAbsolutePath());
                            if (thumb != null) {
                                sendTextMsgToWx(thumb, title, content, weburl, isToCircle);
                            } else {
                                sendTextMsgToWx(null, title, content, weburl, isToCircle);
                            }
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            // On a failed download the default drawable is decoded here with the
                            // application's resources and without the options.
                            Bitmap thumb = BitmapFactory.decodeResource(FlowerApplication.getAppContext().getResources(), R.drawable.ic_share_default);
                            if (thumb != null) {
                                sendTextMsgToWx(thumb, title, content, weburl, isToCircle);
                            } else {
                                sendTextMsgToWx(null, title, content, weburl, isToCircle);
                            }
                        }
                    });
                }
            }
        }
    }

    final void sendTextMsgToWx(Bitmap bmp, String title, String content, String url, boolean isToTimeline) {
        // Timeline sharing also needs isWXAppSupportAPI() to be true; a chat share skips that
        // check.
        if (isToTimeline && !getApi().isWXAppSupportAPI()) {
            FLowerSupport.showError(context, "微信版本不支持朋友圈");
        } else {
            if (bmp == null) {
                bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_share_default, opts);
            }

            WXWebpageObject webPage = new WXWebpageObject();
            webPage.webpageUrl = url;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // isToTimeline picks the timeline scene; otherwise the link goes to a chat session.
            if (isToTimeline) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            } else {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            }
            // 初始化一个WXMediaMessage对象
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = webPage;
            msg.title = title;
            msg.description = content;

            // 设置缩略图
            msg.setThumbImage(bmp);
            // 构造Req
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // The request carries the current time in milliseconds as its transaction string;
            // sendReq hands the built request to the WeChat app.
            getApi().sendReq(req);
        }
    }
}
