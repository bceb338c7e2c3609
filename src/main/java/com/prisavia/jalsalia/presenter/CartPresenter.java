/*
 * Loads the user's cart in the background and turns it into a CartModel of totals for a callback.
 * excuteTask starts a CartLoadTask. Its background step reads the session token, runs
 * Utils.handleUserID, then reads user_id and calls BagService. onPostExecute sums goods totals and
 * shipping fees over the cart entries and copies the settlement figures. It stores the cart list
 * in BaseApplication, then reports CART_SUCCESS with the model, CART_NODATA for an empty list or
 * CART_FAIL for a null result. The favourable id, favourable money and coupon go unchanged into
 * both the request and the model.
 */
package com.prisavia.jalsalia.presenter;

import android.content.Context;
import android.os.AsyncTask;

import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.model.CartModel;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.Utils;
import com.jalsalia.sdk.middleware.model.cart.CartNativeResult;
import com.jalsalia.sdk.middleware.service.BagService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CartPresenter {
	
	/**
	 * Action codes for CartCallback.notify; only CART_SUCCESS comes with a model, the others with
	 * null.
	 */
	public final static int CART_SUCCESS = 1;
	public final static int CART_NODATA = 2;
	public final static int CART_FAIL = 3;
	
	private Context mContext;
	private CartCallback mCartNotify;
	private String mFavourableId,mFavourableMoney,mCoupon;
	
	public interface CartCallback {
		void notify(int action, CartModel cartModel);
	}
	
	public  CartPresenter(Context context, CartCallback cartNotify, 
			String favourable_id, String favourablemoney, String coupon) {
		mContext = context;
		mCartNotify = cartNotify;
		mFavourableId = favourable_id;
		mFavourableMoney = favourablemoney;
		mCoupon = coupon;
	}
	
	/**
	 * A new task is built on each call because an AsyncTask can be executed only once.
	 */
	public void excuteTask() {
		CartLoadTask task = new CartLoadTask();
		task.execute();
	}
	
	private class CartLoadTask extends AsyncTask<Void, Void, CartNativeResult> {
		/**
		 * The accumulators belong to the task, so each load starts from zero.
		 */
		private int num = 0;
		private double total = 0, favorMoney = 0, moneyAfterFav = 0, freight = 0;
		private long expireTime;
		
		@Override
		protected CartNativeResult doInBackground(Void... params) {
			String user_token = PreferencesUtils.getStringByKey(mContext,
					"session_user_token");
			try {
				// A failure here is only logged; loading goes on with whatever user_id the
				// preferences hold.
				Utils.handleUserID(mContext, user_token);
			} catch (Exception e) {
				e.printStackTrace();
			}
			String user_id = PreferencesUtils.getStringByKey(mContext,
					"user_id");
			BagService mBagService = new BagService(mContext);
			return mBagService.getNewCart(user_token, mFavourableId, mFavourableMoney, mCoupon, user_id);
		}
		
		@SuppressWarnings("rawtypes")
		@Override
		protected void onPostExecute(CartNativeResult data) {
			if (!Utils.isNull(data)) {
				CartNativeResult result = data;
				HashMap<String, CartNativeResult.CartListValue> cartList = result.getCartList();
				if (!cartList.isEmpty()) {
					num = result.getCartInfo().getSku_count();
					// Scaled by 1000 as a long, so 1500 becomes 1500000 without int overflow.
					expireTime = result.getCartInfo().getExpire_time() * 1000L;
					Iterator iter = cartList.entrySet().iterator();
					while (iter.hasNext()) {
						// 遍历HashMap
						Map.Entry entry = (Map.Entry) iter.next();
						CartNativeResult.CartListValue mCartValue = result.getCartList().get(entry.getKey());
						// Entries with no info or no goods total add nothing. For example, totals
						// "30.5" and "20" with shipping "5" and empty give total 50.5, freight 5
						// and moneyAfterFav 50.5.
						if (mCartValue.getInfo() != null && !com.jalsalia.sdk.util.Utils.isNull(mCartValue.getInfo().getAmounts().getGoodsTotal())) {
							try {
								// If the goods total fails to parse, the entry is skipped. If the
								// shipping fee fails after it, total has already grown but
								// moneyAfterFav has not.
								double tempGoodsTotal = Double.parseDouble(mCartValue.getInfo().getAmounts().getGoodsTotal());
								total += tempGoodsTotal;
								if (!com.jalsalia.sdk.util.Utils.isNull(mCartValue.getInfo().getSupplier_shipping_fee())) {
									freight += Double.parseDouble(mCartValue.getInfo().getSupplier_shipping_fee());
								}
								// Gets the same goods totals as total; no discount is taken off
								// here.
								moneyAfterFav += tempGoodsTotal;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					
					// favorMoney starts at zero, so it ends up as the active favourable total
					// alone.
					if (!com.jalsalia.sdk.util.Utils.isNull(result.getSettlement().getActiveFavTotal())) {
						favorMoney += Double.parseDouble(result.getSettlement().getActiveFavTotal());
					}
					
					CartModel cartModel = new CartModel();
					cartModel.setProductNum(num);
					cartModel.setFreightMoney(freight);
					cartModel.setMoneyAfterFav(moneyAfterFav);
					cartModel.setTotal(total);
					cartModel.setFavourable(mFavourableId);
					cartModel.setFavourablemoney(mFavourableMoney);
					cartModel.setCoupon(mCoupon);
					cartModel.setExpire_time(expireTime);
					// Set only when a coupon total exists; active favourable "10" and coupon "5"
					// give 15. Otherwise the model keeps its default.
					if (!Utils.isNull(result.getSettlement().getCouponTotal())) {
						cartModel.setActivityMoney(favorMoney + Float.parseFloat(result.getSettlement().getCouponTotal()));
					}
					
					cartModel.setCouponTotal(result.getSettlement().getCouponTotal());
					cartModel.setWeight(result.getSettlement().getWeight());
					cartModel.setPayTotal(result.getSettlement().getPayTotal());
					cartModel.setActiveCouponTotal(result.getSettlement().getActiveCouponTotal());
					cartModel.setOrderTotal(result.getSettlement().getOrderTotal());
					cartModel.setActiveFavTotal(result.getSettlement().getActiveFavTotal());
					
					// The raw cart list is stored before the callback runs, so the listener can
					// already read it.
					BaseApplication.getInstance().addAll(cartList);
					
					if (mCartNotify != null) {
						mCartNotify.notify(CART_SUCCESS, cartModel);
					}
				} else {
					// A result whose cart list is empty is reported as no data, not as failure.
					if (mCartNotify != null) {
						mCartNotify.notify(CART_NODATA, null);
					}
				}
			} else {
				// A null service result is reported as failure.
				if (mCartNotify != null) {
					mCartNotify.notify(CART_FAIL, null);
				}
			}
		}
	}
}
