/*
 * Posts a text status to Weibo with the stored OAuth token. When the token is not valid it first
 * runs SSO authorization and posts the remembered message once that succeeds. Outcomes are
 * reported through toasts (unless turned off with setToastResult), an analytics event and a local
 * broadcast with action "WEIBO_SHARE". Failure broadcasts carry message_code 0, while the success
 * broadcast has no extra. The host activity must forward onActivityResult so the SSO handler can
 * finish and AuthListener gets called.
 */
package com.jalsalia.vshhc.base.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.domain.DomainTransformer;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.session.otherplatform.weibo.AccessTokenKeeper;
import com.synerel.sdk.session.otherplatform.weibo.ErrorInfo;
import com.synerel.sdk.session.otherplatform.weibo.Status;
import com.synerel.sdk.session.otherplatform.weibo.StatusesAPI;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.support.FLowerSupport;
import com.jalsalia.vshhc.sale.model.cp.ShareResultPropety;

public class WBShare {

    private SsoHandler	mSsoHandler;
	private Oauth2AccessToken mAccessToken;
	private Context mContext;
	/**
	 * Holds the text only when share had to authorize first. AuthListener posts it after a
	 * successful login and sends failure broadcasts only while it is set.
	 */
	private String mShareMsg = null;
    private AuthInfo mWeiboAuth;
    private boolean mToastResult = true ;
    private StatusesAPI mStatusesAPI;

    public WBShare(Context context) {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
       	mContext = context;
        // The token is read once here. AuthListener replaces it after authorization and saves it,
        // so later instances read the new token.
        mAccessToken = AccessTokenKeeper.readAccessToken(mContext);
    }
	
	public void share(String msg) {
		// With a valid session the message is posted at once. Otherwise it is remembered and SSO
		// starts, and nothing is posted during this call.
		if (mAccessToken.isSessionValid()) {
			mStatusesAPI = new StatusesAPI(mAccessToken);
			mStatusesAPI.update(mContext, msg, null, null, mListener);
		} else {
			mShareMsg = msg;

			mWeiboAuth = new AuthInfo(mContext, BaseConfig.WB_APP_KEY, DomainTransformer.transform("http://m.shop.example"), "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog" + "," + "invitation_write");
            // The cast requires the context to be an Activity; any other context throws
            // ClassCastException at this point.
            mSsoHandler = new SsoHandler((Activity) mContext, mWeiboAuth);
            mSsoHandler.authorize(new AuthListener());
		}
	}

    public void setToastResult(boolean toastResult){
        mToastResult = toastResult ;
    }
	
	class AuthListener implements WeiboAuthListener {
        AuthListener() {
            if (ClassVerifier.PREVENT_VERIFY) {
                System.out.println(HackLoger.class);
            }
        }

        @Override
		public void onComplete(Bundle values) {
			// 从 Bundle 中解析 Token
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			// A token parsed from a bundle without a valid session falls into the failure branch
			// and is not saved.
			if (mAccessToken.isSessionValid()) {
				// 保存 Token
				AccessTokenKeeper.writeAccessToken(mContext, mAccessToken);
				FLowerSupport.showTip(mContext, "授权成功");
				if (mShareMsg != null) {
					mStatusesAPI = new StatusesAPI(mAccessToken);
					mStatusesAPI.update(mContext, mShareMsg, null, null, mListener);
				}
			} else {
                FLowerSupport.showTip(mContext, "哎呀，授权失败了，请重新再试一次！");
				if (mShareMsg != null) {
                    // message_code 0 lets receivers tell a failure apart from the success
                    // broadcast, which carries no extra.
                    Intent it = new Intent("WEIBO_SHARE") ;
                    it.putExtra("message_code", 0) ;
                    LocalBroadcasts.sendLocalBroadcast(it);
				}
            }
		}

        @Override
		public void onCancel() {
            FLowerSupport.showTip(mContext, "取消授权");
			if (mShareMsg != null) {
                Intent it = new Intent("WEIBO_SHARE") ;
                it.putExtra("message_code", 0) ;
                LocalBroadcasts.sendLocalBroadcast(it);
			}
		}

        @Override
		public void onWeiboException(WeiboException e) {
            FLowerSupport.showTip(mContext, "哎呀，授权失败了，请重新再试一次！");
			if (mShareMsg != null) {
                Intent it = new Intent("WEIBO_SHARE") ;
                it.putExtra("message_code", 0) ;
                LocalBroadcasts.sendLocalBroadcast(it);
			}

		}
	}

	/**
	 * 注意：SSO 授权时，需要在 onActivityResult 中调用 {@link SsoHandler#authorizeCallBack}
	 * 后，该回调才会被执行。
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Stays null unless share needed authorization; in that case forwarding the result does
        // nothing.
        if(mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
	}


	/**
	 * Handles the status-update reply for both the direct post and the post made after
	 * authorization.
	 */
	private RequestListener mListener = new RequestListener() {
        {
            if (ClassVerifier.PREVENT_VERIFY) {
                System.out.println(HackLoger.class);
            }
        }

		@Override
		public void onComplete(String response) {
			// An empty response produces no toast, no event and no broadcast.
			if (!TextUtils.isEmpty(response)) {
				// Success is recognised only when the body starts with the created_at key. Any
				// other body is treated as a failure and records no analytics event.
				if (response.startsWith("{\"created_at\"")) {
					// 调用 Status#parse 解析字符串成微博对象
					Status.parse(response);
                    if (mToastResult) {
                        FLowerSupport.showTip(mContext, "分享成功！");
                    }

                    ShareResultPropety sharePropety=new ShareResultPropety();
                    sharePropety.page_origin= ShareManager.pageFrom;
                    sharePropety.share_platform_id=ShareManager.SHARE_PALTFORM_SINA;
                    // share_status is "0" here and "1" in onWeiboException; return_results carries
                    // the raw response.
                    sharePropety.share_status="0";
                    sharePropety.return_results=response;
                    com.synerel.sdk.statistics.CpEvent.trig(CpBaseDefine.EVENT_SHARE_STATUS,new Gson().toJson(sharePropety));
                    LocalBroadcasts.sendLocalBroadcast("WEIBO_SHARE");
				} else {
                    if (mToastResult) {
                        FLowerSupport.showTip(mContext, "哎呀，分享失败了，请重新再试一次！");
                    }
                    Intent it = new Intent("WEIBO_SHARE");
                    it.putExtra("message_code", 0);
                    LocalBroadcasts.sendLocalBroadcast(it);
				}
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
            ShareResultPropety sharePropety=new ShareResultPropety();
            sharePropety.page_origin=ShareManager.pageFrom;
            sharePropety.share_platform_id=ShareManager.SHARE_PALTFORM_SINA;
            sharePropety.share_status="1";
            sharePropety.return_results=String.valueOf(e);
            com.synerel.sdk.statistics.CpEvent.trig(CpBaseDefine.EVENT_SHARE_STATUS,new Gson().toJson(sharePropety));
			// The toast says "重复分享" when the parsed error text contains "repeat content" and shows
			// the generic failure otherwise. The failure event and the broadcast are sent whatever
			// mToastResult is.
			ErrorInfo info = ErrorInfo.parse(e.getMessage());
            if (mToastResult) {
                if(info.toString().contains("repeat content")){
                    FLowerSupport.showTip(mContext, "重复分享");
                } else {
                    FLowerSupport.showTip(mContext, "哎呀，分享失败了，请重新再试一次！");
                }
            }
            Intent it = new Intent("WEIBO_SHARE") ;
            it.putExtra("message_code", 0) ;
            LocalBroadcasts.sendLocalBroadcast(it);

		}
	};

}
