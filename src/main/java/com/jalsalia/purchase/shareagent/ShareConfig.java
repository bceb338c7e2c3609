/*
 * Holds the share module's settings as public static, non-final fields: platform app ids and keys,
 * the Weibo scope and redirect URL, and the share app key and channel id. ShareAgentController
 * reads the id fields when it is built, so changes must come first.
 */
package com.jalsalia.purchase.shareagent;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class ShareConfig {
    public static String WX_APP_ID = "YOUR_WX_APP_ID";

    public static String QQ_APP_ID = "YOUR_QQ_APP_ID";

    public static String SINA_WEIBO_APP_KEY = "YOUR_SINA_WEIBO_APP_KEY";
    /**
     * Weibo permission scopes, joined into one comma-separated string with no spaces.
     */
    public static String SINA_WEIBO_SCOP = "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog," + "invitation_write";
    public static String SINA_WEIBO_REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    
    
    public static String API_KEY = "YOUR_API_KEY";
    
    public static  String SHARE_APP_KEY = "youwu";
    public static  String CHAN_ID = "test";

    public ShareConfig() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

}
