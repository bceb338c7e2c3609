/*
 * Fetches a product's sold count in the background, reusing a value cached through U when present,
 * and writes it into the given TextView.
 */
package com.ralvevo.jalsalia.util;

import android.os.AsyncTask;
import android.widget.TextView;

import com.ralvevo.jalsalia.manage.service.PurchaseService;

public class LoadBuyNumTask extends AsyncTask<Object, Object, Object> {

	private TextView txt_num;
	private String mPid;//商品ID

	public LoadBuyNumTask(TextView txt_num, String mPid) {
		this.txt_num = txt_num;
		this.mPid = mPid;
	}

	public void startTask() {
		this.execute();
	}

	@Override
	protected Object doInBackground(Object... params) {
		String num = null;
		// Any exception leaves num null, and onPostExecute then shows a count of 0.
		try {
			if(U.getBuyNum(mPid)!=null){//已缓存
				num = U.getBuyNum(mPid);
			}else{
				num = new PurchaseService().getSaleNum(mPid).getNum();
				// Caches the count so later tasks for the same product skip the service.
				U.putBuyNum(mPid, num);
			}		
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return num;
	}

	@Override
	protected void onPostExecute(Object result) {
		String num = (String)result;
		if(num==null){
			txt_num.setText("已售 0");
		}else{
			txt_num.setText("已售 "+num);
		}
	}
	
}
