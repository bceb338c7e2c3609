/*
 * Receives events from the share panel started for a web page's share request. The final share
 * result is forwarded through WebViewConfig.resendShareCall to the waiting JS call, while a
 * channel choice is both pushed to the page as a click type and logged as a click event together
 * with the page URL.
 */
package com.jalsalia.vshhc.base.webview;

import android.content.Context;

import com.synerel.sdk.cordova.ui.CommonWebActivity;
import com.synerel.sdk.cordova.webview.JsCallMessage;
import com.synerel.sdk.cordova.webview.jsmodel.BaseJsResponse;
import com.synerel.sdk.statistics.CpEvent;
import com.jalsalia.purchase.shareagent.Listener.IShareListener;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.utils.JsonUtils;
import com.jalsalia.vshhc.base.webview.jsmodel.JsShareInfo;

import java.util.HashMap;
import java.util.Map;

 final class DoShareListener implements IShareListener {
	 final JsCallMessage jsCallMessage;
	 final  Context context;
	final String webUrl;
	DoShareListener(JsCallMessage message,Context context,String webUrl) {
		jsCallMessage = message;
		this.context = context;
		this.webUrl = webUrl;
	}
	@Override
	public void onShareCB(int reponse, int id, String msg) {
		WebViewConfig.resendShareCall(id,reponse,jsCallMessage);
	}

	@Override
	public void onClickChoose(int shareAppId){
		// Defaults for a shareAppId that matches no case: the event logs type "1" and the page
		// gets an empty type string.
		String typeStr = "1";
		String typeStrJs = "";
		// Each channel id maps to a code for the event log and a name for the page; e.g. 8 gives
		// "5" and "qzone".
		switch (shareAppId) {
			case 1:
				typeStr = "1";
				typeStrJs = "weixinFriend";
				break;
			case 2:
				typeStr = "7";
				typeStrJs = "weixinTimeline";
				break;
			case 4:
				typeStr = "4";
				typeStrJs = "qq";
				break;

			case 8:
				typeStr = "5";
				typeStrJs = "qzone";
				break;
			case 16:
				typeStr = "2";
				typeStrJs = "weibo";
				break;
		}

		BaseJsResponse<?> res = new BaseJsResponse<Object>();
		JsShareInfo jsShare = new JsShareInfo();
		jsShare.type = typeStrJs;
		res.setCode(1);
		res.setData(jsShare);
		// Only a CommonWebActivity with fragments can receive the click type; any other context
		// skips the page update but still logs the event.
		if(context instanceof CommonWebActivity){
			CommonWebActivity webActivity = (CommonWebActivity)context;
			if(webActivity.getFragments() != null){
				webActivity.getFragments().sendClickType(JsonUtils.parseObj2Json(res));
			}
		}

		Map<String, String> parms = new HashMap<String,String>();
		parms.put("share_pintai_id" , typeStr);
		parms.put("url" , webUrl);
		CpEvent.trigWithJsonMap(CpBaseDefine.EVENT_CLICK_SHARE_QUDAO,parms);
	}

}
