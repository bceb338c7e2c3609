/*
 * Reads the bundled province.json asset in the background, parses it into a list of HouseResult,
 * and hands that list to the callback on the UI thread.
 */
package com.ralvevo.jalsalia.util;

import com.jalsalia.sdk.util.JsonUtils;
import com.prisavia.jalsalia.util.Utils;
import android.os.AsyncTask;

import com.ralvevo.jalsalia.common.BaseApplication;
import com.jalsalia.sdk.middleware.model.HouseResult;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONException;

public class LoadCityTask extends AsyncTask<Void, ArrayList<HouseResult>, ArrayList<HouseResult>> {
	LoadCityRooback mLoadCityRooback;
	private String mJsonFileName = "province.json";
	public static final String CITY_VERSION = "city_new_version";
	public static final String WAREHOUSE_JSON = "warehouse_new_json";
	public LoadCityTask(LoadCityRooback mLoadCityRooback) {
		this.mLoadCityRooback = mLoadCityRooback;
	}

	/**
	 * An AsyncTask runs once, so calling start twice on the same instance throws
	 * IllegalStateException.
	 */
	public synchronized void start() {
		this.execute();
	}

	@Override
	protected ArrayList<HouseResult> doInBackground(Void... arg0) {
		ArrayList<HouseResult> result = null;
		try {
			if (Utils.isNull(result)) {
				result = getNitiveCity();// 读取本地城市
			}
		} catch (Exception ex) {
		}
		return result;
	}

	@Override
	protected void onPostExecute(ArrayList<HouseResult> result) {
		// A null result, from any read or parse failure, means the callback is never called, so
		// the caller gets no failure signal.
		if (!Utils.isNull(result))
			mLoadCityRooback.get(result);
	}

	public interface LoadCityRooback {
		public void get(ArrayList<HouseResult> mCityList);
	}

	/**
	 * Can also be called directly, blocking the caller; IO and JSON errors are swallowed and null
	 * is returned.
	 */
	public ArrayList<HouseResult> getNitiveCity() {
		InputStream inputStream = null;
		ArrayList<HouseResult> houseList = null;
		try {
			try {
				inputStream = BaseApplication.getInstance().getAssets().open(mJsonFileName);
				String jsonData = U.inputStream2String(inputStream);
				houseList = JsonUtils.parseJson2List(jsonData, HouseResult.class);
			} finally {
				// Closing in finally releases the asset stream whether parsing succeeded or threw;
				// a close failure is ignored.
				if (!Utils.isNull(inputStream)) {
					try {
						inputStream.close();
					} catch (IOException e) {
					}
				}
			}
		} catch (IOException e) {
		} catch (JSONException e) {
		} catch (Exception e) {
			e.printStackTrace();
		}
		return houseList;
	}

}
