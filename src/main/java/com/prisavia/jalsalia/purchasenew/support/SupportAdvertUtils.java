/*
 * Routes advertisement taps by the ad's go-method code to a web page, a product detail screen or
 * an external viewer. Web links with the "vsshangou" scheme go to the Cordova scheme handler.
 * Other links are passed through wrapWapUrl, which strips known client parameters and appends
 * current device and user values, and are opened in the common web activity with tracking extras.
 * handleQrActionUrl handles only the scheme case and reports whether it succeeded.
 */
package com.prisavia.jalsalia.purchasenew.support;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.manage.db.VSDataManager;
import com.prisavia.jalsalia.productdetail.ProductDetailActivity;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.view.ToastUtils;
import com.synerel.sdk.cordova.Cordova;
import com.jalsalia.sdk.middleware.model.AdvertiResult;

import java.net.URI;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SupportAdvertUtils {

	final static String URL_PARAMS_PATTERN = "(\\?|&+)(.+?)=([^&]*)";

	/**
	 * removeUrlParameters drops these names from incoming URLs. Most of them are appended again
	 * with current values by wrapWapParameters.
	 */
	final static List<String> knownParams = Arrays.asList("width", "height", "area_id", "net", "vipruid", "app_name", "source", "client", "warehouse", "app_version",
			"mars_cid", "newcustomer");

	public static String wrapWapUrl(Context context, String url, String zone_id, String is_preload) {
		if (!TextUtils.isEmpty(url)) {
			url = removeUrlParameters(url);
			// Fallback area id, used when VSDataManager returns an empty one.
			String area_id = "104104";
			if (!TextUtils.isEmpty(VSDataManager.getAreaId(context))) {
				area_id = VSDataManager.getAreaId(context);
			}
			String userId = PreferencesUtils.getStringByKey(context, "user_id");
			WapParam wapParam = new WapParam();
			wapParam.setUser_id(userId);
			wapParam.setArea_id(area_id);
			wapParam.setWidth(BaseApplication.screenWidth);
			wapParam.setHeight(BaseApplication.screenHeight);
			wapParam.setNet(BaseApplication.netWorkType);
			// Null zone and preload values become empty strings, so the URL gets "zone_id="
			// instead of "zone_id=null".
			wapParam.setZone_id(zone_id == null ? "" : zone_id);
			wapParam.setIs_preload(is_preload == null ? "" : is_preload);
			url = wrapWapParameters(url, wapParam);
		}
		return url;
	}


	public static String wrapWapParameters(String url, WapParam param) {
		if (!TextUtils.isEmpty(url)) {
			StringBuilder sb = new StringBuilder();
			sb.append(url);
			if (url.indexOf("?") < 0)
				sb.append("?");
			sb.append("&width=").append(param.getWidth());
			sb.append("&height=").append(param.getHeight());
			sb.append("&area_id=").append(param.getArea_id());
			sb.append("&net=").append(param.getNet());
			sb.append("&vipruid=").append(param.getUser_id());
			sb.append("&app_name=").append(param.getApp_name());
			sb.append("&source=").append(param.getSource());
			sb.append("&warehouse=").append(param.getWarehouse());
			sb.append("&app_version=").append(param.getApp_version());
			sb.append("&client=").append(param.getClient());
			sb.append("&mars_cid=").append(param.getMars_cid());
			sb.append("&zone_id=").append(param.getZone_id());
			sb.append("&is_preload=").append(param.getIs_preload());
			url = sb.toString();
		}
		return url;
	}

	private static String removeUrlParameters(String url) {
		if (url != null) {
			int index = url.indexOf("?");
			// The URL is left unchanged when it has no "?", starts with "?", or ends with "?".
			if (index > 0 && index != url.length() - 1) {
				String pre = new String(url.substring(0, index + 1));
				Pattern p = Pattern.compile(URL_PARAMS_PATTERN);
				Matcher m = p.matcher(url.trim());
				StringBuilder sb = new StringBuilder(pre);
				while (m.find()) {
					if (!knownParams.contains(m.group(2))) {
						if (!TextUtils.isEmpty(m.group(3))) {
							sb.append(m.group(2)).append("=").append(m.group(3)).append("&");
						}
					}
				}
				int index2 = sb.lastIndexOf("&");
				if (index2 == sb.length() - 1) {
					sb = sb.deleteCharAt(index2);
				}
				url = sb.toString();
			}
		}
		return url;
	}

	public static void advertUrlJump(Context context, String url, String zone_id, AdvertiResult adDataItem) {
		if (!TextUtils.isEmpty(url)) {
			try {
				URI uri = URI.create(url);
				if (!TextUtils.isEmpty(uri.getScheme()) && "vsshangou".equals(uri.getScheme())) {
					// If the handler rejects the scheme link, a toast says the ad link is invalid.
					if (!Cordova.handleSchemeUrlAddFrom(context, url, "2", zone_id, 0)) {
						ToastUtils.show(context, "无效的广告跳转链接");
					}
				} else {
					String s = SupportAdvertUtils.wrapWapUrl(context, url, zone_id, "0");
					Intent intent = Cordova.getCommonWebIntent(context, s, null);
					if (intent != null) {
						// needpop is not a known parameter, so a non-empty needpop value survives
						// wrapping and is checked here. A null adDataItem throws inside the try
						// and is only logged.
						intent.putExtra(CommonWebActivity.NEED_POP, getNeedPop(s));
						intent.putExtra(CommonWebActivity.ACT_ID, adDataItem.getBannerid());
						intent.putExtra(CommonWebActivity.ZONE_ID, zone_id);
						context.startActivity(intent);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void handleADUrlJump(Context context, AdvertiResult adDataItem) {
		// Code 2 opens a web page, 4 opens a product by the id or URL in getUrl, and 5 opens an
		// external viewer; any other code is ignored.
		switch (adDataItem.getGomethod()) {
		case 2:
			//// WEB
			SupportAdvertUtils.advertUrlJump(context, adDataItem.getUrl(), adDataItem.getZone_id() + "", adDataItem);
			break;
		case 4:
			//// 商品
			try {
				if (!TextUtils.isEmpty(adDataItem.getUrl())) {
					// Origin 2 is the same origin value that CommonWebActivity uses in its
					// tracking property.
					int origin = 2;
					ProductDetailActivity.startMe(context,adDataItem.getUrl().trim(), null, false, origin);
				}
			} catch (Exception e) {
			}
			break;
		case 5:
			//// 外部打开链接
			try {
				if (!TextUtils.isEmpty(adDataItem.getUrl())) {
					String url = adDataItem.getUrl();
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intent);
				}
			} catch (Exception e) {
			}
			break;
		default:
		}
	}

	/**
	 * Returns true only when the scheme is "vsshangou" and the Cordova handler accepts the link.
	 * Other schemes and parse failures return false.
	 */
	public static boolean handleQrActionUrl(Context context, String url, String zone_id) {
		boolean result = false;
		if (!TextUtils.isEmpty(url)) {
			try {
				URI uri = URI.create(url);
				if (!TextUtils.isEmpty(uri.getScheme()) && "vsshangou".equals(uri.getScheme())) {
					if (Cordova.handleSchemeUrlAddFrom(context, url, "2", zone_id, 0)) {
						result = true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * This is a plain substring test, so "needpop=1" anywhere in the URL counts.
	 */
	private static boolean getNeedPop(String url) {
		if (url != null) {
			if (url.contains("needpop=1"))
				return true;
		}
		return false;
	}

}
