/*
 * Shares to QQ when mAppId is 4, and to Qzone for any other id. It builds a Bundle of title,
 * summary, target URL and image, then calls the matching Tencent method. One BaseUiListener per
 * instance gets the result, both from the share call and from handleResultData. The caller must
 * pass the activity-result Intent to handleResultData so Tencent can deliver the outcome to that
 * listener.
 */
package com.jalsalia.purchase.shareagent.shareImpl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.synerel.sdk.base.utils.VSLog;
import com.jalsalia.purchase.shareagent.R;
import com.jalsalia.purchase.shareagent.model.entity.ShareBean;

import java.util.ArrayList;

/**
 * QQ/QQ空间分享
 *
 */
public class ShareQQImpl extends AbsShareImpl<Tencent> {

	/**
	 * This single listener is shared by share and handleResultData, so both paths report through
	 * the same callbacks.
	 */
	private BaseUiListener mUiListener = new BaseUiListener();

	public ShareQQImpl(Tencent api, int appId, ShareBean bean) {
		super(api, appId, bean);
	}

	@Override
	public boolean share(Activity activity) {
		//处理公用错误逻辑
		if (!super.share(activity)) {
			return true;
		}
		Bundle params = new Bundle();
		if (!TextUtils.isEmpty(mBean.title)) {
			// A title longer than 30 characters is replaced by the app name; a 31-character title
			// becomes the app name. This writes into mBean itself, so later shares of the same
			// bean see the replaced title.
			if (mBean.title.length() > 30) {
				mBean.title = activity.getString(R.string.app_name);
			}
		}
		if (mAppId == 4) {	/*QQ 分享*/
			params.putInt("req_type",
					1);
			// picType 1 sends the local path under imageLocalUrl; any other type sends the remote
			// URL under imageUrl.
			if (mBean.picType == 1) {
				params.putString("imageLocalUrl", mBean.localBitmap);
			} else {
				params.putString("imageUrl", mBean.imageURL);
			}
			params.putString("title", mBean.title);
			params.putString("summary", mBean.desc);
			params.putString("targetUrl", mBean.shareURL);
			params.putString("title", mBean.title);
		} else { /* 空间分享 */
			params.putInt("req_type",
					1);
			// Qzone takes a list under imageUrl. Here it always holds exactly one entry, chosen by
			// picType the same way as for QQ.
			ArrayList<String> images = new ArrayList<String>();
			if (mBean.picType == 1) {
				images.add(mBean.localBitmap);
			} else {
				images.add(mBean.imageURL);
			}
			params.putStringArrayList("imageUrl", images);
			params.putString("summary", mBean.desc);
			params.putString("targetUrl", mBean.shareURL);
			params.putString("title", mBean.title);
		}
		if (mAppId == 4) {/* QQ分享*/
			mApi.shareToQQ(activity, params, mUiListener);
		} else { /* 空间分享 */
			mApi.shareToQzone(activity, params, mUiListener);
		}

		return true;
	}

	/**
	 * Hands an activity-result Intent to Tencent, which dispatches it to mUiListener.
	 */
	public void handleResultData(Intent data) {
		Tencent.handleResultData(data, mUiListener);
	}

	/**
	 * Each callback reports once through onShareFinish and then clears mShareListener: reason 1
	 * with the error message, 2 on cancel, or 0 with the response's toString.
	 */
	private class BaseUiListener implements IUiListener {
		@Override
		public void onError(UiError e) {
			VSLog.debug("Qzone share Error Code:" + e.errorCode + "  MSG:"
					+ e.errorMessage);
			onShareFinish(1, e.errorMessage);
			mShareListener = null;
		}

		@Override
		public void onCancel() {
			VSLog.debug("Qzone share Cancel");
			onShareFinish(2, "cancel");
			mShareListener = null;
		}

		@Override
		public void onComplete(Object value) {
			VSLog.debug("Qzone share Complete");
			onShareFinish(0, value.toString());
			mShareListener = null;
		}
	}

}
