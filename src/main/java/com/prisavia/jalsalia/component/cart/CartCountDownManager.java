/*
 * Keeps a cart count-down view in step with the cart. After registerReceivers, each cart-refresh
 * or timer-refresh local broadcast re-reads the cart detail and remaining time from Cart. It then
 * pushes visibility, item count and remaining time to the CartViewCallback given at construction.
 * initCartCountDown pushes the current state once without waiting for a broadcast, and
 * unRegisterReceivers stops further updates.
 */
package com.prisavia.jalsalia.component.cart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.cart.control.CartActionConstants;
import com.synerel.sdk.cart.model.entity.cart.CartDetail;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * 购物车倒计时显示
 */
public class CartCountDownManager {

	public interface CartViewCallback {
		public void updateCartView(boolean visible, int totalCount, long remainTime);
	}
	
	CartViewCallback mViewCallback;
	
	public CartCountDownManager(CartViewCallback callback) {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
		mViewCallback = callback;
	}

	
	/**
	 * Guards against registering twice. The receiver object is created once and reused across
	 * register and unregister cycles.
	 */
	boolean registed = false;
	
	BroadcastReceiver mBroadcastReceiver;
	
	public void registerReceivers() {
		if(registed == false) {
			if(this.mBroadcastReceiver == null) {
				mBroadcastReceiver = new BroadcastReceiver() {
					{
						if (ClassVerifier.PREVENT_VERIFY) {
							System.out.println(HackLoger.class);
						}
					}
					
					@Override
					public void onReceive(Context context, Intent intent) {
						onReceiveBroadcasts(intent.getAction(), intent);
					}
				};
			}
			
			LocalBroadcasts.registerLocalReceiver(mBroadcastReceiver, 
					CartActionConstants.CART_REFRESH, CartActionConstants.CART_TIMER_REFRESH);
			
			registed = true;
		}
	}
	
	public void unRegisterReceivers() {
		if(registed == true) {
			if(this.mBroadcastReceiver != null) {
				LocalBroadcasts.unregisterLocalReceiver(mBroadcastReceiver);
			}
			registed = false;
		}
	}
	
	public void initCartCountDown() {
		updateCartView();
	}
	
	/**
	 * Shows the view only when the SKU count and the remaining time are both positive; the count
	 * is parsed with 0 as the fallback. For example, a count of 3 with 120000 ms left gives (true,
	 * 3, 120000). A null cart, a count of 0 or no time left all give (false, 0, 0).
	 */
	protected void updateCartView() {
		
		CartDetail cart = Cart.getCartDetail();
		
		if(cart != null) {
			int totalCount = NumberUtils.getInt(cart.skuCount, 0);
			long remainTime = Cart.getRemainingTime();
			if(totalCount > 0 && remainTime > 0) {
				callbackView(true, totalCount, remainTime);
				return;
			}
		}
		
		callbackView(false, 0, 0);
	}
	
	protected void onReceiveBroadcasts(String action, Intent i) {
		
		if(CartActionConstants.CART_REFRESH.equals(action) ||
				CartActionConstants.CART_TIMER_REFRESH.equals(action)) {
			updateCartView();
		}
		
	}
	
	protected void callbackView(boolean visible, int totalCount, long remainTime) {
		
		// With a null callback every update does nothing.
		if(this.mViewCallback != null) {
			this.mViewCallback.updateCartView(visible, totalCount, remainTime);
		}
		
	}
}
