/*
 * Sends a Weibo multi-message: a text object (the description plus the share URL) and an optional
 * image. Before sending it registers the app, reads any stored OAuth token and builds AuthInfo
 * from ShareConfig. The listener saves the newly parsed token and reports success, cancel or
 * exception through onShareFinish.
 */
package com.jalsalia.purchase.shareagent.shareImpl;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.base.BaseApplication;
import com.jalsalia.purchase.shareagent.ShareConfig;
import com.jalsalia.purchase.shareagent.model.entity.ShareBean;

/**
 * 微博分享
 * 
 */
public class ShareWeiBoImpl extends AbsShareImpl<IWeiboShareAPI> {

	public ShareWeiBoImpl(IWeiboShareAPI api, int appId, ShareBean bean) {
		super(api, appId, bean);
	}

	@Override
	public boolean share(Activity activity) {
		//处理公用错误逻辑
		boolean isSuccess = super.share(activity);
		// Unlike the other implementations, a failed base check returns false here.
		if(!isSuccess){
			return false;
		}
		mApi.registerApp();

		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		final Context context = activity.getApplication();

		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		ImageObject imgObject = null;

		if (mBean.picType == 2
				&& !TextUtils.isEmpty(mBean.imageURL)) {
			// For picType 2 the cached image path is written into the bean's localBitmap, so the
			// bean is changed and later reads see the cached path.
			mBean.localBitmap = AQueryCallbackUtil.getImagePath(mBean.imageURL);
		}

		// An image is attached only if a path exists; otherwise imageObject stays null and only
		// text is sent.
		if (!TextUtils.isEmpty(mBean.localBitmap)) {
			imgObject = new ImageObject();
			imgObject.imagePath = mBean.localBitmap;
		}

		weiboMessage.imageObject = imgObject;

		TextObject txtObject = new TextObject();
		weiboMessage.textObject = txtObject;

		txtObject.title = mBean.title;
		txtObject.text = mBean.desc;
		// The URL is appended after a space: desc "Hi" with URL "u" gives the text "Hi u".
		if (!TextUtils.isEmpty(mBean.shareURL)) {
			txtObject.text += " " + mBean.shareURL;
		}

		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		Oauth2AccessToken accessToken = ShareSinaAccessTokenKeeper
				.readAccessToken(BaseApplication.getAppContext());
		// With no stored token, an empty string is passed to sendRequest.
		String token = "";
		if (accessToken != null) {
			token = accessToken.getToken();
		}

		// The AuthInfo gets the application context, taken from activity.getApplication() above.
		AuthInfo authInfo = new AuthInfo(context,
				ShareConfig.SINA_WEIBO_APP_KEY,
				ShareConfig.SINA_WEIBO_REDIRECT_URL, ShareConfig.SINA_WEIBO_SCOP);
		
		mApi
				.sendRequest(activity, request, authInfo, token,
						new WeiboAuthListener() {

							@Override
							public void onWeiboException(WeiboException e) {
								// Reason 5 is used only for Weibo exceptions.
								onShareFinish(5, e.getMessage());
							}

							@Override
							public void onComplete(Bundle bundle) {
								// 从 Bundle 中解析 Token
								Oauth2AccessToken newToken = Oauth2AccessToken
										.parseAccessToken(bundle);
								ShareSinaAccessTokenKeeper.writeAccessToken(
										context, newToken);

								StringBuilder result = new StringBuilder();

								// The result text is built from the bundle: uid "7" and msg "ok"
								// give "user:7,ok". A msg alone gives ",ok". If neither is
								// present, the default success text is used.
								if (bundle != null) {
									String uid = bundle.getString("uid");// 获取用户id
									if (!TextUtils.isEmpty(uid)) {
										result.append("user:" + uid);
									}
									String msg = bundle.getString("msg");
									if (!TextUtils.isEmpty(msg)) {
										result.append("," + msg);
									}
								}

								if (TextUtils.isEmpty(result.toString())) {
									result.append("分享成功");
								}
								onShareFinish(0, result.toString());
							}

							@Override
							public void onCancel() {
								onShareFinish(2, "cancle");
							}
						});
		// False is returned even after the request has been sent; the outcome is reported only
		// through the listener.
		return false;
	}

}
