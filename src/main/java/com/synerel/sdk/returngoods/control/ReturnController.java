/*
 * Builds the requests for return operations and hands them to the return manager from
 * ReturnCreator. Each request carries the session user's token and secret and the order sn or
 * goods ids of the order controller's current order. Commit and cancel wrap the caller's callback:
 * on success they pass the data on and also update local state or send a local broadcast, while
 * failures go straight through. The order lookups swallow any exception and fall back to an empty
 * string.
 */
package com.synerel.sdk.returngoods.control;

import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.order.OrderActionConstants;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.order.model.entity.OrderStatus;
import com.synerel.sdk.returngoods.ReturnActionConstants;
import com.synerel.sdk.returngoods.ReturnCreator;
import com.synerel.sdk.returngoods.model.request.CancelReturnParam;
import com.synerel.sdk.returngoods.model.request.CommitReturnParam;
import com.synerel.sdk.returngoods.model.request.GetReturnDetailParam;
import com.synerel.sdk.returngoods.model.request.GetReturnGoodsParam;

public class ReturnController {

	public void requestReturnGoodsList(Context context,final VipAPICallback callback) {
		final GetReturnGoodsParam param = new GetReturnGoodsParam(
				InternalModuleRegister.getSession().getUserEntity().getUserToken(),
				InternalModuleRegister.getSession().getUserEntity().getUserSecret(),
				getGoodsIdListFromOrder());
		
		ReturnCreator.getReturnManager().requestReturnGoodsList(
				param, callback);
	}
	
	/**
	 * Any exception from the order controller is caught, so callers get "" rather than an error
	 * when the current sn can't be read.
	 */
	public String getOrderSnFromOrder() {
		String ordersn = "";
		try {
			ordersn = OrderCreator.getOrderController().getCurrentSn();
		} catch (Exception e) {
		}
		return ordersn;
	}
	
	/**
	 * If there is no current order, calling a method on the null order throws
	 * NullPointerException, which is caught like any other exception, and the result is "".
	 */
	protected String getGoodsIdListFromOrder() {
		String goodsIdDlist = "";
		try {
			Order order = OrderCreator.getOrderController().getCurrentOrder();
			goodsIdDlist = order.getGoodsIdListFromOrder();
		} catch (Exception e) {
		}
		return goodsIdDlist;
	}
	
	
	/**
	 * This overload builds the whole param from the session and the current order sn;
	 * returnGoodsList is passed through as given.
	 */
	public void commitReturn(final Context context,final String returnGoodsList,
			final VipAPICallback callback) {
		final CommitReturnParam param = new CommitReturnParam();
		param.userToken = InternalModuleRegister.getSession()
				.getUserEntity().getUserToken();
		param.userSecret=InternalModuleRegister.getSession()
				.getUserEntity().getUserSecret();
		param.ordersn =getOrderSnFromOrder();
		param.returnGoodsList = returnGoodsList;
		
		ReturnCreator.getReturnManager().commitReturn(
				param, new VipAPICallback() {
					
					@Override
					public void onSuccess(Object data) {
						onCommitReturnSuccess(context, param, callback, data);
					}
					
					@Override
					public void onFailed(VipAPIStatus status) {
						onCommitReturnFailed(context, param, callback, status);
					}
				});
	}
	
	/**
	 * This overload sends the caller's param unchanged, so the caller must fill in the token,
	 * secret and order sn.
	 */
	public void commitReturn(final Context context,final CommitReturnParam param,
			final VipAPICallback callback) {
		
		ReturnCreator.getReturnManager().commitReturn(
				param, new VipAPICallback() {
					
					@Override
					public void onSuccess(Object data) {
						onCommitReturnSuccess(context, param, callback, data);
					}
					
					@Override
					public void onFailed(VipAPIStatus status) {
						onCommitReturnFailed(context, param, callback, status);
					}
				});
	}

	/**
	 * The caller's callback runs first, then the current order is marked returned locally, then
	 * RETURN_COMMIT is broadcast. If the callback throws, the two later steps do not run.
	 */
	protected void onCommitReturnSuccess(Context context,
			CommitReturnParam param,
			VipAPICallback callback, Object data) {
		
		callback.onSuccess(data);
		
		// The current order is read when the response arrives, not when the commit was sent.
		OrderStatus.setReturnSuccessStatusLocal(OrderCreator
				.getOrderController().getCurrentOrder());

		LocalBroadcasts.sendLocalBroadcast(ReturnActionConstants.RETURN_COMMIT);
	}

	protected void onCommitReturnFailed(Context context,
			CommitReturnParam param,
			VipAPICallback callback, VipAPIStatus status) {
		callback.onFailed(status);

	}
	
	/**
	 * The detail is fetched for the current order's sn, which is "" if the order lookup failed.
	 */
	public void getReturnDetail(Context context,final VipAPICallback callback){
		GetReturnDetailParam param = new GetReturnDetailParam();
		param.userToken = InternalModuleRegister.getSession()
				.getUserEntity().getUserToken();
		param.userSecret=InternalModuleRegister.getSession()
				.getUserEntity().getUserSecret();
		param.ordersn = getOrderSnFromOrder();
		ReturnCreator.getReturnManager().getReturnDetail(param, callback);
	}
	
	/**
	 * On success, ORDER_CANCEL_RETURN is broadcast with the cancelled sn under the "orderSn" extra
	 * before the caller's callback runs; failures are only passed on.
	 */
	public void requestCancelReturn(final VipAPICallback callback){
        CancelReturnParam param = new CancelReturnParam();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        param.ordersn = getOrderSnFromOrder();
        ReturnCreator.getReturnManager().
                requestCancelReturn(param,new VipAPICallback() {
                            @Override
                            public void onSuccess(Object data) {
                                LocalBroadcasts.sendLocalBroadcast(
                                        new Intent(OrderActionConstants.ORDER_CANCEL_RETURN)
                                                .putExtra("orderSn", param.ordersn));
                                callback.onSuccess(data);
                            }

                            @Override
                            public void onFailed(VipAPIStatus status) {
                                callback.onFailed(status);
                            }
                        });

	}
	
	/**
	 * Reuses GetReturnDetailParam with the same token, secret and current sn as a detail request,
	 * and passes the callback straight to the manager.
	 */
	public void requestCancelOrderReturnMoney(VipAPICallback cb){
		GetReturnDetailParam param = new GetReturnDetailParam();
		param.userToken = InternalModuleRegister.getSession()
				.getUserEntity().getUserToken();
		param.userSecret=InternalModuleRegister.getSession()
				.getUserEntity().getUserSecret();
		param.ordersn = getOrderSnFromOrder();
		ReturnCreator.getReturnManager().requestCancelOrderReturnMoney(
				param, cb);
	}

}
