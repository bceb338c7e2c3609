/*
 * Wraps the order HTTP endpoints: each method passes a request param and a result class to
 * AQueryCallbackUtil.get or post for one APIConfig endpoint, handing over the caller's
 * VipAPICallback directly or through an anonymous wrapper. The wrappers used by the three
 * createOrder overloads rewrite the failure message from string resources before forwarding it.
 * The requestOrderDetail wrapper narrows the returned list to a single Order. mContext comes from
 * BaseApplication at construction and is used only to load those strings.
 */
package com.synerel.sdk.order.control;

import android.content.Context;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.checkout.CheckoutConfig;
import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.order.OrderActionConstants;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.order.model.request.CancelOrderParam;
import com.synerel.sdk.order.model.request.CreateBuyNowOrderParam;
import com.synerel.sdk.order.model.request.CreateHaitaoOrderParam;
import com.synerel.sdk.order.model.request.CreateOrderParam;
import com.synerel.sdk.order.model.request.DeleteOrderParam;
import com.synerel.sdk.order.model.request.GetOrderAllParam;
import com.synerel.sdk.order.model.request.OrderDetailParam;
import com.synerel.sdk.order.model.request.PostEditOrderPaymentParam;
import com.synerel.sdk.order.model.result.CancelOrderResult;
import com.synerel.sdk.order.model.result.CreateOrderResult;
import com.synerel.sdk.order.model.result.OrderAllResult;
import com.synerel.sdk.order.model.result.OrderDetailResult;
import com.synerel.sdk.order.model.result.PostEditOrderPaymentResult;
import com.synerel.sdk.order.model.result.ReturnPackageTimeResult;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.returngoods.model.request.ReturnPackageParam;
import com.synerel.sdk.returngoods.model.request.ReturnPackageTimeParam;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.config.CpConfig;

import java.util.List;

/**
 * 商品订单管理类
 */
public class OrderManager {

	/**
	 * Application context rather than an Activity, used only for getString in the failure and
	 * empty-detail paths.
	 */
	protected Context mContext;

	public OrderManager() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
		// The failure handlers call mContext.getString, so a non-null application context is
		// needed when the manager is constructed.
		mContext = BaseApplication.getAppContext();
	}

	/**
	 * 常规订单创建
	 */
	public void createOrder(CreateOrderParam param, final VipAPICallback callback) {
		AQueryCallbackUtil.post(APIConfig.POST_CREATE_ORDER,
				param, CreateOrderResult.class, new VipAPICallback() {
					@Override
					public boolean isAPISuccessCode(int code) {
						// A 201 counts as success only when CheckoutConfig.useCrossHosue is set,
						// and each such 201 also fires the active_sdk_crossbin_allgoods statistics
						// event with situation_all set to 3.
						if (code == 201 && CheckoutConfig.useCrossHosue) {
							CpEvent.trigWithJsonKeyValuePair(CpConfig.event_prefix + "active_sdk_crossbin_allgoods", "situation_all",
									"3");
						}
						// 200 is always a success; with the flag off, a 201 returns false just
						// like any other code.
						return (code == 200 || (code == 201 && CheckoutConfig.useCrossHosue));
					}

					@Override
					public void onSuccess(Object data) {
						List<Order> createOrders = (List<Order>) data;
						callback.onSuccess(data);
					}
					
					@Override
					public void onFailed(VipAPIStatus status) {
						// The checks run in order: the cart-empty code gets cart_empty_prompt, the
						// coupon code gets coupon_disabled_prompt, and any other code keeps the
						// server message, falling back to order_create_failed only when it is null
						// or empty.
						if (OrderActionConstants.ORDER_CATE_EMPTY_STATUS_CODE == status.getCode()) {
							status.message(mContext.getString(R.string.cart_empty_prompt));
						} else if (OrderActionConstants.ORDER_COUPON_STATUS_CODE == status.getCode()) {
							status.message(mContext.getString(R.string.coupon_disabled_prompt));
						} else {
							if(status.getMessage() == null || status.getMessage().length() == 0) {
								status.message(mContext.getString(R.string.order_create_failed));
							}
						}
						// The status object is changed in place before being forwarded, so the
						// caller sees the rewritten message.
						callback.onFailed(status);
					}
				});
	}

	/**
	 * 直邮订单创建
	 */
	public void createOrder(CreateHaitaoOrderParam param, final VipAPICallback callback) {
		// Cross-border (Haitao) order creation uses the default success check, so unlike the
		// regular overload a 201 gets no special handling, and there is no cart-empty mapping.
		AQueryCallbackUtil.post(APIConfig.POST_CREATE_HAITAO_ORDER,
				param, CreateOrderResult.class, new VipAPICallback() {
					@Override
					public void onSuccess(Object data) {
						List<Order> createOrders = (List<Order>) data;
						callback.onSuccess(data);
					}
					
					@Override
					public void onFailed(VipAPIStatus status) {
						if (OrderActionConstants.ORDER_COUPON_STATUS_CODE == status.getCode()) {
							status.message(mContext.getString(R.string.coupon_disabled_prompt));
						} else {
							if(status.getMessage() == null || status.getMessage().length() == 0) {
								status.message(mContext.getString(R.string.order_create_failed));
							}
						}
						callback.onFailed(status);
					}
				});
	}

	/**
	 * 立即购买的订单创建
	 * @param param
	 * @param callback
	 */
	public void createOrder(CreateBuyNowOrderParam param, final VipAPICallback callback) {
		// Buy-now creation maps failures the same way as the Haitao overload: a coupon prompt for
		// the coupon code, otherwise the server message with an order_create_failed fallback.
		AQueryCallbackUtil.post(APIConfig.POST_CREATE_BUYNOW_ORDER,
				param, CreateOrderResult.class, new VipAPICallback() {
					@Override
					public void onSuccess(Object data) {
						List<Order> createOrders = (List<Order>) data;
						callback.onSuccess(data);
					}
					
					@Override
					public void onFailed(VipAPIStatus status) {
						if (OrderActionConstants.ORDER_COUPON_STATUS_CODE == status.getCode()) {
							status.message(mContext.getString(R.string.coupon_disabled_prompt));
						} else {
							if(status.getMessage() == null || status.getMessage().length() == 0) {
								status.message(mContext.getString(R.string.order_create_failed));
							}
						}
						callback.onFailed(status);
					}
				});
	}


	/**
	 * 更新付款信息
	 * @param param
	 * @param callback
	 */
	public void updateOrderPayment(PostEditOrderPaymentParam param, final VipAPICallback callback) {
		// The wrapper forwards success and failure unchanged to the caller's callback.
		AQueryCallbackUtil.post(APIConfig.POST_EDIT_ORDER_PAYMENT,
				param, PostEditOrderPaymentResult.class, new VipAPICallback() {
					@Override
					public void onSuccess(Object data) {
						callback.onSuccess(data);
					}

					@Override
					public void onFailed(VipAPIStatus status) {
						callback.onFailed(status);
					}
				});
	}

	/**
	 * Of these two values, only REQUEST_ORDERS_FINISH is used, as the initial value of
	 * requestOrderStatus.
	 */
	public static final int REQUEST_ORDERS_IN_PROCESS = 0;
	public static final int REQUEST_ORDERS_FINISH = 1;

	/**
	 * These page values are compared with orderPage in getOrdersByPage, where only PAGE_UNPAID
	 * changes the request.
	 */
	public static final int PAGE_ALL = 0;
	public static final int PAGE_UNPAID = 1;
	public static final int PAGE_UNRECEIVE = 2;

	protected int requestOrderStatus = REQUEST_ORDERS_FINISH;

	public void requestOrders(GetOrderAllParam param, VipAPICallback callback) {
		AQueryCallbackUtil.get(APIConfig.GET_ORDERS, param, OrderAllResult.class, callback);
	}

    public void requestOrderDetail(OrderDetailParam param, final VipAPICallback callback) {
		// The wrapper passes failures through unchanged, while successful data is reduced to the
		// first Order before reaching the caller.
		AQueryCallbackUtil.get(APIConfig.GET_ORDER_DETAIL, param, OrderDetailResult.class, new VipAPICallback(){
            @Override
            public void onSuccess(Object data) {
                // Only the first order is delivered. No data, an empty list or a null first entry is
                // reported as a failure with code -1 and the order_detail_failed message.
                Order temp = data == null || ((List)data).isEmpty() ? null : (Order)((List)data).get(0);
                if (temp != null) {
                    callback.onSuccess(temp);
                } else {
                    // Code -1 lets the caller treat an empty detail the same way as a failed
                    // request.
                    callback.onFailed(new VipAPIStatus(-1, mContext.getString(R.string.order_detail_failed)));
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                callback.onFailed(status);
            }
        });
	}

    public void cancelOrder(CancelOrderParam param, VipAPICallback callback) {
        AQueryCallbackUtil.post(APIConfig.POST_CANCEL_ORDER, param, CancelOrderResult.class, callback);
    }

	public int getRequestOrderStatus() {
		return requestOrderStatus;
	}

	/**
	 * @param page
	 * @param statusList
	 * @param payStatus
	 * @param orderPage
	 */
	public void getOrdersByPage(final int page, String statusList, String payStatus, int orderPage,
			final VipAPICallback callback) {

		List<Order> result = null;

		GetOrderAllParam param = new GetOrderAllParam();
		// Both credentials are read through getSession().getUserEntity(), so a session with a user
		// entity must exist before this is called.
		param.userSecret = InternalModuleRegister.getSession().getUserEntity().userSecret;
		param.userToken = InternalModuleRegister.getSession().getUserEntity().userToken;
		param.page = page;
		// classification gets the order list
		param.statusList = statusList;
		// For PAGE_UNPAID the caller's statusList is kept and payStatus is set to "0"; for any
		// other page, the caller's statusList is replaced by the fixed list. For example,
		// orderPage 2 with statusList "1" sends "10,1,11,12,13,14,20,21,22,0".
		if (orderPage == PAGE_UNPAID) {
			param.payStatus = "0";
		} else {
			param.statusList = "10,1,11,12,13,14,20,21,22,0";
		}

		boolean fromCache = false;

		if (fromCache && !result.isEmpty()) {
			callback.onSuccess(result);
		} else {
			AQueryCallbackUtil.get(APIConfig.GET_ORDERS, param, OrderAllResult.class, callback);
		}
	}

    /**
     * delete order
     * @param param
     * @param callback
     */
    public void deleteOrder(DeleteOrderParam param, VipAPICallback callback) {
        // BaseResult is the result type, so success carries no order-specific payload.
        AQueryCallbackUtil.post(APIConfig.POST_DELETE_ORDER,
                param, BaseResult.class, callback);
    }

    /**
     * The caller's callback receives the parsed ReturnPackageTimeResult directly.
     */
    public void getOrderReturnPackageTime(ReturnPackageTimeParam param, VipAPICallback callback) {
        AQueryCallbackUtil.get(APIConfig.GET_RETURN_PACKAGE_TIME, param, ReturnPackageTimeResult.class, callback);
    }

    public void checkOrderReturnPackage(ReturnPackageParam param, VipAPICallback callback) {
        // Uses GET with BaseResult, so the callback only learns whether the return-package check
        // passed.
        AQueryCallbackUtil.get(APIConfig.GET_RETURN_PACKAGE, param, BaseResult.class, callback);
    }
}
