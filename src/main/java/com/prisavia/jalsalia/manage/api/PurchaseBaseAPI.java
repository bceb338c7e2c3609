/*
 * Runs blocking HTTP requests for subclasses and returns the response body as text. The overloads
 * that take a charset hand the call to HttpClientUtils. The others build an AQuery AjaxCallback
 * with fixed headers, an optional WAP proxy, a timeout and a retry count, then run it
 * synchronously. The URL-only and map-only overloads use REQUEST_TIMEOUT with one retry. On the
 * AQuery path, any status other than 200 becomes a NetworkErrorException, and every exception is
 * logged and rethrown. request_num counts AQuery requests still in flight across all instances.
 */
package com.prisavia.jalsalia.manage.api;

import android.net.Proxy;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.util.AQUtility;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.common.Config;
import com.prisavia.jalsalia.exception.NetworkErrorException;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.http.HttpClientUtils;
import com.prisavia.jalsalia.util.log.MyLog;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

public class PurchaseBaseAPI {


	/**
	 * Milliseconds, so 15 * 1000 = 15000; the short overloads pass it to cb.timeout.
	 */
	public static final int  REQUEST_TIMEOUT  =  15*1000;


	/**
	 * Static and atomic, so it is one count shared by every instance and thread. It goes up on
	 * entry to the AQuery methods and down in their finally blocks, so it returns to its earlier
	 * value even when a request throws.
	 */
	public static AtomicInteger request_num = new AtomicInteger();




	/**
	 * Goes through HttpClientUtils instead of AQuery, so request_num, the custom headers and the
	 * status-200 check do not apply here.
	 */
	protected String doGet(String url, String charset) throws Exception {
		HttpClientUtils client = new HttpClientUtils();
		return client.doGet(url, charset);

	}


	protected String doPost(String url, String charset, String data)throws Exception {
		HttpClientUtils client = new HttpClientUtils();
		return client.doPost(url, charset, data);


	}

	/**
	 * Same as calling doGet(url, 15000, 1).
	 */
	protected String doGet(String url) throws Exception {
		return this.doGet(url,REQUEST_TIMEOUT,1);

	}


	protected String doPost(String url, TreeMap<String, String> paramMap)	throws Exception {
		return this.doPost(url, paramMap,REQUEST_TIMEOUT,1);

	}


	/**
	 * The caller's thread waits for aq.sync to finish. A network error, a timeout or a non-200
	 * status surfaces as a thrown exception, never as an empty return.
	 */
	protected String doGet(String url,int timeout,int retry)  throws Exception {

		String resPonse = "";
		AQuery aq = null;
		// Incremented before the try so that the decrement in finally always has a matching
		// increment.
		request_num.incrementAndGet();
		try {

			if (Config.DEBUG) {
				MyLog.info(HttpClientUtils.class, " reqURL : " + url);

			}
            aq = new AQuery(BaseApplication.getInstance());
            AjaxCallback<String> cb = new AjaxCallback<String>();
			// When HttpClientUtils reports a WAP connection, the request goes through the system
			// default proxy host and port.
			if(HttpClientUtils.isWap()){
				cb.proxy(Proxy.getDefaultHost(), Proxy.getDefaultPort());
			}

            // doPost sends the same header set, so change both methods together.
            cb.header("Cache-Control", "max-age=0");
            cb.header("Accept-Language", "zh-cn");
            cb.header("User-Agent", "Mozilla/5.0 (iPad; CPU OS 6_1 like Mac OS X) AppleWebKit/536.26 (KHTML, like Gecko) Version/6.0 Mobile/10B141 Safari/8536.25");
            cb.header("Accept-Encoding", "gzip, deflate");
            cb.timeout(timeout);
			cb.retry(retry);
            cb.url(url).type(String.class);

            aq.sync(cb);
			MyLog.info(HttpClientUtils.class," cb.getStatus() : " + cb.getStatus());
            // Only exactly 200 counts as success; any other code, other 2xx codes included, is
            // thrown as NetworkErrorException and then logged and rethrown by the catch below.
            if (cb.getStatus().getCode()!= 200) {
				
				 throw new NetworkErrorException("http status:"+cb.getStatus().getCode());
			}
            resPonse = cb.getResult().trim();

			if (Config.DEBUG) {
				MyLog.info(HttpClientUtils.class, " resPonse : " + resPonse);
			}
		} catch (Exception e) {
			// The same exception object is rethrown, so callers see its original type and message.
			AQUtility.debug(e);
			MyLog.error(HttpClientUtils.class, " Exception : " + e.getMessage());
    		throw e;

		}

		finally {
			// aq is still null if creating AQuery threw, so dismiss is only called on an instance
			// that exists.
			if(!Utils.isNull(aq)){
				aq.dismiss();
			}

			request_num.decrementAndGet();

		}
		
		return resPonse;
		

	}


	/**
	 * Sends dataMap as form parameters. Because it is a TreeMap, parameters are added in ascending
	 * key order. Timeouts, retries and the 200 check behave as in doGet.
	 */
	protected String doPost(String url, TreeMap<String, String> dataMap,int timeout,int retry) throws Exception {

		AQuery aq = null;

		String resPonse = "";
		request_num.incrementAndGet();
		try {

			if (Config.DEBUG) {
				MyLog.info(HttpClientUtils.class, " reqURL : " + url);
							
			}
            aq = new AQuery(BaseApplication.getInstance());
            AjaxCallback<String> cb = new AjaxCallback<String>();
			if(HttpClientUtils.isWap()){
				cb.proxy(Proxy.getDefaultHost(), Proxy.getDefaultPort());
			}

            cb.header("Cache-Control", "max-age=0");
            cb.header("Accept-Language", "zh-cn");
            cb.header("User-Agent", "Mozilla/5.0 (iPad; CPU OS 6_1 like Mac OS X) AppleWebKit/536.26 (KHTML, like Gecko) Version/6.0 Mobile/10B141 Safari/8536.25");
            cb.header("Accept-Encoding", "gzip, deflate");
            cb.timeout(timeout);
			cb.retry(retry);
            Iterator<Map.Entry<String, String>> iterator = dataMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                // Null entries are skipped instead of added as parameters.
                if(entry !=null){
                    cb.param(entry.getKey(), entry.getValue());
                }
            }

            // With params set on the callback, AQuery sends the request as a POST carrying these
            // form fields.
            cb.url(url).type(String.class);

            aq.sync(cb);
			MyLog.info(HttpClientUtils.class," cb.getStatus() : " + cb.getStatus());

			 if (cb.getStatus().getCode()!= 200) {

				 throw new NetworkErrorException("http status:"+cb.getStatus().getCode());
			 }
            resPonse = cb.getResult().trim();

			if (Config.DEBUG) {
				MyLog.info(HttpClientUtils.class, " resPonse : " + resPonse);
			}
			
		} catch (Exception e) {

			AQUtility.debug(e);
			MyLog.error(HttpClientUtils.class, " Exception : " + e.getMessage());
    		throw e;

		}
		
		finally {

			if(!Utils.isNull(aq)){
				aq.dismiss();
			}

			request_num.decrementAndGet();

		}
		return resPonse;
		
	}





}
