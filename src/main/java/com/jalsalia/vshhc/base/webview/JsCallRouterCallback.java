/*
 * Answers JS calls from web pages by event name. Synchronous events return a filled BaseJsResponse
 * at once, while share, group-buy share and cart add finish later and send their outcome through
 * the JsCallMessage. Share and group-buy share return null, and so do "systemSetting" and any
 * event name that no branch matches, with no reply sent from here.
 */
package com.jalsalia.vshhc.base.webview;

import android.content.Intent;
import android.net.Uri;

import com.tencent.smtt.sdk.WebView;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.checkout.Checkout;
import com.synerel.sdk.checkout.model.HaitaoGoodsInfo;
import com.synerel.sdk.cordova.webview.JsCallMessage;
import com.synerel.sdk.cordova.webview.RouterWebChromeClient;
import com.synerel.sdk.cordova.webview.jsmodel.BaseJsResponse;
import com.synerel.sdk.cordova.webview.jsmodel.JsAppAllowNotification;
import com.synerel.sdk.cordova.webview.jsmodel.JsAppInstalled;
import com.jalsalia.vshhc.base.utils.NotificationsUtils;

import org.json.JSONObject;

final class JsCallRouterCallback implements RouterWebChromeClient.RouterCallBack {
	@Override
	public BaseJsResponse<?> jsCall(WebView webView,
									String webUrl,
									String args,
									JsCallMessage jsCallMessage) {
		BaseJsResponse<?> baseJsResponse = null;
		// 分享
		if (jsCallMessage.eventName.equals("share:share")) {
			baseJsResponse = new BaseJsResponse<Object>();
			baseJsResponse.setCode(1);
			// doShare replies through jsCallMessage when the share finishes, or at once with code
			// 0 when its arguments fail to parse.
			WebViewConfig.doShare(webView.getContext(),webUrl,args,jsCallMessage);
			return null;
		}
		// 判断是否安装QQWEIBOWX
		else if (jsCallMessage.eventName.equals("share:isAppInstalled")) {
			baseJsResponse = new BaseJsResponse<Object>();
			baseJsResponse.setCode(1);
			JsAppInstalled jsAppInstalled = new JsAppInstalled();
			// All three apps are reported as installed ("1") without any check on the device.
			jsAppInstalled.setQq("1");
			jsAppInstalled.setWeibo("1");
			jsAppInstalled.setWeixin("1");
			baseJsResponse.setData(jsAppInstalled);
		}
		// add cart
		else if (jsCallMessage.eventName.equals("api:addCart")) {
			baseJsResponse = new BaseJsResponse<Object>();
			try {
				// The message is JSON; fields missing from it keep the empty defaults below, and
				// hiTao defaults to false.
				JSONObject messageJson = new JSONObject(jsCallMessage.message);
				boolean ishaitao = false;
				String sizeid = "";
				String sizenum = "";
				String goodsId = "";
				String brandId = "";

				if(messageJson.has("hiTao")==true){
					ishaitao = messageJson.getBoolean("hiTao");
				}

				if(messageJson.has("sizeId")==true){
					sizeid = messageJson.getString("sizeId");
				}

				if(messageJson.has("stock")==true){
					sizenum = messageJson.getString("stock");
				}

				if(messageJson.has("goodsId")==true){
					goodsId = messageJson.getString("goodsId");
				}

				if(messageJson.has("brandId")==true){
					brandId = messageJson.getString("brandId");
				}

				// hiTao goods skip the cart and go straight to checkout with the quantity parsed
				// from stock; a missing stock leaves "", parseInt throws, and the catch below only
				// prints it.
				if(ishaitao){
					HaitaoGoodsInfo info = new HaitaoGoodsInfo(goodsId,brandId,sizeid,Integer.parseInt(sizenum));
					Checkout.gotoCheckout(webView.getContext(), info);
				}else{
					// Normal goods are added to the cart, and AddCartCallback later sends the real
					// outcome.
					Cart.addToCart(webView.getContext(), sizeid, sizenum,new AddCartCallback(this,jsCallMessage));
				}
				// Reached only when neither branch above threw, so a failed parse returns the
				// response without this code.
				baseJsResponse.setCode(-1); // 由于添加到购物车， 这里先处理为异步
			} catch (Throwable e) {
				e.printStackTrace();
			}
		} else if (jsCallMessage.eventName.equals("sys:goConfig")) {
			// 去系统设置界面，  应用权限
			Intent intent = new Intent(
					android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			// Opens this app's details page in system settings through a "package:" URI built from
			// the app's package name.
			String SCHEME = "package";
			String packageName = webView.getContext().getPackageName();
			Uri uri = Uri.fromParts(SCHEME, packageName, null);
			intent.setData(uri);
			webView.getContext().startActivity(intent);
			baseJsResponse = new BaseJsResponse<Object>();
			baseJsResponse.setCode(1);
		} else if (jsCallMessage.eventName.equals("sys:notifyPermission")) { // 消息
			JsAppAllowNotification jsAppAllowNotification = new JsAppAllowNotification();
			// 同步的
			if (NotificationsUtils.isNotificationEnabled(webView.getContext())) {
				// allowed is 1 when notifications are enabled for the app, 0 otherwise.
				jsAppAllowNotification.setAllowed(1);
			} else {
				jsAppAllowNotification.setAllowed(0);
			}
			baseJsResponse = new BaseJsResponse<Object>();
			baseJsResponse.setCode(1);
			baseJsResponse.setData(jsAppAllowNotification);
		}  else if (jsCallMessage.eventName.equals("systemSetting")) {
			//单独处理systemSetting
			return baseJsResponse;
		} else if (jsCallMessage.eventName.equals("groupbuy:share")) {
			baseJsResponse = new BaseJsResponse<Object>();
			baseJsResponse.setCode(1);
			// pintuanShare fetches the share data first; PintuanShareCallback then starts the
			// share and reports the result.
			WebViewConfig.pintuanShare(webView.getContext(),webUrl,args,jsCallMessage);
			return null;
		}
		// Synchronous events arrive here with their response; an event name that matches no branch
		// arrives with null.
		return baseJsResponse;
	}
}
