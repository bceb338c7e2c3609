/*
 * Runs blocking HTTP GET, POST and DELETE requests through AQuery and returns the trimmed response
 * body. Each request goes through the same steps: an optional WAP proxy, a timeout and retry
 * count, an OAuth-style Authorization header carrying a signature built from the parameters with
 * the SDK token secret, and a blocking sync call. In the finally block the AQuery instance is
 * dismissed and, on sampled devices, the call's service name, status and duration are logged. The
 * instance overloads fill in the default timeout and one retry, then delegate to the static
 * methods.
 */
package com.jalsalia.sdk.middleware.api;

import android.content.Context;
import android.net.Proxy;
import android.text.TextUtils;
import android.util.Log;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.util.AQUtility;
import com.jalsalia.sdk.exception.NetworkErrorException;
import com.jalsalia.sdk.exception.NotConnectionException;
import com.jalsalia.sdk.util.MyLog;
import com.jalsalia.sdk.util.SdkConfig;
import com.jalsalia.sdk.util.Utils;
import com.jalsalia.sdk.viplog.CpApi;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class BaseAPI {
	
	public static final String API_LOG_TAG = "API_LOG";
	public static int TEST_TIME = 0;
	public static final int REQUEST_TIMEOUT = 15000;
	/**
	 * Service names whose sampled timings are also submitted through CpApi; sendApiLog checks
	 * membership here, so a name must match exactly to be reported.
	 */
	public static Set<String> API_LOG_SERVICES = new HashSet<String>(20);
	
	/** app SYS, system current running context */
	protected Context context;
	
	static {
		// Entries are separated by commas only, so a space after a comma would become part of the
		// next service name.
		String services = "/vips-mobile/rest/operation/startup/v1,mobile.brand.list.get,jalsalia.brand.productsnew.get,jalsalia.brand.cat.get,/vips-mobile/rest/goods/detail/v1,jalsalia.product.skuStock.get,jalsalia.shop.cart.apiAdd,platform_multsupplier_cart_get,jalsalia.user.addresses.get,mobile.user.cart.settlement,mobile.pay.paymentandpaytips.get,jalsalia.shop.order.add,platform.mobile.order.pay,platform_dragonactivity_user_login,platform_dragonactivity_user_register,jalsalia.user.orders.get2,jalsalia.user.order.get";
		API_LOG_SERVICES.addAll(Arrays.asList(services.split(",")));
	}

	public BaseAPI(Context context) {
		this.context = context;
	}
	
	/**
	 * The charset argument plays no part here; the call goes to the two-argument doGet.
	 */
	protected String doGet(Context context, String reqURL, final String charSet) throws Exception {
		return doGet(context, reqURL);
	}
	
	/**
	 * Uses a 15000 ms timeout and one retry.
	 */
	public String doGet(Context context, String reqURL) throws Exception {
		return doGet(context,  reqURL, REQUEST_TIMEOUT, 1);
	}
	
	public String doPost(Context context, String reqURL, TreeMap<String, String> data) throws Exception {
		return doPost(context, reqURL, data, REQUEST_TIMEOUT, 1);
	}
	
	public String doDelete(Context context, String reqURL, TreeMap<String, String> data) throws Exception {
		return doDelete(context, reqURL, data, REQUEST_TIMEOUT, 1);
	}
	
	/**
	 * Returns the trimmed body only for status 200; any other status returns null rather than
	 * throwing. Throws NotConnectionException before building a request when no network is
	 * available.
	 */
	public static String doGet(Context context, String reqURL, Map<String, String> headers, int timeout, int retry) throws Exception{
		long apiStart = System.currentTimeMillis();
		String reqResult = null;
		AQuery aq = null;
		// Stays 0 if an exception is thrown before a status is read, so the sampled log reports
		// status 0 for such failures.
		int statuCode = 0;
		try {
		    if (!Utils.isNetworkAvailable(context)){
		    	throw new NotConnectionException();
		    }
			if (SdkConfig.self().isDebug()) {
				MyLog.info(BaseAPI.class, " reqURL : " + reqURL);
			}
			aq = new AQuery(context);
			//显示运行的配置日志到Logcat
			Log.i("vip", " reqURL : " + reqURL);
			AjaxCallback<String> cb = new AjaxCallback<String>();
			// In WAP mode, routes the request through the system default proxy host and port.
			if(Utils.isWap()) {
				cb.proxy(Proxy.getDefaultHost(), Proxy.getDefaultPort());
			}
			cb.timeout(timeout);
			cb.retry(retry);
			cb.url(reqURL).type(String.class);
			// The signature comes from the query parameters in the URL; no header is added when it
			// is null.
			String api_sign = Utils.getUrlParamsSign(context,reqURL, SdkConfig.self().getTokenSecret());
			if(api_sign!=null){
				String apisignKey = "api_sign";
				// The neptune gateway expects the key "apiSign", so the header is "OAuth
				// apiSign=<sign>"; every other URL gets "OAuth api_sign=<sign>".
				if(reqURL.contains("http://gateway-api.example/neptune")){
					apisignKey = "apiSign";
				}
				cb.header("Authorization", "OAuth " + apisignKey + "=" + api_sign);
			}
			// Blocks the calling thread until the request finishes or the timeout and retries run
			// out.
			aq.sync(cb);
			MyLog.info(BaseAPI.class, " cb.getStatus() : " + cb.getStatus());
			statuCode = cb.getStatus().getCode();
			if (cb.getStatus().getCode() == 200) {
				reqResult = cb.getResult().trim();
				if (SdkConfig.self().isDebug()) {
					MyLog.info(BaseAPI.class, " resPonse : " + reqResult);
				}
			}
			//显示运行的配置结果日志到Logcat
			Log.i("vip", " resPonse : " + reqResult);
			return reqResult;
		} catch (Exception e) {
			AQUtility.debug(e);
			MyLog.error(BaseAPI.class, " Exception : " + e.getMessage());
			throw e;
		}finally {
			// The finally block runs on both success and failure, so failed calls are dismissed
			// and sampled too.
			if (!Utils.isNull(aq)) {
				aq.dismiss();
			}
			if (BaseAPI.hitSample()) {
				String service = Utils.getService(reqURL, null, false);
				BaseAPI.sendApiLog(service, apiStart, statuCode, context);
			}
		}
	}
	
	public static String doGet(Context context, String reqURL, int timeout, int retry) throws Exception{
		return doGet(context, reqURL, null, timeout, retry);
	}
	
	/**
	 * Unlike doGet, this skips the network check and throws NetworkErrorException on any status
	 * other than 200. data must not be null, because it is both signed and iterated.
	 */
	public static String doPost(Context context, String reqURL, TreeMap<String, String> data, Map<String, String> headers, int timeout, int retry) throws Exception {
		long apiStart = System.currentTimeMillis();
		String reqResult = null;
		AQuery aq = null;
		int statuCode = 0;
		try {
			if (SdkConfig.self().isDebug()) {
				MyLog.info(BaseAPI.class, " reqURL : " + reqURL);
			}
			aq = new AQuery(context);
			AjaxCallback<String> cb = new AjaxCallback<String>();
			if(Utils.isWap()) {
				cb.proxy(Proxy.getDefaultHost(), Proxy.getDefaultPort());
			}
			// The signature is computed over the form map, not the URL.
			String api_sign = Utils.getMapParamsSign(context,data, SdkConfig.self().getTokenSecret());
			if(api_sign!=null){
				String apisignKey = "api_sign";
				if(reqURL.contains("http://gateway-api.example/neptune")){
					apisignKey = "apiSign";
				}
				cb.header("Authorization", "OAuth " + apisignKey + "=" + api_sign);
			}
			cb.timeout(timeout);
			cb.retry(retry);
			// Each entry becomes a form parameter; once parameters are set, AQuery sends the
			// request as a POST.
			for (Map.Entry<String, String> entry : data.entrySet()) {
				if(entry != null) {
					cb.param(entry.getKey(), entry.getValue());
				}
			}		
			cb.url(reqURL).type(String.class);
			aq.sync(cb);
			MyLog.info(BaseAPI.class, " cb.getStatus() : " + cb.getStatus());
			statuCode = cb.getStatus().getCode();
			if (cb.getStatus().getCode()==200) {
				reqResult = cb.getResult().trim();
				if (SdkConfig.self().isDebug()) {
					MyLog.info(BaseAPI.class, " resPonse : " +reqResult);
				}
			} else {
				throw new NetworkErrorException("http status:" + cb.getStatus().getCode());
			}
		} catch (Exception e) {
			AQUtility.debug(e);
			MyLog.error(BaseAPI.class, " Exception : " + e.getMessage());
			throw e;
		} finally {
			if (!Utils.isNull(aq)) {
				aq.dismiss();
			}
			if (BaseAPI.hitSample()) {
				// The form map is passed along so the service name can be resolved from the POST
				// data.
				String service = Utils.getService(reqURL, data, true);
				BaseAPI.sendApiLog(service, apiStart, statuCode, context);
			}
		}
		return reqResult;
	}
	
	public static String doPost(Context context, String reqURL, TreeMap<String, String> data, int timeout, int retry) throws Exception {
		return doPost(context, reqURL, data, null, timeout, retry);
	}


	/**
	 * Behaves like doGet: checks the network first and returns null on any status other than 200.
	 * The data map is not signed or sent.
	 */
	public static String doDelete(Context context, String reqURL, TreeMap<String, String> data, Map<String, String> headers, int timeout, int retry) throws Exception {
		long apiStart = System.currentTimeMillis();
		String reqResult = null;
		AQuery aq = null;
		int statuCode = 0;
		try {
			if (!Utils.isNetworkAvailable(context)){
				throw new NotConnectionException();
			}
			if (SdkConfig.self().isDebug()) {
				MyLog.info(BaseAPI.class, " reqURL : " + reqURL);
			}
			aq = new AQuery(context);
			//显示运行的配置日志到Logcat
			Log.i("vip", " reqURL : " + reqURL);
			AjaxCallback<String> cb = new AjaxCallback<String>();
			if(Utils.isWap()) {
				cb.proxy(Proxy.getDefaultHost(), Proxy.getDefaultPort());
			}
			// HTTP DELETE
			cb.method(2);
			cb.timeout(timeout);
			cb.retry(retry);
			cb.url(reqURL).type(String.class);
			// Signed from the URL like GET, but the header key is always "api_sign", even for the
			// neptune gateway.
			String api_sign = Utils.getUrlParamsSign(context,reqURL, SdkConfig.self().getTokenSecret());
			if(api_sign!=null){
				cb.header("Authorization", "OAuth api_sign="+ api_sign);
			}
			aq.sync(cb);
			MyLog.info(BaseAPI.class, " cb.getStatus() : " + cb.getStatus());
			statuCode = cb.getStatus().getCode();
			if (cb.getStatus().getCode() == 200) {
				reqResult = cb.getResult().trim();
				if (SdkConfig.self().isDebug()) {
					MyLog.info(BaseAPI.class, " resPonse : " + reqResult);
				}
			}
			//显示运行的配置结果日志到Logcat
			Log.i("vip", " resPonse : " + reqResult);
			return reqResult;
		} catch (Exception e) {
			AQUtility.debug(e);
			MyLog.error(BaseAPI.class, " Exception : " + e.getMessage());
			throw e;
		}finally {
			if (!Utils.isNull(aq)) {
				aq.dismiss();
			}
			if (BaseAPI.hitSample()) {
				String service = Utils.getService(reqURL, null, false);
				BaseAPI.sendApiLog(service, apiStart, statuCode, context);
			}
		}
	}

	public static String doDelete(Context context, String reqURL, TreeMap<String, String> data, int timeout, int retry) throws Exception {
		return doDelete(context, reqURL, data, null, timeout, retry);
	}
	
	/**
	 * Logs the elapsed time from apiStart to now together with the network type; an empty service
	 * name skips both the log and the CpApi report.
	 */
	private static void sendApiLog(String service, long apiStart, int status, Context context) {
		if (!TextUtils.isEmpty(service)) {
			long response_time = System.currentTimeMillis();
			String netWorkType = Utils.getNetWorkType(context);
			MyLog.info(API_LOG_TAG, String.format("service: %s, status: %s, cost: %s ms., network: %s", service, status, (response_time - apiStart), netWorkType));
			// Only services listed in API_LOG_SERVICES are reported through CpApi.
			if ((service != null) && (service.length() > 0) && API_LOG_SERVICES.contains(service)) {
				CpApi.summit(service, netWorkType, apiStart, response_time, status);
			}
		}
	}

	/**
	 * Puts about 11% of devices in the sample, chosen by the hash of the mid; without a mid
	 * nothing is sampled. The result is the same on every call for a given mid.
	 */
	public static boolean hitSample() {
		String mid = SdkConfig.self().getMid();
		if (!TextUtils.isEmpty(mid)) {
			int value = mid.hashCode();
			// Buckets 0 to 10 pass: a hash of 507 gives 7 and is sampled, while -1234 gives 34 and
			// is not.
			if ((Math.abs(value) % 100) <= 10) {
				return true;
			}
		}
		return false;
	}
}
