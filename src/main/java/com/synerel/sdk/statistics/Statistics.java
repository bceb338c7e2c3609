package com.synerel.sdk.statistics;

import android.content.Context;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.statistics.db.DataStrategyImpl;
import com.synerel.sdk.statistics.db.Get_DB_Strategy;
import com.synerel.sdk.statistics.util.Utils;

import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Keeps every statistics report (page, event, client, API, error) in the cache database and
 * uploads them one by one, on a background thread, while a network is there.
 */
public class Statistics {

	/** Where the reports are uploaded: one GET per report, the report's JSON in "data". */
	public static String UPLOAD_URL = BaseConfig.DOMAIN + "/statistics/log";

	/**
	 * Sends one kept report and judges the answer.
	 */
	public interface IUploader {
		Object upload(Get_DB_Strategy.LogDatas log) throws Exception;

		boolean status(String result) throws Exception;

		String extra(String result) throws Exception;
	}

	/**
	 * Uploads with a synchronous AQuery GET; the server answers {"code":200,...} when it took the
	 * report.
	 */
	public static class AqueryGet implements IUploader {
		private Context context;

		public AqueryGet(Context context) {
			this.context = context;
		}

		@Override
		public Object upload(Get_DB_Strategy.LogDatas log) throws Exception {
			AjaxCallback<String> cb = new AjaxCallback<String>();
			cb.url(UPLOAD_URL + "?data=" + URLEncoder.encode(log.data, "utf-8")).type(String.class);
			new AQuery(context).sync(cb);
			return cb.getResult();
		}

		@Override
		public boolean status(String result) {
			try {
				return result != null && new JSONObject(result).optInt("code") == 200;
			} catch (Exception e) {
				return false;
			}
		}

		@Override
		public String extra(String result) {
			return result;
		}
	}

	private static Statistics sInstance;

	private DataStrategyImpl mStrategy;
	private ExecutorService mSender = Executors.newSingleThreadExecutor();

	private Statistics() {
		mStrategy = new Get_DB_Strategy(BaseApplication.getAppContext());
	}

	public static synchronized Statistics getInstance() {
		if (sInstance == null) {
			sInstance = new Statistics();
		}
		return sInstance;
	}

	/**
	 * Keeps the report, then uploads one kept report when a network is there.
	 */
	public void Record(Object param) {
		if (param == null) {
			return;
		}
		mStrategy.cache(param);
		mSender.execute(new Runnable() {
			@Override
			public void run() {
				try {
					if (Utils.isNetworkAvailable() && !mStrategy.empty()) {
						mStrategy.send();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
