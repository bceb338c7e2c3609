/*
 * Prepares advert links before opening them. advertUrlJump sends links with the app's own scheme
 * to Cordova.handleSchemeUrl. It wraps every other link through wrapWapUrl and opens it in a
 * common web activity. wrapWapUrl first strips the query parameters it is about to add again, so
 * repeated wrapping does not pile up duplicates. It then fills a WapParam from the session,
 * display and network and hands it to wrapWapParameters to append.
 */
package com.jalsalia.vshhc.base.webview.supportadvert;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.cordova.Cordova;
import com.synerel.sdk.session.Session;
import com.jalsalia.vshhc.base.webview.HHCCordova;

import java.net.URI;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SupportAdvertUtils {
	
	/**
	 * Returns url unchanged when Utils.isNull flags it; a null zone_id or is_preload becomes an
	 * empty string.
	 */
	public static String wrapWapUrl(Context context, String url, String zone_id, String is_preload) {
		String area_id = "104104";
		if(!Utils.isNull(url)) {
			url = removeUrlParameters(url);
			WapParam wapParam = new WapParam();
			wapParam.setUser_id(Session.getUserEntity().getUserId());
			wapParam.setArea_id(area_id);
			wapParam.setWidth(AndroidUtils.getDisplayWidth());
			wapParam.setHeight(AndroidUtils.getDisplayHeight());
			wapParam.setNet(Utils.getNetWorkType(BaseApplication.getAppContext()));
			wapParam.setZone_id(zone_id==null ? "" : zone_id);
			wapParam.setIs_preload(is_preload==null ? "" : is_preload);

			url = wrapWapParameters(url, wapParam);
		}
		
		return url;
	}

	public static String wrapWapParameters(String url, WapParam param) {
		
		if(!Utils.isNull(url)) {
			StringBuilder sb = new StringBuilder();
			sb.append(url);
			
			// Adds '?' only when it is missing. The first appended pair still starts with '&', so
			// a bare base gives 'path?&width=...'.
			if(url.indexOf("?") < 0) {
				sb.append("?");
			}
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
			url = sb.toString();
		}
		return url;
	}
	
	/**
	 * Group 1 is the '?' or run of '&' before a pair, group 2 is the name (the shortest text up to
	 * '='), and group 3 is the value up to the next '&'.
	 */
	static final String URL_PARAMS_PATTERN = "(\\?|&+)(.+?)=([^&]*)";  
	static final List<String> knownParams = Arrays.asList("width", "height", "area_id", "net", "vipruid", "app_name", "source", "client", "warehouse", "app_version", "mars_cid", "newcustomer");

	/**
	 * 删除url中已知的参数（wrapWapUrl会重新添加），保留其余非空的参数。
	 * 
	 * @param url
	 * @return
	 */
	private static String removeUrlParameters(String url) {
		if(url == null) {
			return url;
		}
		int firstIndex = url.indexOf("?");
		// Skips URLs with no '?', a '?' at index 0, or a '?' as the last character; these are
		// returned as given.
		if(firstIndex > 0 && firstIndex != url.length() - 1) {
			String pre = new String(url.substring(0, firstIndex + 1));
			Pattern p = Pattern.compile(URL_PARAMS_PATTERN);  
			Matcher m = p.matcher(url.trim());  
			StringBuilder sb = new StringBuilder(pre);
			while (m.find()) {  
				if(!knownParams.contains(m.group(2))) {
					if(!Utils.isNull(m.group(3))) {
						sb.append(m.group(2)).append("=").append(m.group(3)).append("&");
					}
				}
			}
			int lastIndex = sb.lastIndexOf("&");
			if(lastIndex == sb.length() -1 ) {
				sb.deleteCharAt(lastIndex);
			}
			url = sb.toString();
		}
		return url;
	}
	
	public static void advertUrlJump(Context context, String url, String zone_id) {
		if(!TextUtils.isEmpty(url)) {
			try {
				// URI.create throws on a malformed link; the catch below logs it and nothing is
				// opened.
				URI uri = URI.create(url);
				if("vipshopvshhc".equals(uri.getScheme())) {
					if (!Cordova.handleSchemeUrl(context, url)) {
						Toast.makeText(context, "无效的广告跳转链接", Toast.LENGTH_SHORT).show();
					}
				} else {
					url = wrapWapUrl(context, url, zone_id, "0");
					HHCCordova.startCommonWebActivity(context, url, null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
