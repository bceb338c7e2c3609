/*
 * Provides a pluggable connectivity check, debug log helpers and the uploader contract IUploader,
 * with AqueryGet as the implementation that sends stored log records. AqueryGet.upload takes a
 * Get_DB_Strategy.LogDatas whose data is a JSON object. It copies every field into string
 * parameters, chooses a service name by which marker key is present, marks repeats from the
 * record's extra state, and sends the result. Records carrying push_url are fetched as a plain
 * GET, error records are POSTed, and all others go as a GET with the parameters in the query
 * string. status() and extra() read the server's "result" field to decide success or retry state.
 * statistics() counts page and event records and adds them to stored totals in preferences every
 * 50, and onEnd() flushes whatever remains.
 */
package com.jalsalia.sdk.viplog;

import android.annotation.SuppressLint;
import android.content.Context;

import com.jalsalia.sdk.middleware.api.BaseAPI;
import com.jalsalia.sdk.util.Md5Util;
import com.jalsalia.sdk.util.MyLog;
import com.jalsalia.sdk.util.SdkConfig;
import com.jalsalia.sdk.viplog.mechanism.data.Get_DB_Strategy;
import com.jalsalia.sdk.viplog.param.LEventParam;
import com.jalsalia.sdk.viplog.param.LPageParam;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class Function{
	
	private static IConnector netDetector;
	
	public interface IConnector {
		public boolean isConnected();
	}
	
	public static boolean isConnected(){
		// With no detector installed, the network is treated as connected.
		return netDetector != null ? netDetector.isConnected() : true;
	}
	public static void setNetDetector(IConnector detector){
    	netDetector = detector;
    }
	/**
	 * 上传器接口
	 */
	public interface IUploader {

		/**
		 * 真正的发包行为,失败时抛出异常,在调用方处理.
		 * 
		 * @param data
		 *            原始数据
		 * @return 真正发生数据(可直接用于Uploader的status方法)
		 * @throws Exception
		 *             发包失败时抛出异常
		 */
		Object upload(Object data) throws Exception;

		/**
		 * 数据统计方法
		 * 
		 * @param data
		 *            原始数据
		 */
		void statistics(Object data);

		/**
		 * 获取上传的状态
		 * 
		 * @param result
		 *            发包回调
		 * @return 成功为true,false表示舍弃该条记录
		 * @throws Exception
		 *             表示失败需要重新提交
		 */
		boolean status(Object result) throws Exception;

		/**
		 * 获取额外信息(如服务器第二次返回码等)
		 * 
		 * @param result
		 *            上传回调结果
		 * @return
		 * @throws Exception
		 */
		String extra(Object result) throws Exception;

		
		/**
		 * 上传结束时响应,可用来清除当前缓存变量的工作.
		 */
		void onEnd();
	}
	
	public static void log(String info) {
		if(SdkConfig.self().isDebug())
			MyLog.info("viplog", info);
	}
	public static void log_push(String info) {
		if(SdkConfig.self().isDebug())
			MyLog.info("push_log", info);
	}
	public static class AqueryGet implements IUploader {

		@SuppressLint("SimpleDateFormat")
		private final static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		private static void logField(String key, String value) {
			// Fields whose name ends in "time" are printed as formatted dates.
			if (LogConfig.DEBUG) {
				if (key.endsWith("time")) {
					log(key + getValueSpace(key) + ":   " + getDateString(value));
				} else {
					log(key + getValueSpace(key) + ":   " + value);
				}
			}
		}

		/**
		 * The first marker key found, checked in this order, names the kind of record in the debug
		 * log.
		 */
		private static void logTitle(JSONObject jo) {
			if (LogConfig.DEBUG) {
				if (jo.has("page")) {
					log("页面:  " + jo.optString("page"));
				} else if (jo.has("page_name")) {
					log("自动页面:  " + jo.optString("page_name"));
				} else if (jo.has("activity")) {
					log("行为:  " + jo.optString("activity"));
				} else if (jo.has("app_create_time")) {
					log("启动");
				} else if (jo.has("startup_time")) {
					log("自动启动");
				} else if (jo.has("exception_type")) {
					log("异常:  " + jo.optString("exception_type"));
				} else if (jo.has("api_name")) {
					log("接口:  " + jo.optString("api_name"));
				}
				log(".");
			}
		}

		/**
		 * Pads to a 25-character column: "mid" gets 22 spaces, and keys of 25 or more characters
		 * get none.
		 */
		private static String getValueSpace(String key) {
			StringBuilder sb = new StringBuilder(25);
			for (int i = 0; i < (25 - key.length()); i++) {
				sb.append(' ');
			}
			return sb.toString();
		}

		/**
		 * A null or non-numeric value makes Long.valueOf throw NumberFormatException, so the
		 * result is null.
		 */
		private static String getDateString(String value) {
			String s = null;
			try {
				s = sdf.format(new Date(Long.valueOf(value)));
			} catch (NumberFormatException e) {
			}
			return s;
		}

		@Override
		public Object upload(Object log) throws Exception {
			String data = null;
			// Any other input type returns null without sending anything.
			if (log instanceof Get_DB_Strategy.LogDatas) {
				Get_DB_Strategy.LogDatas d = (Get_DB_Strategy.LogDatas) log;
				JSONObject jo = new JSONObject(d.data);
				logTitle(jo);
				Map<String, String> params = new HashMap<String, String>();
				for (Iterator<?> iter = jo.keys(); iter.hasNext();) {
					String key = (String) iter.next();
					String value = jo.getString(key);
					params.put(key, value);
					logField(key, value);
				}
				// Runs after the copy loop, so the chosen service overrides any "service" field
				// already in the record.
				setService(params, jo);
				setRepeat(params, d.extra);
				data = send(context, params);
			}
			return data;
		}
		
		/**
		 * The first matching key wins; if none matches, no service parameter is added.
		 */
		private void setService(Map<String, String> params, JSONObject jo) {
			if (jo.has("page")) {
				params.put("service", "mobile.page.logger");
			} else if (jo.has("page_name")) {
				params.put("service", "mobile.page.auto.logger");
			} else if (jo.has("activity")) {
				params.put("service", "mobile.activityinfo.logger");
			} else if (jo.has("exception_type")) {
				params.put("service", "mobile.error.logger");
			} else if (jo.has("startup_time")) {
				params.put("service", "mobile.startup.auto.logger");
			} else if (jo.has("app_create_time")) {
				params.put("service", "mobile.clientbaseinfo.logger");
			} else if (jo.has("api_name")) {
				params.put("service", "mobile.api.auto.logger");
			}
		}

		/**
		 * extra holds the state saved from an earlier attempt: "fail" adds only is_repeat=1,
		 * "repeat" adds is_repeat=1 and repeat=1, and "suc", null or empty add nothing.
		 */
		private void setRepeat(Map<String, String> params, String extra) {
			if (extra != null && extra.length() > 0 && !SUC.equals(extra)) {
				params.put("is_repeat", "1");
				if (REPEAT.equals(extra)) {
					params.put("repeat", "1");
				}
			}
		}

		/**
		 * A push_url is used verbatim. Otherwise each parameter is appended as "&key=value" with a
		 * UTF-8 URL-encoded value, the prefix is inserted in front, and the first "&" becomes "?".
		 * For example, prefix "P" with {a=1, b=x y} gives "P?a=1&b=x+y", with the order following
		 * the HashMap.
		 */
		private String getLogReqURL(Map<String, String> params) {
			String retUrl = null;
			if (params.containsKey("push_url")) {
				retUrl = params.get("push_url");
				log_push(retUrl);
				log(".");
				log(retUrl);
			} else {
				Map.Entry<?, ?> entry = null;
				Object key = null;
				Object val = null;
				StringBuilder theUrl = new StringBuilder();
				for (Iterator<?> iter = params.entrySet().iterator(); iter.hasNext();) {
					entry = (Map.Entry<?, ?>) iter.next();
					key = entry.getKey();
					val = entry.getValue();
					try {
						theUrl.append("&").append(key).append("=").append(URLEncoder.encode(String.valueOf(val), "utf-8"));
					} catch (UnsupportedEncodingException e) {
						theUrl.append("&").append(key).append("=").append(val);
					}

				}
				theUrl.insert(0, SdkConfig.self().getApiVipLogUrlPrefix());
				if (theUrl.length() != 0) {
					// the first parameter separator becomes the query start
					int index = theUrl.indexOf("&");
					// Only a "&" at index 0 is left alone, which happens when the prefix is empty.
					if (index > 0)
						theUrl.replace(index, index + 1, "?");
					retUrl = theUrl.toString();
				}
				log(".");
				log(retUrl);
			}
			return retUrl;
		}

		@SuppressWarnings("unused")
		private void makeSign(Map<String, String> params, String appSecret, String charSet) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] bytes = null;
			try {
				for (Iterator<String> iter = params.keySet().iterator(); iter.hasNext();) {
					String key = iter.next();
					String val = params.get(key);
					bos.write(val.getBytes(charSet));
				}
				bos.write(appSecret.getBytes(charSet));
				bytes = bos.toByteArray();
				bos.close();
			} catch (UnsupportedEncodingException e1) {

			} catch (IOException e2) {

			}
			String sign = Md5Util.makeMd5Sum(bytes);
			params.put("api_sign", sign);
		}
		/**
		 * The counter is compared before it is incremented, so the 50th record sees 49, raises the
		 * count to 50, adds 50 to the stored total and resets to 0.
		 */
		private final int MAX_TIMES = 49;
		@Override
		public void statistics(Object log) {
			if(log instanceof LPageParam){
				if(page_times++>=MAX_TIMES){
					long times = LogConfig.getValueByKey(context, LogConfig.PAGE_TIME, Long.class);
					LogConfig.addConfigInfo(context, LogConfig.PAGE_TIME, times + page_times);
					page_times = 0;
				}
			}else if(log instanceof LEventParam){
				if(active_times++>=MAX_TIMES){
					long times = LogConfig.getValueByKey(context, LogConfig.ACTIVITY_TIME, Long.class);
					LogConfig.addConfigInfo(context, LogConfig.ACTIVITY_TIME, times + active_times);
					active_times = 0;
				}
			}
		}

		@Override
		public boolean status(Object result) throws Exception {
			boolean isSuc = false;
			if (result instanceof String) {
				String res = new JSONObject((String) result).optString("result");
				isSuc = "1".equals(res);
			}
			return isSuc;
		}

		public static final String RESULT_KEY = "result";

		@Override
		public String extra(Object result) throws Exception {
			String status = FAIL;
			if (result instanceof String) {
				String res = new JSONObject((String) result).optString(RESULT_KEY);
				if (res != null) {
					if ("1".equals(res)) {
						status = SUC;
					} else if (res.startsWith("1") || res.startsWith("3") || res.startsWith("4")) {
						status = REPEAT;
					}
				}
			}
			return status;
		}

		private final String FAIL = "fail";
		private final String SUC = "suc";
		private final String REPEAT = "repeat";
		private int page_times = 0;
		private int active_times = 0;
		private Context context;

		/**
		 * For push_url, any non-null response is replaced by {"result":1}, so status() and extra()
		 * report success whatever the body says.
		 */
		private String send(Context context, Map<String, String> params) throws Exception {
			String result = null;
			if (params.containsKey("push_url")) {
				result = doget(context, params.get("push_url"));
				if (result != null) {
					log_push(result);
					JSONObject obj = new JSONObject();
					obj.put(RESULT_KEY, 1);
					result = obj.toString();
				}
			} else {
				if ("mobile.error.logger".equals(params.get("service"))) {
					result = dopost(context, params);
				} else {
					result = doget(context, getLogReqURL(params));
				}
			}
			log(result);
			log("-----------------------------------------------------------");
			log(".");
			return result;
		}

		private String doget(Context context, String url) throws Exception{
			String strResult = null;
			// The BaseAPI instance is created and not kept; only the static call's result is used.
			new BaseAPI(context);
			strResult = BaseAPI.doGet(context, url, 15000, 0);
			return strResult;
		}

		private String dopost(Context context, Map<String, String> params) throws Exception {
			// Moves the error fields out of params into a sorted POST body, so they are left out
			// of the query string built from the remaining params; absent keys are stored with
			// null values.
			TreeMap<String, String> post_params = new TreeMap<String, String>();
			post_params.put("stack_trace", params.remove("stack_trace"));
			post_params.put("interface", params.remove("interface"));
			post_params.put("event_time", params.remove("event_time"));
			post_params.put("exception_type", params.remove("exception_type"));
			post_params.put("triggertime", params.remove("triggertime"));
			post_params.put("userid", params.remove("userid"));
			post_params.put("mid", params.remove("mid"));
			String strResult = null;
			new BaseAPI(context);
			strResult = BaseAPI.doPost(context, getLogReqURL(params), post_params, 15000, 0);
			return filterHtml(strResult);
		}

		/**
		 * Runs on POST responses only, before status() and extra() parse them.
		 */
		private String filterHtml(String result) {
			if (result != null) {
				// Decoding is single-level: "&amp;#039;" ends as "&#039;" because &amp; is
				// replaced after &#039;.
				result = result.replace("&#039;", "'");
				result = result.replace("&amp;", "&");
				result = result.replace("&nbsp;", " ");
			}
			return result;
		}

		/**
		 * The context is used for the network calls and for the counter preferences.
		 */
		public AqueryGet(Context context){
			this.context = context;
		} 
		@Override
		public void onEnd() {
			long times = LogConfig.getValueByKey(context, LogConfig.PAGE_TIME, Long.class);
			LogConfig.addConfigInfo(context, LogConfig.PAGE_TIME, times + page_times);
			page_times = 0;
			times = LogConfig.getValueByKey(context, LogConfig.ACTIVITY_TIME, Long.class);
			LogConfig.addConfigInfo(context, LogConfig.ACTIVITY_TIME, times + active_times);
			active_times = 0;
		}
	}
}
