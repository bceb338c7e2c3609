/*
 * Wraps the Umeng social SDK as a lazily created single instance that opens the share panel,
 * records share outcomes and shortens links through the Weibo API. share stores the product id in
 * shareProductId, sets the content and the WeChat handlers, registers the post listener and opens
 * the panel. When the SDK reports completion, the listener reads shareProductId, passes it to
 * CpLogShare and unregisters itself. onSSOAuthorizeCallBack must be fed the host activity's result
 * so that sign-on flows started from the panel can finish. doShortLink is separate from all this
 * and blocks the calling thread until its HTTP reply arrives.
 */
package com.ralvevo.jalsalia.manage.service;

import android.app.Activity;
import android.content.Intent;

import com.jalsalia.sdk.util.MyLog;
import com.prisavia.jalsalia.util.Utils;
import com.ralvevo.jalsalia.util.log.CpEvent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.sso.UMWXHandler;

import java.io.IOException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 社交服务
 */
public class SocialService {
    /**
     * Single shared instance, created on the first getInstance call and kept while the class stays
     * loaded.
     */
    private static SocialService mInstance;
    /**
     * Umeng controller for the "com.umeng.share" descriptor; its config holds the platform list
     * and the SSO handlers that share and onSSOAuthorizeCallBack use.
     */
    private UMSocialService mController;
    private static final String CONSUMERKEY_SINA = "YOUR_SINA_APP_KEY"; // 微博应用key
    private static final String WEIXIN_APPID = "YOUR_WEIXIN_APP_ID"; // 微信应用id
    /**
     * Product id of the latest share call, read by the listener when the SDK reports a result; a
     * second share before the first completes replaces it.
     */
    protected String shareProductId = "";

    private SocialService() {
        mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
        // Registers the post listener up front; share registers it again because onComplete
        // removes it after each result.
        mController.registerListener(listener);

    }

    /**
     * Creates the instance on the first call; later calls return the same object.
     */
    public static SocialService getInstance() {
        if (mInstance == null) {
            mInstance = new SocialService();
        }
        return mInstance;
    }

    /**
     * 使用友盟sdk分享
     * 
     * @param activity
     * @param content
     * @param path
     * @param productId
     */
    public void share(Activity activity, String content, String path, String productId) {
        // Stored before the argument checks, so even a call that returns early changes the id the
        // listener will log.
        shareProductId = productId;
        if (!Utils.notNull(activity)) {
            return;
        }
        if (!Utils.notNull(content)) {
            return;
        }
        if (!Utils.notNull(mController)) {
            return;
        }
        mController.setShareContent(content);
        mController.getConfig().removePlatform(SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN); // 禁用指定平台,如果不禁用则弹窗时会显示这两个平台
        // The WeChat and WeChat Moments handlers are configured only when path passes
        // Utils.notNull, and both use content as their title.
        if (Utils.notNull(path) && Utils.notNull(WEIXIN_APPID)) {
            UMWXHandler wxHandler = mController.getConfig().supportWXPlatform(activity, WEIXIN_APPID, path);
            wxHandler.setWXTitle(content);
            UMWXHandler cricleHandler = mController.getConfig().supportWXCirclePlatform(activity, WEIXIN_APPID, path);// 支持微信朋友圈
            cricleHandler.setCircleTitle(content);
        }
        // Re-registers because the listener removes itself in onComplete; without this, only the
        // first share would be logged.
        mController.registerListener(listener);
        mController.openShare(activity, false);
    }

    /**
     * 分享失败或成功的统计
     * 
     * @param platform
     * @param ifSuccess
     */
    private void CpLogShare(SHARE_MEDIA platform, String productId, boolean ifSuccess) {
        // Maps the platform to a code string; any platform outside the seven listed leaves it
        // empty, so productId "88" shared to RENREN gives the label "88_".
        String propertyStr = "";
        if (platform.equals(SHARE_MEDIA.WEIXIN)) {
            propertyStr = "1";
        } else if (platform.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
            propertyStr = "2";
        } else if (platform.equals(SHARE_MEDIA.SINA)) {
            propertyStr = "3";
        } else if (platform.equals(SHARE_MEDIA.TENCENT)) {
            propertyStr = "4";
        } else if (platform.equals(SHARE_MEDIA.QQ)) {
            propertyStr = "5";
        } else if (platform.equals(SHARE_MEDIA.QZONE)) {
            propertyStr = "6";
        } else if (platform.equals(SHARE_MEDIA.SMS)) {
            propertyStr = "7";
        }
        // The label joins the product id and the platform code, e.g. productId "88" shared to
        // WEIXIN_CIRCLE gives "88_2"; the boolean marks success.
        CpEvent.trig("active_detai_share_to", productId + "_" + propertyStr, ifSuccess);
        if (ifSuccess) {
            MyLog.i("分享成功：" + platform);
        } else {
            MyLog.i("分享失败：" + platform);
        }
    }

    /**
     * 处理SSO授权回调
     * 
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onSSOAuthorizeCallBack(int requestCode, int resultCode, Intent data) {
        // Looks up the SSO handler registered for this request code and forwards the activity
        // result to it; a code with no handler is ignored.
        if (mController != null) {
            UMSsoHandler mSsoHandler = mController.getConfig().getSsoHandler(requestCode);
            if (mSsoHandler != null) {
                mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
    }

    /**
     * 微博生成短链接
     * 
     * @param productUrl
     * @return
     * @throws ClientProtocolException
     * @throws IOException
     * @throws JSONException
     */
    public String doShortLink(String productUrl) throws ClientProtocolException, IOException, JSONException {
        // Stays null on empty input, a non-200 status, a missing or empty urls array, or a
        // url_short that is empty or the text "null".
        String urlShort = null;
        if (Utils.notNull(productUrl)) {
            // URL-encodes the trimmed long URL so it can be carried as a query parameter value.
            String productUrlUnicode = URLEncoder.encode(productUrl.trim());
            DefaultHttpClient client = new DefaultHttpClient();
            try {
            HttpGet get = null;
            // The Sina app key is sent as the source parameter, and the full URL passes through
            // BaseConfig.local before the request is built.
            get = new HttpGet(com.synerel.sdk.base.utils.BaseConfig.local("http://api.weibo.com/2/short_url/shorten.json?source=" + CONSUMERKEY_SINA + "&url_long="
                    + productUrlUnicode));
            HttpResponse response = client.execute(get);
            if (response.getStatusLine().getStatusCode() == 200) {
                String strResult = EntityUtils.toString(response.getEntity());
                JSONObject json_weibo = new JSONObject(strResult);
                JSONArray ja = json_weibo.optJSONArray("urls");
                if (ja != null && ja.length() > 0) {
                    // Only the first entry of urls is used, e.g. {"urls":[{"url_short":"S"}]}
                    // returns S.
                    JSONObject url_jo = ja.getJSONObject(0);
                    if (url_jo == null) {
                        return urlShort;
                    }
                    String shorter = url_jo.optString("url_short");
                    if (!Utils.isNull(shorter) && !shorter.equalsIgnoreCase("null")) {
                        urlShort = shorter;
                    }
                }
            }
            } finally {
                // Shuts down the client's connection manager on every exit, including thrown
                // exceptions, so its connections are released.
                client.getConnectionManager().shutdown();
            }
        }
        return urlShort;
    }

    /**
     * Post listener shared with the controller; onStart does nothing.
     */
    SocializeListeners.SnsPostListener listener = new SocializeListeners.SnsPostListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
            // Status 200 counts as success; any other code is logged as a failure for the same
            // platform and product.
            if (eCode == 200) {
                CpLogShare(platform, shareProductId, true);
            } else {
                CpLogShare(platform, shareProductId, false);
            }
            // Removes itself so that it fires once per share; share adds it back before the next
            // panel opens.
            mController.unregisterListener(this);
        }
    };
}
