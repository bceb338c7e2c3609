/*
 * Routes advertisement and scheme links to the right screen and prepares web addresses for the ad
 * web page. A plain web address goes through wrapWapUrl: removeUrlParameters strips the known
 * tracking keys, then wrapWapParameters appends fresh values from a WapParam filled with session,
 * display, network and zone data. Links with the vsshangou scheme are handled in order: ThemeGoods
 * opens the product street, Active opens an allowed web page, and anything else goes to Cordova.
 * handleADUrlJump dispatches on the item's gomethod, and advertUrlJump(Context, String, String,
 * String) does the final web or scheme launch.
 */
package com.prisavia.jalsalia.webview.supportadvert;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.prisavia.jalsalia.config.AppConfig;
import com.prisavia.jalsalia.productdetail.ProductDetail;
import com.prisavia.jalsalia.ui.activity.ThematicStreetProductsActivity;
import com.prisavia.jalsalia.webview.WebViewConfig;
import com.prisavia.jalsalia.webview.ZdCordova;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.cordova.Cordova;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.session.Session;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.client.utils.URLEncodedUtils;

public class SupportAdvertUtils {
	/**
	 * Group 1 is the separator ("?" or one or more "&"), group 2 is the key up to the first "=",
	 * and group 3 is the value up to the next "&", which may be empty.
	 */
	static final String URL_PARAMS_PATTERN = "(\\?|&+)(.+?)=([^&]*)";
	/**
	 * Keys dropped by removeUrlParameters because wrapWapParameters appends them again. zone_id
	 * and is_preload are not in this list.
	 */
	static final List<String> knownParams = Arrays.asList("width", "height", "area_id",
			"net", "vipruid", "app_name", "source", "client", "warehouse", "app_version", "mars_cid", "newcustomer");//移除这些参数，之后会重新添加

	public SupportAdvertUtils() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}

	/**
	 * wap服务支持广告</br>
	 * <b>参数url, url格式必须为合法格式</b>
	 * @param context
	 * @param url
	 * @param zoneId
	 * @param isPreload
	 * @return
	 */
	public static String wrapWapUrl(Context context,String url,String zoneId,String isPreload ){
		// An empty or null url is returned unchanged. Otherwise the known keys are removed first,
		// so each one appears once after wrapping.
		if (!TextUtils.isEmpty(url)) {
			url = removeUrlParameters(url);
			// This default area id is used unless AppConfig.WAREHOUSE_KEY is non-empty.
			String areaId = "104104";
			if (!TextUtils.isEmpty(AppConfig.WAREHOUSE_KEY)) {
				areaId = AppConfig.WAREHOUSE_KEY;
			}
			WapParam param = new WapParam();
			param.setUser_id(Session.getUserEntity().getUserId());
			param.setArea_id(areaId);
			param.setWidth(AndroidUtils.getDisplayWidth());
			param.setHeight(AndroidUtils.getDisplayHeight());
			param.setNet(Utils.getNetWorkType(context));
			// Null becomes "" so the appended query reads "zone_id=" rather than "zone_id=null",
			// because StringBuilder.append writes "null" for a null String.
			zoneId  = zoneId == null? "":zoneId;
			param.setZone_id(zoneId);
			isPreload = isPreload == null? "":isPreload;
			param.setIs_preload(isPreload);
			url = wrapWapParameters(url, param);
		}
		return url;
	}
	
	public static boolean checkUrlValid(String url){
		boolean isValid = true;
		if(TextUtils.isEmpty(url)){
			isValid = false;
		}else {
			// The address is parsed only on Jelly Bean and older. On newer systems any non-empty
			// url counts as valid. A parse IllegalArgumentException is also logged and reported to
			// Bugly.
			if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.JELLY_BEAN) { 
				try {
					URI uri = new URI(url);
					URLEncodedUtils.parse(uri, (String) null);
				} catch (URISyntaxException e) {
					isValid = false;
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					BuglyLog.e("buglylog","checkUrlValid url="+ url);
					CrashReport.postCatchedException(e);
					isValid = false;
					e.printStackTrace();
				}
			}
		}
		return isValid;
	}

	/**
	 * 在url增加参数
	 * <b>参数url, url格式必须为合法格式</b>
	 * @return
	 */
	public static String wrapWapParameters(String url, WapParam param){
		if(!TextUtils.isEmpty(url)){
			StringBuilder urlBuilder = new StringBuilder();
			urlBuilder.append(url);
			if(url.indexOf("?") < 0 ){
				urlBuilder.append("?");
			}
			urlBuilder.append("&width=").append(param.getWidth());
			urlBuilder.append("&height=").append(param.getHeight());
			urlBuilder.append("&area_id=").append(param.getArea_id());
			urlBuilder.append("&net=").append(param.getNet());
			urlBuilder.append("&vipruid=").append(param.getUser_id());
			urlBuilder.append("&app_name=").append(param.getApp_name());
			urlBuilder.append("&source=").append(param.getSource());
			urlBuilder.append("&warehouse=").append(param.getWarehouse());
			urlBuilder.append("&app_version=").append(param.getApp_version());
			urlBuilder.append("&client=").append(param.getClient());
			urlBuilder.append("&mars_cid=").append(param.getMars_cid());
			urlBuilder.append("&zone_id=").append(param.getZone_id());
			urlBuilder.append("&is_preload=").append(param.getIs_preload());
			url = urlBuilder.toString();
		}
		return url;
	}

	/**
	 * 移除url中已知的参数 <b>需要在增加默认参数之前调用</b>
	 *
	 * @param url
	 * @return
	 */
	private static String removeUrlParameters(String url) {
		if(url != null){
			int hasParameter = url.indexOf("?");
			if(hasParameter > 0 && hasParameter != url.length() - 1){
				String first = new String(url.substring(0, hasParameter + 1));
				Pattern p = Pattern.compile(URL_PARAMS_PATTERN);
				Matcher m = p.matcher(url.trim());
				StringBuilder sb = new StringBuilder(first);
				while (m.find()) {
					String key = m.group(2);
					String value = m.group(3);
					if(!knownParams.contains(key) && !TextUtils.isEmpty(value)){
						sb .append(key).append("=").append(value).append("&");
					}
				}
				// Only a trailing "&" is removed. If every pair was dropped, the string ends in
				// "?" and lastIndexOf returns -1, so nothing is deleted.
				int end = sb.lastIndexOf("&");
				if (end == sb.length() - 1) {
					sb.deleteCharAt(end);
				}
				url = sb.toString();
			}
		}
		return url;
	}


	/**
	 * 处理首页广告跳转
	 *
	 * @param context
	 * @param adDataItem
	 */
	public static void handleADUrlJump(Context context, AdvertisementItem adDataItem) {
		// adDataItem must be non-null. Method 2 is an ad link, 4 opens a product detail with the
		// trimmed url, and 5 opens the url with ACTION_VIEW and CLEAR_TOP. Other values, and any
		// exception in 4 or 5, do nothing.
		switch (adDataItem.gomethod) {
			case 2:
				advertUrlJump(context, adDataItem.url,
						"" + adDataItem.zone_id, adDataItem);
				break;
			case 4:
				try {
					if (adDataItem.url != null && !TextUtils.isEmpty(adDataItem.url)) {
						String url = adDataItem.url.trim();
						ProductDetail.startMe(context, url, null, false, 2);
					}
				} catch (Exception e) {
				}
				break;
			case 5:
				try {
					if (adDataItem.url != null && !TextUtils.isEmpty(adDataItem.url)) {
						String url = adDataItem.url;
						Uri uri = Uri.parse(url);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(intent);
					}
				} catch (Exception e) {
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 广告跳转
	 */
	public static void advertUrlJump(Context context, String mUrl, String mZoneId, AdvertisementItem adDataItem) {
		if (!TextUtils.isEmpty(mUrl)) {
			try {
				// A ThemeGoods scheme link is opened here with the ad item attached. If the
				// address fails to parse, the error is printed and the plain overload below still
				// runs, with bannerid turned into the activity id.
				URI uri = URI.create(mUrl.trim());
				if (handleThemeGoodsJump(context, adDataItem, uri)) {
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		advertUrlJump(context, mUrl, mZoneId, adDataItem.bannerid + "");
	}

	/**
	 * 广告跳转
	 */
	public static void advertUrlJump(Context context, String mUrl, String mZoneId, String actId) {
		boolean isJump = false;
		if (!TextUtils.isEmpty(mUrl)) {
			try {
				URI uri = URI.create(mUrl.trim());
				// A vsshangou link goes only to Cordova with source "2". If Cordova does not
				// handle it, a toast reports an invalid link.
				if (!TextUtils.isEmpty(uri.getScheme()) && "vsshangou".equals(uri.getScheme())) {
					boolean isSchemeJump = Cordova.handleSchemeUrlAddFrom(context, mUrl, "2", mZoneId, 1);
					if (isSchemeJump) {
						isJump = true;
					}
					if (!isJump) {
						ToastUtils.showToast("无效的广告跳转链接");
					}
				} else {
					// Any other scheme is treated as a web page. It is wrapped with is_preload "0"
					// and opened in the common web activity with no title, with needpop, act_id
					// and zone_id passed as extras.
					mUrl = wrapWapUrl(context, mUrl, mZoneId, "0");
					Intent intent = ZdCordova.getCommonWebIntent(context, mUrl, null);
					if (intent != null) {
						intent.putExtra("needpop", getNeedPop(mUrl));
						intent.putExtra("act_id", actId);
						intent.putExtra("zone_id", mZoneId);
						context.startActivity(intent);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 浏览器跳转
	 */
	public static boolean handleBrowserUrlJump(Context context, String url, String zoneId) {
		boolean isJump = false;
		if (!TextUtils.isEmpty(url)) {
			try {
				URI uri = URI.create(url.trim());
				// Only vsshangou links are handled, in this order: Active filter, ThemeGoods, then
				// Cordova. The method returns false for other schemes, for empty input, and for
				// addresses that fail to parse, so the caller can handle them instead.
				if (!TextUtils.isEmpty(uri.getScheme()) && "vsshangou".equals(uri.getScheme())) {
					if (handleActiveFilterJump(context, uri)) {
						isJump = true;
					} else if (handleThemeGoodsJump(context, null, uri)) {
						isJump = true;
					} else {
						// 处理Schema方式跳转
						boolean isSchemeJump = Cordova.handleSchemeUrlAddFrom(
								context, url, "2", zoneId, 1);
						if (isSchemeJump) {
							isJump = true;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isJump;
	}

	private static boolean handleThemeGoodsJump(Context context, AdvertisementItem adDataItem, URI uri) {
		boolean isJump = false;
		// Requires the vsshangou scheme and exactly the authority "ThemeGoods". The brandId query
		// value is passed on, and adDataItem may be null when the call comes from the browser
		// path.
		if (uri.getScheme() != null && "vsshangou".equals(uri.getScheme())) {
			String authority = uri.getAuthority();
			if ("ThemeGoods".equals(authority)) {

				String brandId = WebViewConfig.getParmByName(uri, "brandId");
				ThematicStreetProductsActivity.startMe(context, brandId, adDataItem);
				isJump = true;
			}
		}
		return isJump;
	}

	/*********************************** webview跳转 ********************************************/
	/**
	 * 主会场跳转( 其他页面需要主会场做操作例如筛选)
	 *
	 * @param uri
	 * @return
	 */
	public static boolean handleActiveFilterJump(Context context, URI uri) {
		boolean isJump = false;
		String authority = uri.getAuthority();
		String url = WebViewConfig.getParmByName(uri, "url");
		// The nested url parameter must be non-empty and its host must be one of the three listed
		// domains or a subdomain of one. Only then is it opened as a web page with an empty title.
		if (authority.equals("Active") && !TextUtils.isEmpty(url)
				&& (isHostInDomain(url, "synerel.com") || isHostInDomain(url, "vipstatic.com") || isHostInDomain(url, "vipday.com"))) {
			Cordova.startCommonWebActivity(context, url, "");
			isJump = true;
		}
		return isJump;
	}

	private static boolean isHostInDomain(String url, String domain) {
		String host = Uri.parse(url.trim()).getHost();
		if (TextUtils.isEmpty(host)) {
			return false;
		}
		host = host.toLowerCase(Locale.US);
		// The leading dot makes "m.synerel.com" match "synerel.com" but not "xvip.com". Lowercasing with
		// Locale.US keeps the comparison independent of the device locale.
		return host.equals(domain) || host.endsWith("." + domain);
	}

	private static boolean getNeedPop(String mUrl) {
		// Plain substring check on the wrapped address. A null url gives false.
		return mUrl != null && mUrl.contains("needpop=1");
	}

}
