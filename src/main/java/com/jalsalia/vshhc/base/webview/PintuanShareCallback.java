/*
 * Receives the group-buy share data requested by WebViewConfig.pintuanShare and starts the share
 * panel with it. A non-empty list of ShareFastOrderBean starts the share with the default image
 * and the decoded share URL, and the share result is sent back to the page through
 * resendShareCall. A failed request only shows a toast.
 */
package com.jalsalia.vshhc.base.webview;

import android.content.Context;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.cordova.webview.JsCallMessage;
import com.jalsalia.purchase.shareagent.Listener.IShareListener;
import com.jalsalia.purchase.shareagent.custom.ShareAgentCreator;
import com.jalsalia.purchase.shareagent.model.entity.ShareFastOrderBean;
import com.jalsalia.vshhc.base.utils.LogUtils;
import com.jalsalia.vshhc.base.utils.ShareUtils;
import com.jalsalia.vshhc.base.utils.ToastUtils;

import java.util.List;

 final class PintuanShareCallback extends VipAPICallback {
    final Context context;
    final String shareId;
    final String shareUrl;
	final JsCallMessage jsCallMessage;

    PintuanShareCallback(Context context, String shareId, String shareUrl,JsCallMessage message) {
        this.context = context;
		this.shareId = shareId;
		this.shareUrl = shareUrl;
		this.jsCallMessage = message;
    }

	@Override
	public void onSuccess(Object data) {
		// data is cast to a list without a check; a null or empty list starts nothing and sends no
		// reply.
		List<ShareFastOrderBean> shareFastOrderBeans = (List<ShareFastOrderBean>) data;
		// 更多分享
		if (shareFastOrderBeans != null && !shareFastOrderBeans.isEmpty()) {
			ShareAgentCreator.getShareController()
					.startShare(context, shareId, shareFastOrderBeans, ShareUtils.getDefaultImgPath(context),shareUrl, new IShareListener() {
				@Override
				public void onShareCB(int reponse, int id, String msg) {
					LogUtils.verbose(reponse + "");
					WebViewConfig.resendShareCall(id,reponse,jsCallMessage);
				}

				@Override
				public void onClickChoose(int shareAppId){
					// Channel choices are only logged here; unlike DoShareListener, no click event
					// is recorded and the page is not told.
					LogUtils.verbose(shareAppId + "");
				}
			});
		}
	}

	@Override
	public void onFailed(VipAPIStatus error) {
		ToastUtils.showToast("获取不到分享信息");
	}
}
