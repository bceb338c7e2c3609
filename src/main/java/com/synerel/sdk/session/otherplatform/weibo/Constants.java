/*
 * Shared values used when building the authorization request in WBAuth.
 */
package com.synerel.sdk.session.otherplatform.weibo;

public class Constants {
    public static final String REDIRECT_URL = "http://m.shop.example";
    
    /**
     * Comma-separated permission list, passed unchanged as the scope argument of AuthInfo.
     */
    public static final String SCOPE =
            "email,direct_messages_read,direct_messages_write,"
            +"friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog,invitation_write";
}
