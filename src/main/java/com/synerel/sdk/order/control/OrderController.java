/*
 * Runs the order side of the SDK: creating orders, paying for them, loading lists and details,
 * cancelling and deleting, and opening order screens. Each server call copies the session user's
 * token and secret into a request param and hands it to the OrderManager from OrderCreator. The
 * three create methods first run the normal login flow and then store the returned orders as the
 * current pay orders. They then pick one path: the cash-on-delivery result, an immediate success
 * when nothing is left to pay, or the payment flow. The controller keeps mutable state (current
 * order number, current order, pay orders, last fetched list, checkout info) that its screens
 * read, and resetOrder clears all of it. Outcomes go out as local broadcasts so other screens can
 * refresh.
 */
package com.synerel.sdk.order.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.synerel.sdk.address.model.entity.Group;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.base.utils.VSLog;
import com.synerel.sdk.cart.CartConfig;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.model.entity.cart.SizeInfo;
import com.synerel.sdk.checkout.model.CheckoutInfo;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.order.OrderActionConstants;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.order.model.entity.OrderStatus;
import com.synerel.sdk.order.model.request.CancelOrderParam;
import com.synerel.sdk.order.model.request.CreateBuyNowOrderParam;
import com.synerel.sdk.order.model.request.CreateHaitaoOrderParam;
import com.synerel.sdk.order.model.request.CreateOrderParam;
import com.synerel.sdk.order.model.request.DeleteOrderParam;
import com.synerel.sdk.order.model.request.GetOrderAllParam;
import com.synerel.sdk.order.model.request.OrderDetailParam;
import com.synerel.sdk.order.model.request.PostEditOrderPaymentParam;
import com.synerel.sdk.order.ui.OrderPayActivity;
import com.synerel.sdk.pay.control.ExecutePayCallback;
import com.synerel.sdk.pay.model.entity.ExecutePayModel;
import com.synerel.sdk.returngoods.ReturnActionConstants;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.vippms.VipPMSCreator;
import com.synerel.sdk.vippms.control.VipBonusController;
import com.synerel.sdk.vippms.control.callback.SelectPMSInfo;
import com.synerel.sdk.vippms.model.Bonus;

import java.util.ArrayList;
import java.util.List;

public class OrderController {

	/**
	 * The order the detail and pay screens work on, plus its number. currentSn can be set alone
	 * through setCurrentSn, so code reading the number must accept either field being set without
	 * the other.
	 */
	public String currentSn = null;
	public Order currentOrder = null;
    /**
     * Orders from the latest creation or setCurrentOrder. A successful create or setCurrentOrder
     * replaces this field with a whole new list instead of editing the old one.
     */
    public List<Order> currentPayOrders = null;
    /**
     * 下单时的结算信息，支付成功页读取
     */
    protected CheckoutInfo currentCheckoutInfo = null;
    /**
     * 最近一次requestOrders请求到的订单
     */
    protected List<Order> mOrders = null;

	public OrderController() {

        // Each controller instance registers its own receiver, which is never unregistered here. A
        // return submission or an order-delete action reloads the first page of orders so the
        // cached list stays current.
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if(ReturnActionConstants.RETURN_COMMIT.equals(action)) {
                    requestOrders(context);
                } else if(OrderActionConstants.ORDER_DELETE_HHC_ACTION.equals(action)) {
                    requestOrders(context);
                }
            }
        };

        LocalBroadcasts.registerLocalReceiver(receiver , ReturnActionConstants.RETURN_COMMIT, OrderActionConstants.ORDER_DELETE_HHC_ACTION);
	}

	public OrderManager getOrderManager() {
		return OrderCreator.getOrderManager();
	}

	//创建海淘商品订单
	public void createHaitaoOrder(final Context context, final CreateHaitaoOrderParam param, final boolean isCod, final VipAPICallback callback) {

		// Login runs first so the session user entity is set before its token and secret are read
		// inside the callback.
		InternalModuleRegister.getSession().startNormalLogin(context, new SessionCallback(){
			@Override
			public void callback(UserEntity result) {

                final CpEvent event = new CpEvent(CpConfig.event_prefix+"pay_submit_order");
                CpEvent.start(event);

				param.userSecret = InternalModuleRegister.getSession()
						.getUserEntity().getUserSecret();
                param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();

                getOrderManager().createOrder(param, new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        // The cast assumes the manager returns a non-empty List of Order; get(0)
                        // throws on an empty list. The first order becomes the current one.
                        currentPayOrders = (List<Order>) data;
                        currentOrder = currentPayOrders.get(0);
                        currentSn = currentOrder.orderSn;
                        // The order numbers are joined into one string by getOrderSns for the
                        // statistics event's order_sn_list property.
                        String orders = getOrderSns(currentPayOrders);

                        CpEvent.property(event, CpEvent.JsonKeyArrayValuePairToString("order_sn_list", orders));
                        CpEvent.status(event, true);
                        CpEvent.describe(event, BaseApplication.getAppContext().getString(R.string.order_request_success));
                        CpEvent.end(event);

                        // The current-order fields are set before the caller's onSuccess runs, so
                        // the caller can already read currentOrder and currentPayOrders.
                        callback.onSuccess(data);

                        LocalBroadcasts.sendLocalBroadcast(OrderActionConstants.ORDER_CREATE_ACTION);
                        float payTotal = getOrderPayTotal(currentPayOrders);
                        // A cash-on-delivery order, or one whose summed pay total is not above
                        // zero, needs no payment step. For example, totals "0" and "0" give 0, so
                        // this branch runs. NaN also lands here, because !(NaN > 0) is true.
                        if (isCod || !(payTotal > 0)) {
                            requestOrders(context);
                            if (isCod) {
                                enterOrderCodResult(context);
                            } else {
                                CartSupport.onPaySuccess(context);
                            }
                            LocalBroadcasts.sendLocalBroadcast(OrderActionConstants.ORDER_PAY_DONE_ACTION);
                        }else{
                            // The "1" is the page source passed to executePayJustCreated, which
                            // uses it only when payment fails.
                            executePayJustCreated(context, "1", currentPayOrders);
                        }
                    }

                    @Override
                    public void onFailed(VipAPIStatus error) {
                        // On failure the event gets an empty property and a false status. The
                        // caller's callback gets the error unchanged.
                        CpEvent.property(event, "");
                        CpEvent.status(event, false);
                        CpEvent.describe(event, BaseApplication.getAppContext().getString(R.string.order_request_fail));
                        CpEvent.end(event);
                        callback.onFailed(error);
                    }
                });
			}
		});
	}

	// 创建商品直接下单订单
	public void createBuyNowOrder(final Context context, final CreateBuyNowOrderParam param, final boolean isCod, final VipAPICallback callback) {

		InternalModuleRegister.getSession().startNormalLogin(context, new SessionCallback(){
			@Override
			public void callback(UserEntity result) {
				final CpEvent event = new CpEvent(CpConfig.event_prefix+"pay_submit_order");
                CpEvent.start(event);

                param.userSecret = InternalModuleRegister.getSession()
						.getUserEntity().getUserSecret();
                param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
                getOrderManager().createOrder(param, new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {

                        currentPayOrders = (List<Order>) data;
                        currentOrder = currentPayOrders.get(0);
                        currentSn = currentOrder.orderSn;
                        String orders = getOrderSns(currentPayOrders);

                        CpEvent.property(event, CpEvent.JsonKeyArrayValuePairToString("order_sn_list", orders));
                        CpEvent.status(event, true);
                        CpEvent.describe(event, BaseApplication.getAppContext().getString(R.string.order_request_success));
                        CpEvent.end(event);
                        callback.onSuccess(data);

                        LocalBroadcasts.sendLocalBroadcast(OrderActionConstants.ORDER_CREATE_ACTION);
                        float payTotal = getOrderPayTotal(currentPayOrders);
                        // Same branching as the Haitao variant: COD opens the COD result, a zero
                        // total counts as paid at once, and otherwise the payment flow starts with
                        // page source "1".
                        if (isCod || !(payTotal > 0)) {
                            requestOrders(context);
                            if (isCod) {
                                enterOrderCodResult(context);
                            } else {
                                CartSupport.onPaySuccess(context);
                            }
                            LocalBroadcasts.sendLocalBroadcast(OrderActionConstants.ORDER_PAY_DONE_ACTION);
                        }else{
                            executePayJustCreated(context, "1", currentPayOrders);
                        }
                    }

                    @Override
                    public void onFailed(VipAPIStatus error) {
                        CpEvent.property(event, "");
                        CpEvent.status(event, false);
                        CpEvent.describe(event, BaseApplication.getAppContext().getString(R.string.order_request_fail));
                        CpEvent.end(event);
                        callback.onFailed(error);
                    }
                });
			}
		});
	}

	public void createOrder(final Context context,
			final CreateOrderParam param, final boolean isCod,
			final VipAPICallback callback) {

        // The selected promotion fields are read before login and kept in finals, so the callback
        // applies the values as they were when createOrder was called. When nothing is selected,
        // all three stay null and overwrite whatever the param held.
        SelectPMSInfo selectPMSInfo = VipPMSCreator.getVipPMSController().getCurrentUsedSelectPMSInfo();
        final String backupCouponType = selectPMSInfo != null ? selectPMSInfo.couponType : null;
        final String backupFavourableId = selectPMSInfo != null ? selectPMSInfo.favourableId : null;
        final String backupBrandCoupon = selectPMSInfo != null ? selectPMSInfo.brandCoupon : null;
        // The bonus code is used only when no promotion info is selected and the selected bonus
        // reports isSatisfy(). Otherwise codeBonus keeps the value the caller set.
        if(selectPMSInfo == null){
            Bonus selectedBonus = VipBonusController.getInstance().getSelectedBonus();
            if(selectedBonus != null && selectedBonus.isSatisfy()){
                param.codeBonus = selectedBonus.codeBonus;
            }
        }

		InternalModuleRegister.getSession().startNormalLogin(context, new SessionCallback(){
			@Override
			public void callback(UserEntity result) {
                final CpEvent event = new CpEvent(CpConfig.event_prefix+"pay_submit_order");
                CpEvent.start(event);

                param.couponType = backupCouponType;
                param.favourableId = backupFavourableId;
                param.brandCoupon = backupBrandCoupon;
                // Source, union mark and app name are filled only by this variant. The Haitao and
                // buy-now variants send their params with just the user credentials added.
                param.source = CartSupport.getSource();
				param.userSecret = InternalModuleRegister.getSession()
						.getUserEntity().getUserSecret();
                param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
				param.unionMark = CartConfig.unionMark;
                param.appName = CartSupport.getAppName();

                getOrderManager().createOrder(param, new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        currentPayOrders = (List<Order>) data;
                        currentOrder = currentPayOrders.get(0);
                        currentSn = currentOrder.orderSn;
                        String orders = getOrderSns(currentPayOrders);

                        CpEvent.property(event, CpEvent.JsonKeyArrayValuePairToString("order_sn_list", orders));
                        CpEvent.status(event, true);
                        CpEvent.describe(event, BaseApplication.getAppContext().getString(R.string.order_request_success));
                        CpEvent.end(event);
                        callback.onSuccess(data);

                        LocalBroadcasts.sendLocalBroadcast(OrderActionConstants.ORDER_CREATE_ACTION);
                        float payTotal = getOrderPayTotal(currentPayOrders);

                        // A cash-on-delivery order, or one whose summed pay total is not above
                        // zero, needs no payment step. For example, totals "0" and "0" give 0, so
                        // this branch runs. NaN also lands here, because !(NaN > 0) is true.
                        if (isCod || !(payTotal > 0)) {
                            requestOrders(context);
                            if (isCod) {
                                enterOrderCodResult(context);
                            } else {
                                CartSupport.onPaySuccess(context);
                            }
                            LocalBroadcasts.sendLocalBroadcast(OrderActionConstants.ORDER_PAY_DONE_ACTION);
                        } else {
                            executePayJustCreated(context, "1", currentPayOrders);
                        }
                    }

                    @Override
                    public void onFailed(VipAPIStatus error) {
                        CpEvent.property(event, "");
                        CpEvent.status(event, false);
                        CpEvent.describe(event, BaseApplication.getAppContext().getString(R.string.order_request_fail));
                        CpEvent.end(event);
                        callback.onFailed(error);
                    }
                });
			}
		});
	}

	/**
	 * Connects payment outcomes to result screens. Success goes to CartSupport, failure opens the
	 * pay-failed result with pageSource, and cancellation opens the pay-cancel result. executePay
	 * has already shown the tip and refreshed the orders by the time these run.
	 */
	public void executePayJustCreated(final Context context, final String pageSource, List<Order> orders) {

		executePay(context, orders, new ExecutePayCallback() {
			@Override
			public void onPaySuccess() {
				CartSupport.onPaySuccess(context);
			}

			@Override
			public void onPayFailed(VipAPIStatus status, boolean payResult) {
				OrderCreator.getOrderFlow().enterPayFailedResult(context, pageSource);
			}

            @Override
            public void onUserCanceled(boolean payResult) {
                OrderCreator.getOrderFlow().enterPayCancelResult(context);
            }
		});

	}

	/**
	 * Wraps the caller's callback so every outcome does the same four steps in order: show a tip,
	 * reload orders, forward to the callback if it is not null, then broadcast
	 * ORDER_PAY_DONE_ACTION. The pay request carries the joined order numbers from getOrderSns.
	 */
	public void executePay(final Context context, List<Order> orders, final ExecutePayCallback callback) {
		String sns = getOrderSns(orders);

		VSLog.info("orders: " + sns);
		ExecutePayModel param = new ExecutePayModel(sns);
		ExecutePayCallback pcallback = new ExecutePayCallback() {
            @Override
            public void onPaySuccess() {
                CartSupport.showTip(context,context.getString(R.string.order_pay_success_common_msg));
                requestOrders(context);
                if(callback != null) {
                    callback.onPaySuccess();
                }
                LocalBroadcasts.sendLocalBroadcast(OrderActionConstants.ORDER_PAY_DONE_ACTION);
            }

            @Override
            public void onPayFailed(VipAPIStatus error, boolean payResult) {
                CartSupport.showTip(context,context.getString(R.string.order_pay_failed_common_msg));
                requestOrders(context);
                if(callback != null) {
                    callback.onPayFailed(error, payResult);
                }
                LocalBroadcasts.sendLocalBroadcast(OrderActionConstants.ORDER_PAY_DONE_ACTION);
            }

            @Override
            public void onUserCanceled(boolean payResult) {
                CartSupport.showTip(context,context.getString(R.string.order_pay_cancel_common_msg));
                requestOrders(context);
                if(callback != null) {
                    callback.onUserCanceled(payResult);
                }
                LocalBroadcasts.sendLocalBroadcast(OrderActionConstants.ORDER_PAY_DONE_ACTION);
            }
        };

		InternalModuleRegister.getPay().executePay(context, param, pcallback);

	}

	/**
	 * After the payment method is updated, the order list is reloaded. The caller then gets
	 * success with the update response whether the reload works or not. Only a failed update
	 * reaches callback.onFailed.
	 */
	public void updateOrderPayment(final Context context, String sn, String pay, String selectedId, final VipAPICallback callback) {

		PostEditOrderPaymentParam pparam = new PostEditOrderPaymentParam();
		pparam.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        pparam.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
		pparam.orderSn = sn;
		pparam.payType = pay;
		pparam.payId = selectedId;
		getOrderManager().updateOrderPayment(pparam, new VipAPICallback() {
			@Override
			public void onSuccess(final Object updateOrderPaymentData) {

				OrderController.this.requestOrders(context, new VipAPICallback() {
					@Override
					public void onSuccess(Object data) {
						callback.onSuccess(updateOrderPaymentData);
					}
					@Override
					public void onFailed(VipAPIStatus error) {
						callback.onSuccess(updateOrderPaymentData);
					}
				});
				
			}
			@Override
			public void onFailed(VipAPIStatus error) {
                callback.onFailed(error);
			}
		});
	}

	/**
	 * Picks a detail screen from currentOrder. The checks run in this order: unpaid first, then an
	 * order with a return applied (common detail, even if it is also unreceived or complete), then
	 * unreceived or complete (unreceive detail), and anything else gets the common detail. A null
	 * current order is logged and nothing opens.
	 */
	public void enterOrderDetail(Context context) {
		if (currentOrder == null) {
			VSLog.error("enterOrderDetail current order is null!");
			return;
		} else if (OrderStatus.isUnPaid(currentOrder)) {
			VSLog.info(" show UnPaidOrderDetail ");
			enterOrderUnPaidDetail(context);
		} else if (OrderStatus.hasOrderApplyedReturn(currentOrder)) {
            VSLog.info(" show OrderDetail ");
            enterOrderCommonDetail(context);
        } else if (OrderStatus.isUnReceive(currentOrder)
				|| OrderStatus.isComplete(currentOrder)) {
			VSLog.info(" show UnReceiveOrderDetail ");
			enterOrderUnReceiveDetail(context);
		} else {
			VSLog.info(" show OrderDetail ");
			enterOrderCommonDetail(context);
		}
	}

	/**
	 * Loads the order by number with a progress indicator that is hidden on both outcomes. On
	 * success the result replaces currentOrder and currentSn, and the screen is chosen by the
	 * overload above. A null result is logged and opens nothing.
	 */
	public void enterOrderDetail(final Context context, String sn) {

		CartSupport.showProgress(context);
        OrderDetailParam param = new OrderDetailParam();
        param.ordersn = sn;
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().userSecret;
        param.userToken = InternalModuleRegister.getSession().getUserEntity().userToken;
		getOrderManager().requestOrderDetail(param, new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				CartSupport.hideProgress(context);
				currentOrder = (Order) data;
				if (currentOrder == null) {
					VSLog.error("enterOrderDetail current order is null!");
					return;
				} else {
					currentSn = currentOrder.orderSn;
					enterOrderDetail(context);
				}
			}

			@Override
			public void onFailed(VipAPIStatus error) {
				super.onFailed(error);
				CartSupport.hideProgress(context);
				CartSupport.showError(context, error.getMessage());
			}
		});
	}

	public void enterOrderUnPaid(Context context) {
		enterOrderUnPaidList(context);
	}

    private void enterOrderUnPaidDetail(Context context) {
        OrderCreator.getOrderFlow().enterOrderUnPaidDetail(context);
    }

	private void enterOrderUnPaidList(Context context) {
		OrderCreator.getOrderFlow().enterOrderUnPaidList(context);
	}

	private void enterOrderUnReceiveDetail(Context context) {
		OrderCreator.getOrderFlow().enterOrderUnReceiveDetail(context);
	}

	private void enterOrderCommonDetail(Context context) {
		OrderCreator.getOrderFlow().enterOrderCommonDetail(context);
	}

	public void enterOrderAllList(Context context) {
		OrderCreator.getOrderFlow().enterOrderAllList(context);
	}

	public void enterOrderUnReceiveList(Context context) {
		OrderCreator.getOrderFlow().enterOrderUnReceiveList(context);
	}

	public void enterOrderCodResult(Context context) {
		OrderCreator.getOrderFlow().enterOrderCodResult(context);
	}

	/**
	 * A fresh VipAPICallback is passed so the success and failure handlers can call it without a
	 * null check.
	 */
	public void requestOrders(final Context context) {
        requestOrders(context, new VipAPICallback());
	}

    public void requestOrders(final Context context , final VipAPICallback callback) {
        final GetOrderAllParam param = new GetOrderAllParam();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        // Only the first page is requested. So mOrders and getUnPaidOrders see only the first
        // page.
        param.page = 1;

        getOrderManager().requestOrders(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                onRequestOrdersSuccess(context , param , callback , data);
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                onRequestOrdersFailed(context , param , callback , error);
            }
        });
    }

    /**
     * Goes straight to the manager, so unlike the overload above it neither updates mOrders nor
     * broadcasts ORDERS_REFRESH_ACTION.
     */
    public void requestOrders(GetOrderAllParam param, VipAPICallback callback){
        getOrderManager().requestOrders(param,callback);
    }

    protected void onRequestOrdersSuccess(Context context , GetOrderAllParam param , VipAPICallback callback , Object data) {
        // The list is cached before the callback and broadcast run, so listeners that read
        // getUnPaidOrders already see the new data.
        mOrders = (List<Order>) data;
        callback.onSuccess(data);
        //通知订单列表界面刷新
        LocalBroadcasts.sendLocalBroadcast(OrderActionConstants.ORDERS_REFRESH_ACTION);
    }

    protected void onRequestOrdersFailed(Context context , GetOrderAllParam param , VipAPICallback callback , VipAPIStatus error) {
        callback.onFailed(error);
    }

	public void setCurrentSn(String sn) {
		this.currentSn = sn;
	}

    /**
     * Fetches by an explicit order number and changes no controller state. The caller's callback
     * gets the raw result.
     */
    public void requestOrderDetail(String orderSn, VipAPICallback callback) {
        OrderDetailParam pdparam = new OrderDetailParam();
        pdparam.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        pdparam.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        pdparam.ordersn = orderSn;
        getOrderManager().requestOrderDetail(pdparam, callback);
    }

	public void requestOrderDetail(final Context context, final VipAPICallback callback) {
		// The request needs an order number from currentOrder or currentSn. With neither, the
		// callback fails at once with status -1 and no request is sent.
		if (currentSn == null && (currentOrder == null || currentOrder.orderSn == null)) {
            VSLog.error("orderSn == null");
            callback.onFailed(new VipAPIStatus(-1 , "没有订单号！"));
            return;
		}

		final OrderDetailParam pdparam = new OrderDetailParam();
		pdparam.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
		pdparam.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
		// prefer the current order's number, otherwise use the stored one
		pdparam.ordersn = currentOrder != null && currentOrder.orderSn != null ? currentOrder.orderSn : currentSn;
		getOrderManager().requestOrderDetail(pdparam, new VipAPICallback() {

			@Override
			public void onSuccess(Object data) {
				// A null result ends the call here, so the caller's callback is never invoked in
				// that case.
				if (data == null) {
					return;
				}

				// An existing current order is updated in place, so other holders of the same
				// Order object see the new fields. Without one, the result becomes the current
				// order.
				if(currentOrder != null){
					currentOrder.updateOrder((Order)data);
				}else{
					currentOrder = (Order) data;
				}

				currentSn = currentOrder.orderSn;

				onRequestOrderDetailSuccess(context , pdparam , callback , data , currentOrder);
			}

			@Override
			public void onFailed(VipAPIStatus error) {
                onRequestOrderDetailFailed(context , pdparam ,  callback , error , currentOrder);
			}
		});
	}

    /**
     * The fetched detail is merged into the given order only when its number matches the requested
     * one. The caller always gets that order, not the raw response.
     */
    protected void onRequestOrderDetailSuccess(Context context , OrderDetailParam param , VipAPICallback callback , Object data , Order order) {
        Order detail = (Order) data;
        if(param.ordersn.equals(detail.orderSn)){
            order.updateOrder(detail);
        }
        callback.onSuccess(order);
    }

    protected void onRequestOrderDetailFailed(Context context , OrderDetailParam param , VipAPICallback callback , VipAPIStatus error , Order order) {
        callback.onFailed(error);
    }

    /**
     * Does nothing, and never calls the callback, when there is no current order.
     */
    @Deprecated
	public void cancelOrder(Context context, final VipAPICallback callback) {
		if(currentOrder != null){
            cancelOrder(context , currentOrder.orderSn ,  callback);
        }
	}

    /**
     * Cancels by order number with a fixed reasonChoice of "10". A null callback is allowed on
     * both outcomes.
     */
    public void cancelOrder(final Context context, final String ordersn, final VipAPICallback callback) {
		final CancelOrderParam param = new CancelOrderParam();
		param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
		param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
		param.ordersn = ordersn;
		param.reasonChoice = "10";
		getOrderManager().cancelOrder(param, new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {

                // If the cancelled order is the current one, it is marked locally as cancelled and
                // no longer cancellable, and its hourglass is set to "0", so open screens can
                // update without a reload. The equals call assumes the current order has a number.
                if(currentOrder != null && currentOrder.orderSn.equals(ordersn)){
                    currentOrder.canceledOrderFlag = true;
                    currentOrder.eligibleToCancelFlag = false;
                    currentOrder.setHourglass("0");
                }

				// notify listeners about the canceled order
				Intent intent = new Intent(OrderActionConstants.ORDER_CANCEL_ACTION);
                // Listeners get the cancelled order's number in the "orderSn" extra before the
                // caller's callback runs.
                intent.putExtra("orderSn", ordersn);
                LocalBroadcasts.sendLocalBroadcast(intent);

                if(callback != null){
                    callback.onSuccess(data);
                }
			}

			@Override
			public void onFailed(VipAPIStatus error) {
                if(callback != null){
                    callback.onFailed(error);
                }
			}
		});
	}

    protected void onCancelOrderSuccess(Context context, CancelOrderParam param, VipAPICallback callback, Object data) {
        requestOrders(context, callback);
    }

    protected void onCancelOrderFailed(Context context, CancelOrderParam param, VipAPICallback callback, VipAPIStatus error) {
        callback.onFailed(error);
    }

	public void showOrderPay(Context context) {
        OrderCreator.getOrderFlow().enterPayCancelResult(context);
	}

	/**
	 * Makes the order the only pay order before opening the pay screen. The new-task flag lets the
	 * activity start from a context that is not an Activity.
	 */
	public void showOrderPay(Context context , Order order) {
        setCurrentOrder(order);
        Intent intent = new Intent(context, OrderPayActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
	}

    /**
     * The order must not be null. currentPayOrders is replaced by a new one-element list holding
     * the order, so an earlier multi-order payment list is dropped.
     */
    public void setCurrentOrder(Order order) {
        currentOrder = order;
        currentSn = order.orderSn;
        List<Order> currentPayOrders = new ArrayList<Order>();
        currentPayOrders.add(order);
        setCurrentPayOrders(currentPayOrders);
    }
	public Order getCurrentOrder() {
		return currentOrder;
	}

	public String getCurrentSn() {
		return currentSn;
	}

    /**
     * 最近一次请求到的订单中未支付的订单，没有时为空列表
     */
    public List<Order> getUnPaidOrders() {
        // Filters the cached list from the last requestOrders call. Returns an empty list, not
        // null, before any load or after resetOrder.
        List<Order> unPaidOrders = new ArrayList<Order>();
        if (mOrders != null) {
            for (Order order : mOrders) {
                if (OrderStatus.isUnPaid(order)) {
                    unPaidOrders.add(order);
                }
            }
        }
        return unPaidOrders;
    }

    public CheckoutInfo getCurrentCheckoutInfo() {
        return currentCheckoutInfo;
    }

    public void setCurrentCheckoutInfo(CheckoutInfo checkoutInfo) {
        currentCheckoutInfo = checkoutInfo;
    }

    /**
     * 清空本地订单数据，退出登录时调用
     */
    public void resetOrder() {
        currentSn = null;
        currentOrder = null;
        currentPayOrders = null;
        currentCheckoutInfo = null;
        mOrders = null;
    }

    public List<Order> getCurrentPayOrders() {
        return currentPayOrders;
    }

    public void setCurrentPayOrders(List<Order> payOrders) {
        this.currentPayOrders = payOrders;
    }

	public Group getCurrentOrderGroup() {
		return currentOrder == null ? null : currentOrder.group;
	}

	/**
	 * Returns true only when the manager's request status is 0. The status is read twice, once for
	 * the log line and once for the result.
	 */
	public boolean isReqOrders() {
		VSLog.info("isReqOrders :" + getOrderManager().getRequestOrderStatus());
		return getOrderManager().getRequestOrderStatus() == 0;
	}

    /**
     * Adds up each order's amounts.payTotal. An order whose amounts or payTotal is missing or not
     * a number is skipped, with its stack trace printed. For example, "30.5", "abc" and "9.5" give
     * 40.0. A null or empty list gives 0.
     */
    public static float getOrderPayTotal(List<Order> orders) {
        float total = 0;
        if (orders == null || orders.isEmpty()) {
            return total;
        }

        for (Order order : orders) {
            try {
                total += Float.parseFloat(order.amounts.payTotal);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return total;
    }

    /**
     * Builds one string from each order's supplier, using Utils.appendExtraCommaInListItem to
     * combine the per-order values.
     */
    public static String getOrderSuppliers(List<Order> orders) {
        return Utils.appendExtraCommaInListItem(orders, new Utils.IListItemPropertyGetter<Order>() {
            @Override
            public String getInterestProperty(Order item) {
                String supplierId = item.supplierId;
                // fall back to the supplier id of the products
                if(TextUtils.isEmpty(supplierId)) {
                    if(item.productList != null) {
                        for(int i = 0 ; i < item.productList.size() ; i++) {
                            SizeInfo sizeInfo = item.productList.get(i);
                            if(sizeInfo != null && sizeInfo.productInfo != null) {
                                supplierId = sizeInfo.productInfo.supplierId;
                            }
                            if(!TextUtils.isEmpty(supplierId)) {
                                break;
                            }
                        }
                    }
                }
                return supplierId;
            }
        });
    }

    /**
     * Combines the orders' numbers into one string for the pay request and statistics events.
     */
    public static String getOrderSns(List<Order> orders) {
        return Utils.appendExtraCommaInListItem(orders, new Utils.IListItemPropertyGetter<Order>() {
            @Override
            public String getInterestProperty(Order item) {
                return item.orderSn;
            }
        });
    }
    /**
     * True as soon as any order reports isUsePurse(). An exception while scanning ends the scan
     * and returns false, as does a null or empty list.
     */
    public static boolean isUseWallet(List<Order> orders) {
        if(orders == null || orders.isEmpty()) {
            return false;
        }

        try {
            for (Order order : orders) {
                if (order.isUsePurse()) {
                    return true;
                }
            }
        }catch(Exception e) {
        }

        return false;
    }

    /**
     * Adds up each order's amounts.surplus through NumberUtils.getFloat. An order that throws is
     * skipped with its stack trace printed, and a null or empty list gives 0.
     */
    public static float getOrderWalletPay(List<Order> orders) {
        float total = 0;
        if (orders == null || orders.isEmpty()) {
            return total;
        }

        for (Order order : orders) {
            try {
                total += NumberUtils.getFloat(order.amounts.surplus);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return total;
    }

    /**
     * The remaining amount is the same sum as getOrderPayTotal.
     */
    public static float getOrderRemainPay(List<Order> orders) {
        return getOrderPayTotal(orders);
    }

    public static void enterCart(Context context) {
        OrderCreator.getOrderFlow().enterCart(context);
    }

    /**
     * On success, ORDERS_REFRESH_ACTION is broadcast before the caller's callback runs. A null
     * callback is allowed on both outcomes.
     */
    public void deleteOrder(final String orderSn, final VipAPICallback callback){
        DeleteOrderParam param = new DeleteOrderParam(orderSn);
        getOrderManager().deleteOrder(param, new VipAPICallback(){

            @Override
            public void onSuccess(Object data) {
                LocalBroadcasts.sendLocalBroadcast(OrderActionConstants.ORDERS_REFRESH_ACTION);
                if(callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                if(callback != null) {
                    callback.onFailed(error);
                }
            }
        });
    }

    /**
     * Passes the caller's callback straight to the manager, with no refresh broadcast and no null
     * handling.
     */
    public void deleteOrderNoRefresh(String orderSn, final VipAPICallback callback){
        DeleteOrderParam deleteOrderParam = new DeleteOrderParam(orderSn);
        getOrderManager().deleteOrder(deleteOrderParam, callback);
    }
}
