package com.jalsalia.purchase.shareagent.shareImpl;

import com.synerel.sdk.session.otherplatform.weibo.AccessTokenKeeper;

/**
 * 分享用的新浪微博授权，与登录共用SDK的AccessTokenKeeper保存的授权.
 */
public class ShareSinaAccessTokenKeeper extends AccessTokenKeeper {
}
