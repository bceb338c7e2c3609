/*
 * Wraps Tencent SDK sharing to QQ and Qzone for one host Activity. share builds the parameter
 * Bundle and hands it to the SDK together with a single shared listener. The host must forward its
 * activity-result data through handleResultData so the SDK can report the outcome to that
 * listener. On each outcome the listener shows a message, records a share-status event tagged with
 * ShareManager.pageFrom, and sends a local "QQ_SHARE" broadcast whose message_code is 1 on success
 * and 0 otherwise.
 */
package com.jalsalia.vshhc.base.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.VSLog;
import com.synerel.sdk.statistics.CpEvent;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.model.ShareInfoBundle;
import com.jalsalia.vshhc.base.support.FLowerSupport;
import com.jalsalia.vshhc.sale.model.cp.ShareResultPropety;

import java.util.ArrayList;

public class QQManager {

	/**
	 * Host Activity, used both for messages and as the SDK's launching context.
	 */
	private Activity context;
	
	/**
	 * One listener serves both share paths and handleResultData.
	 */
	private BaseUiListener mUiListener;

	public QQManager(Activity context) {
		mUiListener = new BaseUiListener();
		this.context = context;
	}

	public void share(Tencent mTencent, ShareInfoBundle shareInfo, int flag) {
		final Bundle params = new Bundle();
		// Titles longer than 30 characters are replaced with the app name on the caller's
		// shareInfo object itself; a 31-character title becomes the app name.
		if(!TextUtils.isEmpty(shareInfo.getTitle()) && shareInfo.getTitle().length()>30){
			shareInfo.setTitle(context.getString(R.string.app_name));
		}
		if (flag == 4) { // 分享QQ
			
			params.putInt("req_type", 1);
			params.putString("imageUrl",
					shareInfo.getImgurl());
			params.putString("title", shareInfo.getTitle());
			params.putString("summary", shareInfo.getContent());
			params.putString("targetUrl",
					shareInfo.getUrl());
			
		} else { // 分享QQ空间
			
			params.putInt("req_type", 1);
			// The Qzone path passes the image as a one-element list of URLs instead of a single
			// string.
			ArrayList<String> imgs = new ArrayList<String>();
			imgs.add(shareInfo.getImgurl());
			params.putStringArrayList("imageUrl", imgs);
			params.putString("summary", shareInfo.getContent());
			params.putString("targetUrl", shareInfo.getUrl());
			params.putString("title", shareInfo.getTitle());
		}
		// Flag 4 shares to QQ; every other flag value goes to Qzone.
		if (flag == 4){
			mTencent.shareToQQ(context, params, mUiListener);
		}
		else{
			mTencent.shareToQzone(context, params, mUiListener);
		}
	}

	/**
	 * Must receive the activity-result Intent of a share, or the listener callbacks do not fire.
	 */
	public void handleResultData(Intent data) {
		Tencent.handleResultData(data, mUiListener);
	}

	private class BaseUiListener implements IUiListener {

		@Override
		public void onError(UiError e) {
			VSLog.debug("Qzone share Error Code:" + e.errorCode + "  MSG:" + e.errorMessage);
			FLowerSupport.showError(context, e.errorMessage);
			// Errors record status "1" with the SDK's message; the platform id is "4" for both QQ
			// and Qzone, because the flag is not kept.
			ShareResultPropety shareContentProperty=new ShareResultPropety();
			shareContentProperty.page_origin= ShareManager.pageFrom;
			shareContentProperty.share_platform_id="4";
			shareContentProperty.share_status="1";
			shareContentProperty.return_results=e.errorMessage;
			CpEvent.trig(CpBaseDefine.EVENT_SHARE_STATUS,new Gson().toJson(shareContentProperty));
			Intent intent = new Intent("QQ_SHARE");
			intent.putExtra("message_code", 0);
			LocalBroadcasts.sendLocalBroadcast(intent);

		}

		@Override
		public void onCancel() {
			VSLog.debug("Qzone share Cancel");
			FLowerSupport.showError(context, "分享已取消");

			// Cancellation is recorded the same way as an error, with status "1" and broadcast
			// code 0.
			ShareResultPropety shareContentProperty=new ShareResultPropety();
			shareContentProperty.page_origin= ShareManager.pageFrom;
			shareContentProperty.share_platform_id="4";
			shareContentProperty.share_status="1";
			shareContentProperty.return_results="分享已取消";
			CpEvent.trig(CpBaseDefine.EVENT_SHARE_STATUS,new Gson().toJson(shareContentProperty));
			Intent intent = new Intent("QQ_SHARE");
			intent.putExtra("message_code", 0);
			LocalBroadcasts.sendLocalBroadcast(intent);

		}

		@Override
		public void onComplete(Object response) {
			VSLog.debug("Qzone share Complete");
			FLowerSupport.showError(context, "分享成功");

			// Only success uses status "0" and broadcast code 1, the reverse pairing of the other
			// two callbacks.
			ShareResultPropety shareContentProperty=new ShareResultPropety();
			shareContentProperty.page_origin= ShareManager.pageFrom;
			shareContentProperty.share_platform_id="4";
			shareContentProperty.share_status="0";
			shareContentProperty.return_results="分享成功";
			CpEvent.trig(CpBaseDefine.EVENT_SHARE_STATUS,new Gson().toJson(shareContentProperty));
			Intent intent = new Intent("QQ_SHARE");
			intent.putExtra("message_code", 1);
			LocalBroadcasts.sendLocalBroadcast(intent);


		}

	}

}
