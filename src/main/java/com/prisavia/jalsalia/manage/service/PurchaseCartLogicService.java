/*
 * Lazily created singleton that drives CartService, the cart countdown service, through start
 * intents and tells bag views about changes by broadcast.
 */
package com.prisavia.jalsalia.manage.service;

import android.content.Context;
import android.content.Intent;

import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.util.log.MyLog;

public class PurchaseCartLogicService {
	private static Context mCotnext;
	private static PurchaseCartLogicService cartLogicService;
	/**
	 * The Context from the first call is kept in a static field, and contexts passed on later
	 * calls are ignored.
	 */
	public static PurchaseCartLogicService getInstance(Context context) {
		if(cartLogicService == null) {
			cartLogicService = new PurchaseCartLogicService(context);
		}
		return cartLogicService;
	}
	private PurchaseCartLogicService(Context context) {
		mCotnext = context;
	}
	/**
	 * Only type 1 does anything: it stores the bag count globally and starts the clear countdown
	 * with expireTime in the cart_time extra.
	 */
	protected void startCartService(int type, long expireTime, int bagSum) {
		MyLog.debug(getClass(), "i am in startservice " + type);
		// 1:购物车
		switch (type) {
		case 1:
			BaseApplication.JALSALIA_BAG_COUNT = bagSum;
			startClearCartService("jalsalia.shop.cart.clear", expireTime);
			break;
		default:
			break;
		}
	}
	
	protected void startClearCartService(String action, long expireTime) {
		Intent i = new Intent(action);
		i.setClass(mCotnext, CartService.class);
		i.putExtra("cart_time", expireTime);
		mCotnext.startService(i);
	}
	
	/**
	 * Stops CartService's countdown directly through its static method, then broadcasts to
	 * BagsReceiver.
	 */
	public void startBagTaskService(){
		CartService.stopDownTimer();
		sendReceiver();
	}

	public void sendReceiver() {
		Intent intent = new Intent("com.ralvevo.jalsalia.view.receiver.BagsReceiver");
		mCotnext.sendBroadcast(intent);
	}
	
	/**
	 * 停止计时服务
	 * 
	 * @param action
	 */
	public void stopClearCartService(String action) {
		// Uses startService, not stopService, so CartService must react to the given action
		// itself.
		Intent i = new Intent(action);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setClass(mCotnext, CartService.class);
		mCotnext.startService(i);
	}
	
	/**
	 * 重置时间
	 */
	public void resetCartTime(int type, long expireTime, int bagCount) {
		resetCartService(expireTime, bagCount);
	}
	
	/**
	 * 重置服务时间
	 * 
	 * @param cartTime
	 * @param cartSum
	 */
	public void resetCartService(long cartTime, int cartSum) {
		BaseApplication.JALSALIA_BAG_COUNT = cartSum;
		startClearCartService("jalsalia.cart.reset", cartTime);
	}
}
