/*
 * Loads a list of HouseResult in the background and hands it to a callback on the main thread. The
 * JSON is downloaded when a warehouse URL is set and local mode is not forced; otherwise it is
 * read from the cached preference text. When the text cannot be parsed or yields nothing, the list
 * comes from the bundled province.json asset.
 */
package com.prisavia.jalsalia.manage.service;

import android.os.AsyncTask;

import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.StringHelper;
import com.prisavia.jalsalia.util.Utils;
import com.jalsalia.sdk.middleware.model.HouseResult;
import com.jalsalia.sdk.util.JsonUtils;
import com.jalsalia.sdk.util.http.HttpClientUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONException;

public class LoadCityTask extends AsyncTask<Void, ArrayList<HouseResult>, ArrayList<HouseResult>> {
	
	LoadCityRooback mLoadCityRooback;
	
	/**
	 * When true, the download is skipped, and only the cached preference text and then the bundled
	 * asset are tried.
	 */
	private boolean isForceLocal = false;
	public LoadCityTask( LoadCityRooback mLoadCityRooback , boolean isForceLocal){
		this.mLoadCityRooback = mLoadCityRooback;
		this.isForceLocal = isForceLocal;
	}
	
	/**
	 * AsyncTask allows one execute per instance, so a second start on the same task throws;
	 * synchronized serializes concurrent callers.
	 */
	synchronized public void start() {
		execute();
	}
	
	
	
	@Override
	protected ArrayList<HouseResult> doInBackground(Void... params) {
		ArrayList<HouseResult> resultList = null;
		String res = "";
		try {
			// The downloaded text is cached only when it parses to a non-empty list. A failed download
			// leaves res empty and falls through to the asset fallback.
			boolean download = !isForceLocal && !Utils.isNull(BaseApplication.getInstance().WAREHOUSE_DOWN_URL);
			if(download){
				try{
					res =HttpClientUtils.doGet(BaseApplication.getInstance().WAREHOUSE_DOWN_URL, BaseApplication.getInstance());
				}catch (Exception e) {
					e.printStackTrace();
				}
			}else{//用本地
				if(!Utils.isNull(PreferencesUtils.getStringByKey("warehouse_new_json"))){
					res = PreferencesUtils.getStringByKey("warehouse_new_json");
				}
			}
			try {
				resultList = JsonUtils.parseJson2List(res, HouseResult.class);
			} catch (JSONException e) {//解析失败，用静态缓存
				e.printStackTrace();
			}
			if(Utils.isNull(resultList) || resultList.isEmpty()){//已下载的数据  解析不成功， 重新用本地的
				resultList = getNitiveCity();
			}else if(download){
				PreferencesUtils.addConfigInfo(BaseApplication.getInstance(), "warehouse_new_json", res);
			}
		} catch (Exception e) {
			e.printStackTrace();
			resultList = getNitiveCity();
			
		} 
		
		return resultList;
	}
	
	
	/**
	 * The callback is skipped when Utils.isNull treats the result as null, so a failed asset read
	 * reaches no listener.
	 */
	@Override
	protected void onPostExecute(ArrayList<HouseResult> result) {
		if(!Utils.isNull(result))
			mLoadCityRooback.get(result);
	}

	public static interface LoadCityRooback{
		public void get(ArrayList<HouseResult> resultList);
	}
	
	
	
	/**
	 * Opens province.json from the app assets and parses it, returning null when opening, reading
	 * or parsing fails. The stream is closed in finally, and close errors are ignored.
	 */
	public ArrayList<HouseResult> getNitiveCity(){
		String json = "";
		ArrayList<HouseResult> resultList = null;
		InputStream is = null;
		try {
			is = BaseApplication.getInstance().getAssets().open("province.json");
			json = StringHelper.inputStream2String(is);
			resultList = JsonUtils.parseJson2List(json, HouseResult.class);
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			try {
				if(Utils.isNull(is)){
					return resultList;
				}
				is.close();
			} catch (IOException e) {
			}
		}
		return resultList;
	}
}
