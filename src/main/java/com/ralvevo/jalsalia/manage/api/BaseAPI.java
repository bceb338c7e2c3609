/*
 * Shared HTTP layer for the API classes. Subclasses build a URL or a parameter map and call doGet
 * or doPost, which run a blocking AQuery request and return the trimmed body as a String. The
 * short overloads fill in a 15000 ms timeout and one retry, while the two-string overloads hand
 * the work to HttpClientUtils instead. Every AQuery request increments the static request_num on
 * entry and decrements it in finally. Any non-200 reply becomes a NetworkErrorException, which is
 * logged and rethrown like every other failure.
 */
package com.ralvevo.jalsalia.manage.api;

import android.net.Proxy;

import com.ralvevo.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.common.Config;
import com.prisavia.jalsalia.exception.NetworkErrorException;
import com.jalsalia.sdk.util.MyLog;
import com.prisavia.jalsalia.util.Utils;
import com.ralvevo.jalsalia.util.http.HttpClientUtils;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.util.AQUtility;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

public class BaseAPI {

	/**
	 * Given in milliseconds to AjaxCallback.timeout, so 15000 limits a request to 15 seconds.
	 */
	public final static int REQUEST_TIMEOUT = 15000;

	/**
	 * Number of AQuery requests currently running. It is static, so one count is shared by every
	 * subclass, and atomic, because calls may run on several threads at once.
	 */
	public static AtomicInteger request_num = new AtomicInteger();

	/**
	 * This overload and the matching doPost bypass AQuery, so they skip request_num, the proxy
	 * setup and the fixed headers below.
	 */
	protected String doGet(String url, String code) throws Exception {
		HttpClientUtils httpClientUtils = new HttpClientUtils();
		return httpClientUtils.doGet(url, code);
	}

	protected String doPost(String url, String code, String jsonParam) throws Exception {
		HttpClientUtils httpClientUtils = new HttpClientUtils();
		return httpClientUtils.doPost(url, code, jsonParam);
	}

	/**
	 * Default GET with a 15000 ms timeout and a retry count of 1.
	 */
	protected String doGet(String reqURL) throws Exception {
		return doGet(reqURL, BaseAPI.REQUEST_TIMEOUT, 1);
	}
	
	protected String doPost(String reqURL, TreeMap<String, String> treeMap) throws Exception {
		return doPost(reqURL, treeMap, BaseAPI.REQUEST_TIMEOUT, 1);
	}

	/**
	 * 重载HttpClientUtils.doGet
	 * @param reqURL
	 * @param timeOut
	 * @param retry
	 * @return
	 * @throws Exception
	 */
	protected String doGet(String reqURL, int timeOut, int retry) throws Exception {
		// The count goes up before anything can throw, and finally undoes it on every exit path,
		// so a failed request still leaves it balanced.
		request_num.incrementAndGet();
		AQuery aq = null;
		try {
			String resPonse = null;
			if (Config.DEBUG) {
				MyLog.info(HttpClientUtils.class, " reqURL : " + reqURL);
			}
			// A new AQuery bound to the application context is created for each call and dismissed
			// in finally.
			aq = new AQuery(BaseApplication.getInstance());
			AjaxCallback<String> cb = new AjaxCallback<String>();
			// On a WAP connection, the request goes through the system's default proxy host and
			// port.
			if (HttpClientUtils.isWap()) {
				String defaultHost = Proxy.getDefaultHost();  
				int defaultPort = Proxy.getDefaultPort();
				cb.proxy(defaultHost, defaultPort);
			}
			// max-age=0 asks caches to revalidate. The same browser-style User-Agent, zh-cn
			// language and gzip encoding headers are sent on every call.
			cb.header("Cache-Control", "max-age=0");
			cb.header("Accept-Language", "zh-cn");
			cb.header("User-Agent",
					"Mozilla/5.0 (iPad; CPU OS 6_1 like Mac OS X) AppleWebKit/536.26 (KHTML, like Gecko) Version/6.0 Mobile/10B141 Safari/8536.25");
			cb.header("Accept-Encoding", "gzip, deflate");
			// The timeout and retry count are passed straight to AQuery.
			cb.timeout(timeOut);
			cb.retry(retry);
			cb.url(reqURL).type(String.class);
			// sync blocks the calling thread until the callback has a status and a result.
			aq.sync(cb);
			MyLog.info(HttpClientUtils.class, " cb.getStatus() : " + cb.getStatus());
			// Any code other than 200 throws, so a 404 reply becomes a NetworkErrorException with
			// the message "http status:404". The catch below logs it and rethrows it.
			if (cb.getStatus().getCode() != 200) {
				throw new NetworkErrorException("http status:" + cb.getStatus().getCode());
			}
			resPonse = cb.getResult();
			// Leading and trailing whitespace is stripped before the body is returned.
			resPonse = resPonse.trim();
			if (Config.DEBUG) {
				MyLog.info(HttpClientUtils.class, " resPonse : " + resPonse);
			}
			return resPonse;
		} catch (Exception ex) {
			// Each failure is logged, then rethrown unchanged, so callers still see the original
			// exception type.
			AQUtility.debug(ex);
			MyLog.error(HttpClientUtils.class, " Exception : " + ex.getMessage());
			throw ex;
		} finally {
			// aq is still null if an exception occurs before it is built, which is why it is
			// checked before dismiss.
			if (!Utils.isNull(aq)) aq.dismiss();
			request_num.decrementAndGet();
		}
	}

	/**
	 * 重载HttpClientUtils.doPost
	 * @param reqURL
	 * @param reqParam
	 * @param timeOut
	 * @param retry
	 * @return
	 * @throws Exception
	 */
	protected String doPost(String reqURL, TreeMap<String, String> reqParam, int timeOut, int retry) throws Exception {
		request_num.incrementAndGet();
		AQuery aq = null;
		try {
			String resPonse = null;
			if (Config.DEBUG) {
				MyLog.info(HttpClientUtils.class, " reqURL : " + reqURL);
			}
			aq = new AQuery(BaseApplication.getInstance());
			AjaxCallback<String> cb = new AjaxCallback<String>();
			if (HttpClientUtils.isWap()) {
				String defaultHost = Proxy.getDefaultHost();  
				int defaultPort = Proxy.getDefaultPort();
				cb.proxy(defaultHost, defaultPort);
			}
			cb.header("Cache-Control", "max-age=0");
			cb.header("Accept-Language", "zh-cn");
			cb.header("User-Agent",
					"Mozilla/5.0 (iPad; CPU OS 6_1 like Mac OS X) AppleWebKit/536.26 (KHTML, like Gecko) Version/6.0 Mobile/10B141 Safari/8536.25");
			cb.header("Accept-Encoding", "gzip, deflate");
			cb.timeout(timeOut);
			cb.retry(retry);
			// Entries come out of the TreeMap in key order and become request params. Setting
			// params makes AQuery send the request as a POST.
			for (Iterator<Map.Entry<String, String>> iterator = reqParam.entrySet().iterator(); iterator
					.hasNext();) {
				Map.Entry<String, String> entry = iterator.next();
				if (entry != null)
					cb.param(entry.getKey(), entry.getValue());
			}
			cb.url(reqURL).type(String.class);
			aq.sync(cb);
			MyLog.info(HttpClientUtils.class, " cb.getStatus() : " + cb.getStatus());
			if (cb.getStatus().getCode() != 200) {
				throw new NetworkErrorException("http status:" + cb.getStatus().getCode());
			}
			resPonse = cb.getResult();
			resPonse = resPonse.trim();
			if (Config.DEBUG) {
				MyLog.info(HttpClientUtils.class, " resPonse : " + resPonse);
			}
			return resPonse;
		} catch (Exception ex) {
			AQUtility.debug(ex);
			MyLog.error(HttpClientUtils.class, " Exception : " + ex.getMessage());
			throw ex;
		} finally {
			if (!Utils.isNull(aq)) aq.dismiss();
			request_num.decrementAndGet();
		}
	}

}
