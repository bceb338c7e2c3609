/*
 * Sends a WeChat webpage message with a thumbnail, either to a chat or to the moments timeline
 * depending on mAppId. The checks run in order: base validation, app installed, supported API
 * level, non-empty title and description, then a decodable thumbnail. Each failure reports its own
 * reason code through onShareFinish before anything is sent.
 */
package com.jalsalia.purchase.shareagent.shareImpl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.jalsalia.purchase.shareagent.model.entity.ShareBean;
import com.jalsalia.purchase.shareagent.utils.UtileTools;

import java.io.File;

/**
 * 微信朋友/朋友圈分享
 * 
 */
public class ShareMMImpl extends AbsShareImpl<IWXAPI> {
	public ShareMMImpl(IWXAPI api, int appId, ShareBean bean) {
		super(api, appId, bean);
	}

	// 应用下载地址
	private static final String APP_DOWNLOAD_URL = "http://share.example/s/download";

	@Override
	public boolean share(Activity activity) {
		//处理公用错误逻辑
		if (!super.share(activity)) {
			return true;
		}
		// Not-installed is checked first, so a missing app reports 4, never the version reason 3.
		if (!mApi.isWXAppInstalled()) {
			onShareFinish(4, "sdk not support");
			return false;
		} else if (mApi.getWXAppSupportAPI() < 553779201) {
			onShareFinish(3, "sdk not support");
			return false;
		}
		String wx_share_title = mBean.title;
		String wx_share_text = mBean.desc;
		String share_file = "";

		if (mBean.picType == 2
				&& !TextUtils.isEmpty(mBean.imageURL)) {
			share_file = AQueryCallbackUtil.getImagePath(mBean.imageURL);
		}

		// Both title and description are required. If either is empty, reason 1 is reported.
		if (TextUtils.isEmpty(wx_share_title)
				|| TextUtils.isEmpty(wx_share_text)) {
			onShareFinish(1, "illegal params");
			return true;
		}

		WXWebpageObject webpage = new WXWebpageObject();
		final WXMediaMessage msg = new WXMediaMessage(webpage);

		Bitmap thumb;
		if (!TextUtils.isEmpty(share_file) && new File(share_file).exists()) {
			thumb = BitmapFactory.decodeFile(share_file);
		} else {
			thumb = BitmapFactory.decodeFile(mBean.localBitmap);
		}
		// If neither path decodes to a bitmap, reason 1 is reported with empty info and nothing is
		// sent.
		if (thumb == null) {
			onShareFinish(1, "");
			return false;
		}

		//大图压缩
		msg.thumbData = UtileTools.getWXImgData(thumb, true,
				32768);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds labels this request as its transaction.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// Only id 2 goes to the timeline; every other id is sent as a chat (session) message.
		if (mAppId == 2) {// 微信朋友圈
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		} else {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}

		// These fields are filled after req is built. That works because req.message refers to
		// this same msg object, and everything is set before sendReq.
		webpage.webpageUrl = mBean.shareURL;
		msg.title = wx_share_title;
		msg.description = wx_share_text;

		boolean isSuccess = mApi.sendReq(req);
		if (!isSuccess) {
			onShareFinish(1, "send request erro");
		}
		// True is returned whether or not sendReq succeeded; a failed send has already been
		// reported as reason 1.
		return true;
	}
}
