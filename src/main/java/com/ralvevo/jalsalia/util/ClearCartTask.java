/*
 * Clears the signed-in user's cart off the main thread and, on success, broadcasts refresh
 * intents. doInBackground calls BagService.clearCart with the token from PreferencesUtils and
 * returns a Boolean. onPostExecute then runs on the UI thread with that value and sends the
 * broadcasts through the stored context.
 */
package com.ralvevo.jalsalia.util;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.ralvevo.jalsalia.common.BaseApplication;
import com.ralvevo.jalsalia.manage.service.BagService;
import com.ralvevo.jalsalia.manage.service.CartService;

public class ClearCartTask extends AsyncTask<Object, Object, Object>{
	private Context context;
	private String action;
	public ClearCartTask(Context context,String action){
		this.context = context;
		this.action = action;
	}
	@Override
	protected Object doInBackground(Object... params) {
		Boolean success;
		try {
			BagService cartSer = new BagService();
		    String usertoken = PreferencesUtils.getUserToken(context);
	        success = cartSer.clearCart(usertoken);
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including one raised while reading the token, becomes false, so no
			// broadcast is sent.
			success = false;
		} 
		return success;
	}
	@Override
	protected void onPostExecute(Object result) {
		if(result!="") {
			if((Boolean)result){
				// Only this action also resets the purchase bag counter, blanks the saved
				// countdown setting and stops the cart timer before the broadcasts.
				if (action.equals("purchase.shop.cart.clear")) { // 清空购物车
					BaseApplication.VIPPUCHASE_BAG_COUNT = 0;
					PreferencesUtils.addConfigInfo(context, "cartDownTimePurchase", "");
					CartService.cancelTimer();
				}
				Intent intentNum = new Intent("com.ralvevo.jalsalia.view.receiver.BagsReceiver");
		    	context.sendBroadcast(intentNum);
				Intent intent = new Intent(action);
				intent.putExtra("type", false);
				context.sendBroadcast(intent);
			}
		}
		
	}
}
