/*
 * Extends the SDK order manager with order-list requests filtered by pay status and status list.
 * The last unpaid and unreceived results are kept in lists whose sizes give the counts. Those
 * requests build params from the current session's credentials and share one helper that refills
 * the target list and moves the inherited requestOrderStatus from 0 to 1. The remaining requests
 * forward the SDK reply to the caller, and addOrderOrNot keeps allOrders free of repeated order
 * numbers.
 */
package com.prisavia.jalsalia.api.service;

import com.prisavia.jalsalia.api.model.OrderCountEntity;
import com.prisavia.jalsalia.api.model.OrderStateGood;
import com.prisavia.jalsalia.api.param.OrderCancelParam;
import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.order.control.OrderManager;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.order.model.request.GetOrderAllParam;
import com.synerel.sdk.order.model.request.OrderDetailParam;
import com.synerel.sdk.order.model.result.OrderAllResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单管理类
 */
public class ZDOrderManager extends OrderManager {

	/**
	 * The orders of the last request of each kind; addOrderOrNot adds to allOrders.
	 */
	protected final List<Order> allOrders = new ArrayList<Order>();
	/**
	 * Filled only by requestCommonOrders. A failed request leaves the previous contents, so the
	 * counters below report the last successful reply.
	 */
	protected final List<Order> unPaidOrders = new ArrayList<Order>();
	protected final List<Order> unReceiveOrders = new ArrayList<Order>();

	public int getUnPaidNumber() {
		return unPaidOrders.size();
	}

	public int getUnReceiveNumber() {
		return unReceiveOrders.size();
	}

	public ZDOrderManager() {

	}

	/**
	 * 获取未付款订单
	 * 
	 * @param callback
	 *            获取需要执行的回调函数
	 */
	public void requestUnPaidOrders(final VipAPICallback callback) {
		GetOrderAllParam param = getOrderAllParam();
		param.payStatus = "0";
		param.statusList = "1";
		requestCommonOrders(param, callback, unPaidOrders);
	};

	/**
	 * 获取所有订单
	 * 
	 * @param callback
	 *            获取需要执行的回调函数
	 */
	public void requestAllOrders(final VipAPICallback callback) {
		// No payStatus or statusList is set, so this query is not narrowed like the unpaid and
		// unreceived ones.
		requestOrders(getOrderAllParam(), callback);
	}

	/**
	 * 获取未收货订单
	 * 
	 * @param callback
	 *            获取未收货订单需要执行的回调函数
	 */
	public void requestUnReceiveOrders(final VipAPICallback callback) {
		GetOrderAllParam param = getOrderAllParam();
		param.payStatus = "1";
		param.statusList = "1,10,11,12,13,14,15,20,21,22,23,24";
		requestCommonOrders(param, callback, unReceiveOrders);
	}

	private void requestCommonOrders(GetOrderAllParam param, final VipAPICallback callback, final List<Order> orderList) {
        // Set to 0 while the request is out. Both callback paths set it back to 1 only after the
        // caller's callback has run.
        requestOrderStatus = 0;
		AQueryCallbackUtil.get(APIConfig.GET_ORDERS, param, OrderAllResult.class,
				new VipAPICallback() {

					@Override
					public void onSuccess(Object object) {
						try {
							// Clearing first means a null reply leaves the list empty, and the
							// caller still gets it. A reply that is not a List throws at the cast,
							// is printed, and the caller still gets the emptied list through the
							// finally block.
							orderList.clear();
							if (object != null) {
								orderList.addAll((List) object);
							}
						} catch(Exception e) {
							e.printStackTrace();
						} finally {
							// The caller receives the manager's own list, not a copy, so its
							// contents change on the next request of the same kind.
							callback.onSuccess(orderList);
							requestOrderStatus = 1;
						}
					}

					@Override
					public void onFailed(VipAPIStatus error) {
						callback.onFailed(error);
						requestOrderStatus = 1;
					}
				});

	}

	private GetOrderAllParam getOrderAllParam() {
		GetOrderAllParam param = new GetOrderAllParam();
		// Credentials are read on each call, so every list request uses whichever user the session
		// holds at that moment.
		param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
		param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
		return param;
	}

	public void deleteOrder(OrderDetailParam param, final VipAPICallback callback) {
		AQueryCallbackUtil.commonPost(APIConfig.POST_DELETE_ORDER, param, BaseResult.class,
				new VipAPICallback() {

					@Override
					public void onSuccess(Object object) {
						callback.onSuccess(object);
					}

					@Override
					public void onFailed(VipAPIStatus error) {
						callback.onFailed(error);
					}
				});

	}

	/**
	 * 撤销退款申请
	 */
	public void cancelReturnOrder(OrderCancelParam param, final VipAPICallback callback) {
		AQueryCallbackUtil.commonGet(APIConfig.POST_CANCELRETURN, param, BaseResult.class,
				new VipAPICallback() {

					@Override
					public void onSuccess(Object object) {
						callback.onSuccess(object);
					}

					@Override
					public void onFailed(VipAPIStatus error) {
						callback.onFailed(error);
					}
				});

	}

	/**
	 * 获取订单数量
	 * 
	 * @param param
	 *            参数
	 * @param callback
	 *            回调
	 */
	public void requestOrderCount(GetOrderAllParam param, final VipAPICallback callback) {
		// Unlike the list requests, the caller supplies the whole param including credentials, and
		// the result is not stored.
		AQueryCallbackUtil.get(APIConfig.POST_ORDER_COUNT, param, OrderCountEntity.class,
				new VipAPICallback() {
					@Override
					public void onSuccess(Object object) {
						callback.onSuccess(object);
					}

					@Override
					public void onFailed(VipAPIStatus error) {
						callback.onFailed(error);
					}
				});

	}

	/**
	 * 向缓存插入某个订单（首先判断是否已存在条订单，若无，则插入）
	 */
	public void addOrderOrNot(Order order) {
		if (order != null) {
			boolean isHasOrder = false;
			// Linear scan by orderSn. If allOrders holds orders "A" and "B", adding another order
			// "B" is skipped. An incoming order with a null orderSn throws here.
			for (Order tempOrder : allOrders) {
				if (order.orderSn.equals(tempOrder.orderSn)) {
					isHasOrder = true;
					break;
				}
			}
			if(!isHasOrder) {
				allOrders.add(order);
			}
		}
	}

	public void requestOrderStateGoods(OrderDetailParam param, final VipAPICallback callBack) {
		String url = APIConfig.URL_PREFIX + "order/stat_good/v1";
		AQueryCallbackUtil.commonGet(url, param,
				OrderStateGood.class, new VipAPICallback() {
					@Override
					public void onSuccess(Object object) {
						callBack.onSuccess(object);
					}

					@Override
					public void onFailed(VipAPIStatus error) {
						callBack.onFailed(error);
					}
				});
	}

}
