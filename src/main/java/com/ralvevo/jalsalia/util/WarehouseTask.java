/*
 * Fetches warehouse information for a city name off the main thread and passes the result string
 * to the Rooback callback. Construction starts the task at once, so the object should be created
 * on the main thread. The callback receives null when the request throws.
 */
package com.ralvevo.jalsalia.util;

import com.jalsalia.sdk.util.MyLog;
import android.content.Context;
import android.os.AsyncTask;

import com.ralvevo.jalsalia.manage.service.AddressService;

public class WarehouseTask {
	public Context mContext;
	public Rooback rooback;
	public String cityName;
	public WarehouseTask(Context mContext,Rooback rooback,String cityName){
		this.mContext=mContext;
		this.rooback=rooback;
		this.cityName=cityName;
		LoadTask task=new LoadTask();
		task.execute("");
	}
	class LoadTask extends AsyncTask<String, String, String>{

		@Override
		protected String doInBackground(String... params) {
			String message = null;
			try {
				AddressService service = new AddressService();
				message = service.getWarehouse(cityName);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return message;
		}
		
		@Override
		protected void onPostExecute(String result) {
			MyLog.error(getClass(), "分仓:"+result);
			rooback.LoadWareCooback(result);
		}
		
	}
	
	public interface Rooback{
		public void LoadWareCooback(String result);
	}
}
