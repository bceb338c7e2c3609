/*
 * Process-wide singleton that drives CartService through intents. It starts the service with an
 * action and a cart time to run or reset the cart timer, and it updates the static bag counts on
 * BaseApplication. When the bag timer is stopped, it broadcasts to BagsReceiver. The context is
 * held in a static field.
 */
package com.ralvevo.jalsalia.manage.service;

import android.content.Context;
import android.content.Intent;

import com.ralvevo.jalsalia.common.BaseApplication;
import com.jalsalia.sdk.util.MyLog;

public class CartLogicService
{

    private static Context mCotnext;

    private static CartLogicService	cartLogicService;

    private CartLogicService(Context mCotnext)
    {

        this.mCotnext = mCotnext;
    }

    /**
     * Creates the instance on the first call only; later calls return it and ignore their context
     * argument.
     */
    public static CartLogicService getInstance(Context mContext)
    {

        if (cartLogicService == null)
        {
            cartLogicService = new CartLogicService(mContext);
        }
        return cartLogicService;
    }

    public void startCartService(int type, long cartTime, int bagCount)
    {
        MyLog.debug(getClass(), "i am in startservice " + type);
        // Only type 1 does anything; any other type only logs.
        switch (type)
        {
        case 1:
            BaseApplication.JALSALIA_BAG_COUNT = bagCount;
            startClearCartService("jalsalia.shop.cart.clear", cartTime);
            break;
        }
    }
    
    protected void startClearCartService(String action, long cartTime)
    {
        Intent i = new Intent(action);
        i.setClass(mCotnext, CartService.class);
        // cart_time carries the timer value to CartService.
        i.putExtra("cart_time", cartTime);
        mCotnext.startService(i);
    }
    //stop bag timer and notify bag receivers
    public void startBagTaskService(){
		// The count is zeroed and the timer cancelled before the broadcast, so receivers see the
		// stopped state.
		BaseApplication.VIPPUCHASE_BAG_COUNT = 0;
    	CartService.cancelTimer();
        sendReceiver();
	}
    
    public void sendReceiver(){
    	Intent intent=new Intent("com.ralvevo.jalsalia.view.receiver.BagsReceiver");
		mCotnext.sendBroadcast(intent);
    }

    public void stopClearCartService(String action)
    {
        Intent i = new Intent(action);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setClass(mCotnext, CartService.class);
        mCotnext.startService(i);
    }

    public void resetCartTime(int type,long cartTime,int bagCount){
        resetCartService(cartTime,bagCount);
    }
    
    public void resetCartService(long cartTime,int bagCount){
    	BaseApplication.VIPPUCHASE_BAG_COUNT = bagCount;
        startClearCartService("jalsalia.cart.reset", cartTime);
    }
}
