/*
 * Fixed web addresses for online chat, the about page, rule and activity pages, invitation records
 * and sharing.
 */
package com.jalsalia.vshhc.base.constants;

public class URLConstants {

    public static final String ACS_ONLINE_URL = "http://chat.shop.example/live800/chatClient/chatbox.jsp?"
            + "companyID=8900&configID=41&skillId=31&enterurl=hhcapp&pagereferrer=hhcapp&chatfrom=hhcapp";

    public static final String ACS_DIRECT_MODE_ONLINE_URL = "http://webchat.shop.example/WebChat/chat/wapchat.jsp?";

    public static final String HHC_ABOUT_URL = "http://static.shop.example/hhc/public/about.html";

    public static final String BONUS_RULE_URL = "http://promo.shop.example/uploadfiles/exclusive_subject/te/"
            + "v1/349419.php?wapid=mst_349419&_src=mst&page_msg=all-old-onsale&extra_banner=0";

    public static final String AGIO_ACTIVE_RULE_URL = "http://static.shop.example/hhc/public/activities/living/index.html";

    /**
     * AGIO_SHARE_URL and AGIO_REVIEW_URL hold a %1$s positional placeholder, so each must pass
     * through String.format with one argument before use. Only the part after '#' differs between
     * them.
     */
    public static final String AGIO_SHARE_URL = "http://static.shop.example/hhc/public/activities/sale/?v=%1$s#sortId=j_003";
    
    public static final String AGIO_REVIEW_URL = "http://static.shop.example/hhc/public/activities/sale/?v=%1$s#page=records";
    
    
    public static final String COUPON_RECORD_URL = "http://static.shop.example/hhc/public/activities/invite/?scene=1";
    
    public static final String COUPON_ACTIVITY_URL = "http://static.shop.example/hhc/public/activities/invite/?ad_id=xxx&ad_place_id=xxx";
    
    /**
     * The prefix ends with '?', so query parameters are appended directly without adding a
     * separator.
     */
    public static final String SHARE_URL_PREFIX = "http://m.flowers.example/vshhc/activity/corp?";

}
