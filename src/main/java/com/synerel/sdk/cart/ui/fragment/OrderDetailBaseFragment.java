/*
 * Shows one order's details on a page with a title bar, and runs the cancel, delete, return-goods
 * and logistics actions for that order. initData takes the shared OrderController and draws
 * whatever order it already holds through setData. It then asks the server for the detail, redraws
 * on success and closes the page on failure. setData copies the controller's current order into
 * mOrder, and later actions such as the cancel button and the right title-bar click act on that
 * field. Cancelling picks a confirm message from delivery, payment and wallet state, then calls
 * cancelOrder; subclasses may override the per-case hooks and the statistics source mappings.
 */
package com.synerel.sdk.cart.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.StringUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.base.utils.VSLog;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.ui.adapter.CartAdapterCreator;
import com.synerel.sdk.cart.ui.adapter.OrderProductAdapter;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.logistics.LogisticsCreator;
import com.synerel.sdk.order.OrderConfig;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.control.OrderController;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.order.model.entity.OrderStatus;
import com.synerel.sdk.order.model.entity.PayTypeStatus;
import com.synerel.sdk.returngoods.ReturnCreator;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;

/**
 * 顶部有标题栏的订单详情基类
 */
public abstract class OrderDetailBaseFragment extends BaseFragment {

	protected TextView order_sn_TV; // 订单编号
	protected TextView order_time_TV; // 下单时间
	protected TextView order_pay_type_TV; // 支付方式
	protected TextView order_status_TV; // 订单状态

	protected TableRow order_invoice_panel_TR; // 发票

	protected View receive_LL; // 收货信息模块
	protected TextView order_consignee_TV; // 收货人
	protected TextView order_mobile_TV; // 手机
	protected TextView order_address_TV; // 收货地址
	protected TextView order_invoice_TV; // 发票抬头

	protected TextView order_receive_time_TV; // 收货时间

	protected TextView order_product_total_TV; // 商品总金额
	protected View order_favourable_money_LL; // 优惠活动
	protected TextView order_favourable_money_TV;
	protected TextView order_pay_total_TV; // 应付总金额

	protected View order_coupon_total_LL;// 优惠券优惠金额
	protected TextView order_coupon_total_TV;
	protected TextView order_coupon_label_TV;
	protected TextView order_shipping_fee_TV; // 运费
	protected TextView order_point_money_tv;

	/**
	 * Wallet row; initView hides it, and only updateWalletAmountInfoToUI shows it again when the
	 * order used the purse.
	 */
	protected View wallet_money_LL;
	protected TextView order_wallet_money_TV;

	/**
	 * Set in initData before setData or any request runs; every method that reads it relies on
	 * that order.
	 */
	protected OrderController mController;
	/**
	 * Replaced on each setData call with the controller's current order, so it can be null when
	 * the controller holds none.
	 */
	protected Order mOrder;

	/**
	 * Holds one inflated row per product, rebuilt by setProductAdapter on each setData call.
	 */
	protected ViewGroup order_product_custom_VG;

	protected View cancel_button_TV; // 取消订单按钮
	protected TextView order_status_title_TV; // 消息栏状态
	protected View order_delete_BTN; // 删除

	@Override
	protected int provideLayoutResId() {
		return R.layout.order_base_detail;
	}

	@Override
	protected void initView(View v) {
		order_sn_TV = (TextView) v.findViewById(R.id.order_sn_tv);
		order_time_TV = (TextView) v.findViewById(R.id.order_time_tv);
		order_pay_type_TV = (TextView) v.findViewById(R.id.order_pay_type_tv);

		order_status_TV = (TextView) v.findViewById(R.id.order_status_tv);
		order_invoice_panel_TR = (TableRow) v.findViewById(R.id.order_invoice_panel_tr);

		// 收货信息
		receive_LL = v.findViewById(R.id.receive_info_ll);
		// These four views are searched only inside receive_LL, so the layout must contain
		// receive_info_ll for these lookups to work.
		order_consignee_TV = (TextView) receive_LL.findViewById(R.id.order_consignee_tv);
		order_mobile_TV = (TextView) receive_LL.findViewById(R.id.order_mobile_tv);
		order_address_TV = (TextView) receive_LL.findViewById(R.id.order_address_tv);
		order_invoice_TV = (TextView) receive_LL.findViewById(R.id.order_invoice_tv);

		order_receive_time_TV = (TextView) v.findViewById(R.id.order_receive_time_tv);
		order_product_total_TV = (TextView) v.findViewById(R.id.order_product_total_tv);
		order_favourable_money_LL = v.findViewById(R.id.ex_fav_money_ll);
		order_favourable_money_TV = (TextView) v.findViewById(R.id.order_ex_fav_money_tv);
		order_pay_total_TV = (TextView) v.findViewById(R.id.order_pay_total_tv);

		order_coupon_total_LL = v.findViewById(R.id.order_coupon_total_ll);
		order_coupon_total_TV = (TextView) v.findViewById(R.id.order_coupon_total_tv);
		order_coupon_label_TV = (TextView) v.findViewById(R.id.order_coupon_label_tv);
		order_shipping_fee_TV = (TextView) v.findViewById(R.id.order_shipping_fee_tv);

		order_product_custom_VG = (ViewGroup) v.findViewById(R.id.order_product_custom_ll);

		wallet_money_LL = v.findViewById(R.id.wallet_money);
		order_wallet_money_TV = (TextView) v.findViewById(R.id.order_wallet_money_tv);
		// Starts hidden so the wallet amount appears only for orders whose isUsePurse is true.
		ViewUtils.setViewGone(wallet_money_LL);

		order_point_money_tv = (TextView) v.findViewById(R.id.order_point_money_tv);
		// Optional views: layouts may leave them out, which is why later code checks them for null
		// before use.
		cancel_button_TV = getViewById(v, R.id.cancel_button);
		order_status_title_TV = (TextView) getViewById(v, R.id.order_status_title_tv);
		order_delete_BTN = getViewById(v, R.id.order_delete_btn);
	}

	@Override
	protected void initListener() {
		// Guarded because a layout may omit the cancel button; the click always acts on the mOrder
		// of the last setData.
		if (cancel_button_TV != null) {
			cancel_button_TV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					doCancelOrder(mOrder);
				}
			});
		}
	}

	@Override
	protected void initData(View v, Bundle savedInstanceState) {

		// Must come first, because setData, requestOrderDetail and enterCpPage all read
		// mController.
		mController = OrderCreator.getOrderController();

		// Draws the order the controller already holds, so the page is filled before the network
		// reply; with no order held, setData shows a toast and closes the activity.
		setData();
		requestOrderDetail(true);

		// Logs the page view only if the controller holds an order; the source value comes from
		// the mOrder that setData just set.
		enterCpPage(getStatisticsPageName());
	}

	// 请求订单详情
	protected void requestOrderDetail(final boolean showProgress) {
		// Captured once so the progress shown here is hidden on the same Activity, even if
		// getActivity returns null when the callback runs.
		final Context context = getActivity();
		if (showProgress) {
			CartSupport.showProgress(context);
		}
		mController.requestOrderDetail(context, new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				if (showProgress) {
					CartSupport.hideProgress(context);
				}
				// After the fragment detaches, getActivity is null, so this skips redrawing views
				// that setData would otherwise touch.
				if (getActivity() == null) {
					return;
				}
				// The callback data is not read; setData gets the fresh detail again from
				// mController.getCurrentOrder.
				setData();
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				if (showProgress) {
					CartSupport.hideProgress(context);
				}
				CartSupport.showError(context, status.getMessage());
				// A failed detail request shows the error and closes the page, so no half-loaded
				// order stays on screen.
				finish();
			}
		});
	}

	/**
	 * 订单详情设置到到界面上
	 */
	protected void setData() {

		mOrder = mController.getCurrentOrder();
		// Runs before the null check because isOrderCancelable returns false for null, which hides
		// the right title-bar action.
		updateTitlebarByCancelState(mOrder);
		if (mOrder == null) {
			VSLog.warn("order is null");
			ToastUtils.showToast(R.string.order_detail_failed);
			getActivity().finish();
		} else {
			order_sn_TV.setText(mOrder.orderSn);

			if (order_time_TV != null) {
				// addTime holds seconds as a decimal string; times 1000 gives the milliseconds
				// formatDate expects, e.g. "1500000000" becomes 1500000000000. Long.parseLong
				// throws on an empty or non-numeric value.
				order_time_TV.setText(Utils.formatDate(Long.parseLong(mOrder.addTime) * 1000L, "yyyy-MM-dd"));
			}

			if (order_pay_type_TV != null) {
				order_pay_type_TV.setText(PayTypeStatus.getDisplayPayType(mOrder));
			}

			if (order_status_TV != null) {
				String status = OrderStatus.getDisplayOrderStatus(mOrder);
				order_status_TV.setText(status);
			}

			// 收货信息
			if (mOrder.userAddress != null && receive_LL != null) {
				order_consignee_TV.setText(mOrder.userAddress.consignee);
				order_mobile_TV.setText(mOrder.userAddress.mobile);
				order_address_TV.setText(mOrder.userAddress.getFullAddressName());
				order_receive_time_TV.setText(mOrder.userAddress.transportDay);
			}

			// An empty or null invoice title hides the invoice row; otherwise the row is shown and
			// the title text is set.
			if (!TextUtils.isEmpty(mOrder.invoiceTitle)) {
				if (order_invoice_panel_TR != null) {
					order_invoice_panel_TR.setVisibility(View.VISIBLE);
				}

				if (order_invoice_TV != null) {
					order_invoice_TV.setText(mOrder.invoiceTitle);
				}
			} else {
				if (order_invoice_panel_TR != null) {
					order_invoice_panel_TR.setVisibility(View.GONE);
				}
			}

			if (order_point_money_tv != null) {
				// Shown only when virtualMoney is non-empty and parses to a nonzero float, with 0
				// as the fallback; "0.00" hides the view, "5" shows it formatted with the
				// cart_money template.
				if (!TextUtils.isEmpty(mOrder.virtualMoney) && NumberUtils.getFloat(mOrder.virtualMoney, 0) != 0) {
					order_point_money_tv.setVisibility(View.VISIBLE);
					order_point_money_tv.setText(String.format(getString(R.string.cart_money), mOrder.virtualMoney));
				} else {
					order_point_money_tv.setVisibility(View.GONE);
				}
			}

			// All money texts below go through Utils.setTextViewText with a money template;
			// nothing here runs when amounts is null.
			if (mOrder.amounts != null) {
				// 商品金额ordor_product_total_TV
				Utils.setTextViewText(order_product_total_TV, getString(R.string.cart_money),
						mOrder.amounts.goodsTotal);

				// 优惠活动order_ex_fav_money_TV
				Utils.setTextViewText(order_favourable_money_TV, getString(R.string.cart_money_minus),
						mOrder.amounts.activeFavTotal);

				// 应付总金额order_pay_total_TV
				Utils.setTextViewText(order_pay_total_TV, getString(R.string.cart_money), mOrder.amounts.payTotal);

				// 运费order_shipping_fee_TV
				Utils.setTextViewText(order_shipping_fee_TV, getString(R.string.cart_money), mOrder.amounts.shippingFee);

				// A positive code bonus replaces the coupon label and amount. The row below is
				// shown when either the coupon total or the code bonus is present.
				if (NumberUtils.getDouble(mOrder.amounts.codeBonusTotal) > 0) {
					order_coupon_label_TV.setText(R.string.price_favor_title1);
					// 优惠券金额
					Utils.setTextViewText(order_coupon_total_TV, getString(R.string.cart_money_minus),
							mOrder.amounts.codeBonusTotal);
				} else {
					// Reached when codeBonusTotal does not parse to a number above zero, so the
					// plain coupon label and couponTotal are shown.
					order_coupon_label_TV.setText(R.string.price_favor_title);
					// 优惠券金额
					Utils.setTextViewText(order_coupon_total_TV, getString(R.string.cart_money_minus),
							mOrder.amounts.couponTotal);
				}

				// Called only inside this null check because updateWalletAmountInfoToUI reads
				// mOrder.amounts.surplus.
				updateWalletAmountInfoToUI(mOrder);
			}

			// Visibility is decided apart from the texts, under the same null guard on amounts.
			if (mOrder.amounts != null) {
				if (StringUtils.isEmptyOrZero(mOrder.amounts.activeFavTotal)) {
					order_favourable_money_LL.setVisibility(View.GONE);
				} else {
					order_favourable_money_LL.setVisibility(View.VISIBLE);
				}

				// Example: couponTotal "0" with codeBonusTotal "5" keeps the row visible; both
				// empty or zero hide it.
				if (StringUtils.isEmptyOrZero(mOrder.amounts.couponTotal)
						&& NumberUtils.getDouble(mOrder.amounts.codeBonusTotal) <= 0) {
					order_coupon_total_LL.setVisibility(View.GONE);
				} else {
					order_coupon_total_LL.setVisibility(View.VISIBLE);
				}
			}

			// The product rows are rebuilt on every setData, both the first draw and the redraw
			// after the network reply.
			setProductAdapter();

			// The cancel button is shown for cancelable orders and hidden otherwise.
			if (cancel_button_TV != null && (OrderStatus.isCancelable(mOrder))) {
				cancel_button_TV.setVisibility(View.VISIBLE);
			} else if (cancel_button_TV != null) {
				cancel_button_TV.setVisibility(View.GONE);
			}

			// The status title shows the same display text as order_status_TV.
			if (order_status_title_TV != null) {
				order_status_title_TV.setText(OrderStatus.getDisplayOrderStatus(mOrder));
			}
			// Offers delete only when the config flag allows it and the order is deletable.
			updateUIByDeleteStatus(mOrder);
		}
	}

	private void setProductAdapter() {
		// Clearing first stops rows from being added twice when setData runs again after the
		// detail request returns.
		order_product_custom_VG.removeAllViews();
		// The cast relies on the creator returning an OrderProductAdapter for the order-product
		// adapter type.
		OrderProductAdapter orderProductAdapter = (OrderProductAdapter) CartAdapterCreator.getInstance()
				.createAdapter(getActivity(), ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_ORDER_PRODUCT);
		if (mOrder.productList != null) {
			orderProductAdapter.setList(mOrder.productList);
			order_product_custom_VG.setVisibility(View.VISIBLE);
			// Each row is built with a null convertView and added straight to the container, so
			// there is no recycling; a list of n products adds n views.
			for (int i = 0; i < orderProductAdapter.getCount(); i++) {
				order_product_custom_VG.addView(orderProductAdapter.getView(i, null, order_product_custom_VG));
			}
		} else {
			order_product_custom_VG.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the cancel action on the right of the title bar for cancelable orders and hides it
	 * otherwise, including for a null order.
	 */
	protected void updateTitlebarByCancelState(Order order) {
		if (isOrderCancelable(order)) {
			showRightSDKTitleBarCancelOrder();
		} else {
			hideRightSDKTitleBar();
		}
	}

	protected void showRightSDKTitleBarCancelOrder() {
		if (!hasSDKTitleBar()) {
		}
	}

	protected void hideRightSDKTitleBar() {
		if (!hasSDKTitleBar()) {
		}
	}

	/**
	 * This helper and the five below return false for a null order before asking OrderStatus.
	 */
	protected boolean isOrderCancelable(Order order) {
		return order != null && OrderStatus.isCancelable(order);
	}

	protected boolean isOrderReturnable(Order order) {
		return order != null && OrderStatus.isReturnable(order);
	}

	protected boolean hasOrderApplyedReturn(Order order) {
		return order != null && OrderStatus.hasOrderApplyedReturn(order);
	}

	protected boolean isOrderOnDelivery(Order order) {
		return order != null && (OrderStatus.isOnDelivery(order));
	}

	protected boolean isOrderPaid(Order order) {
		return order != null && OrderStatus.isOrderPaid(order);
	}

	protected boolean isOrderCancel(Order order) {
		return order != null && (OrderStatus.isCanceled(order));
	}

	/**
	 * Checks run in this order: an order on delivery gets the delivery message even if it is paid,
	 * then paid orders split by pay type and purse use, and any other order gets the plain cancel
	 * message.
	 */
	protected void doCancelOrder(Order order) {
		if (isOrderOnDelivery(order)) {
			// 配送中的操作
			doCancelUnReceivedOrder(order);
		} else if (isOrderPaid(order)) {
			// A card payment or a purse-only payment takes the return-to-purse message before
			// isUsePurse is checked.
			if (PayTypeStatus.PAY_CARD.is(order.payType) || PayTypeStatus.onlyUsePurse(order)) {
				doCancelPaidReturnToPurseOrder(order);
			} else if (order.isUsePurse()) {
				// Paid order that used the purse along with another pay type; that pay type's
				// display name goes into the message.
				doCancelPaidUsePurseOrder(order);
			} else {
				doCancelPaidUnUsePurseOrder(order);
			}
		} else {
			doCancelCommonOrder(order);
		}
	}

	/**
	 * 未收货订单取消
	 */
	protected void doCancelUnReceivedOrder(Order order) {
		// Each cancel case only chooses its message; all of them reach requestCancelOrder through
		// the same confirm dialog.
		showCancelOrderConfirmDialog(order, getString(R.string.order_cancel_unreceiveorder_dialog_context));
	}

	/**
	 * 已支付，使用购物卡支付，退回购物金
	 */
	protected void doCancelPaidReturnToPurseOrder(Order order) {
		showCancelOrderConfirmDialog(order, getString(R.string.order_cancel_paidorder_returntopurse_dialog_context));
	}

	/**
	 * 已支付，不是使用购物卡支付，使用了购物金 退回到购物金和支付方式
	 */
	protected void doCancelPaidUsePurseOrder(Order order) {
		// String.format puts the display pay-type name into the message template.
		String msg = String.format(BaseApplication.getAppContext().getString(
				R.string.order_cancel_paidorder_usepurse_dialog_context), PayTypeStatus.getDisplayPayType(order));
		showCancelOrderConfirmDialog(order, msg);
	}

	/**
	 * 已支付，不是使用购物卡，也没有使用购物金 退回到支付方式
	 */
	protected void doCancelPaidUnUsePurseOrder(Order order) {
		// Same as the purse case, but with the template for refunds that go only to the pay
		// method.
		String msg = String.format(BaseApplication.getAppContext().getString(
				R.string.order_cancel_paidorder_unusepurse_dialog_context), PayTypeStatus.getDisplayPayType(order));
		showCancelOrderConfirmDialog(order, msg);
	}

	/**
	 * 未支付取消
	 */
	protected void doCancelCommonOrder(Order order) {
		// Used for any order that is neither on delivery nor paid.
		showCancelOrderConfirmDialog(order,
				BaseApplication.getAppContext().getString(R.string.order_cancel_order_dialog_context));
	}

	/**
	 * 取消订单提示
	 * 
	 * @param msg
	 *            提示消息内容
	 */
	protected void showCancelOrderConfirmDialog(final Order order, String msg) {
		// Logged when the dialog opens, with source "0" for an unpaid order and "1" for a paid
		// one.
		CpEvent.trigWithJsonKeyValuePair(CpConfig.event_prefix + "order_detail_cancelorder",
				"order_detail_cancelorder_source", getCancelStaticsSource(order));
		final Context context = getActivity();
		CustomDialogBuilder dialog = new CustomDialogBuilder(context);
		dialog.title(R.string.order_cancel_paid_dialog_title);
		dialog.text(msg);
		// The left button only logs the back event; it sends no request.
		dialog.leftBtn(BaseApplication.getAppContext().getString(R.string.order_cancel_order_dialog_no),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						CpEvent.trigWithJsonKeyValuePair(CpConfig.event_prefix + "order_detail_cancelorder_back",
								"order_detail_cancelorder_back_source", getCancelStaticsSource(order));
					}
				});
		dialog.rightBtn(context.getString(R.string.order_cancel_order_dialog_yes), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				CpEvent.trigWithJsonKeyValuePair(CpConfig.event_prefix
						+ "order_detail_cancelorder_yes", "active_sdk_order_detail_cancelorder_yes",
						getCancelStaticsSource(order));
				// Only the confirm button sends the cancel request, for the same order the dialog
				// was opened with.
				requestCancelOrder(order);
			}
		}).build().show();
	}

	/**
	 * Asks for confirmation, then deletes the order by its orderSn and closes the page once the
	 * delete succeeds.
	 */
	protected void doDeleteOrder(final Order order) {
		CpEvent.trig(CpConfig.event_prefix + "order_detail_deleteorder");
		CustomDialogBuilder dialog = new CustomDialogBuilder(getActivity());
		dialog.text(R.string.order_list_action_delete_tip);
		dialog.leftBtn(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				CpEvent.trig(CpConfig.event_prefix + "order_detail_deleteorder_no");
			}
		}).rightBtn(R.string.order_list_action_delete, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				CpEvent.trig(CpConfig.event_prefix + "order_detail_deleteorder_yes");
				CartSupport.showProgress(getActivity());
				// A failed delete hides the progress and shows the server message, leaving the
				// page open.
				OrderCreator.getOrderController().deleteOrder(order.orderSn, new VipAPICallback() {

					@Override
					public void onSuccess(Object data) {
						super.onSuccess(data);
						CartSupport.hideProgress(getActivity());
						finish();
					}

					@Override
					public void onFailed(VipAPIStatus status) {
						super.onFailed(status);
						CartSupport.hideProgress(getActivity());
						CartSupport.showError(getActivity(), status.getMessage());
					}

				});
			}
		}).build().show();
	}

	/**
	 * 跳转售后申请页
	 */
	protected void doApplyReturn(Order order) {
		// Stores this order in the shared controller before the return flow opens, so the
		// controller holds it while that flow runs.
		mController.setCurrentOrder(order);
		ReturnCreator.getReturnFlow().showReturnApply(getActivity());
		String source = "0";
		// Source is "1" for status "25" and "0" for any other status; order.status must not be
		// null.
		if (order.status.equals("25")) {
			source = "1";
		}
		CpEvent.trigWithJsonKeyValuePair(CpConfig.event_prefix + "order_detail_returngoods",
				"order_detail_returngoods_source", source);

	}

	/**
	 * 物流跟踪
	 */
	protected void enterLogistics() {
		// The logistics source comes from mOrder, the order of the last setData.
		LogisticsCreator.getLogisticsController().showLogistics(getActivity(), getLogisticsStaticsSource(mOrder));
	}

	/**
	 * 请求取消订单
	 */
	protected void requestCancelOrder(final Order order) {
		// The same captured context shows and hides the progress and is passed to the result
		// hooks.
		final Context context = getActivity();
		CartSupport.showProgress(context);
		mController.cancelOrder(context, order.orderSn, new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				CartSupport.hideProgress(context);
				cancelOrderSuccess(context, data);
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				CartSupport.hideProgress(context);
				cancelOrderFailed(context, status);
			}
		});
	}

	/**
	 * Hook: by default a successful cancel closes the page; subclasses may override it, for
	 * example to refresh instead.
	 */
	protected void cancelOrderSuccess(Context context, Object data) {
		finish();
	}

	/**
	 * Hook: by default shows the server's message and keeps the page open.
	 */
	protected void cancelOrderFailed(Context context, VipAPIStatus status) {
		CartSupport.showError(context, status.getMessage());
	}

	/**
	 * Called from setData with mOrder once amounts is known to be non-null; the shown amount is
	 * amounts.surplus.
	 */
	protected void updateWalletAmountInfoToUI(Order order) {
		if (order != null && order.isUsePurse()) {
			ViewUtils.setViewVisible(wallet_money_LL);
			if (order_wallet_money_TV != null) {
				Utils.setTextViewText(order_wallet_money_TV, getString(R.string.cart_money), mOrder.amounts.surplus);
			}
		} else {
			ViewUtils.setViewGone(wallet_money_LL);
		}
	}

	@Override
	public void onLeftClicked() {
		finish();
	}

	@Override
	public void onRightClicked() {
		// The right title-bar action runs the same cancel flow as the cancel button.
		doCancelOrder(mOrder);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void finish() {
		// Checked because callbacks can call finish after the fragment has left its activity.
		if (getActivity() != null) {
			getActivity().finish();
		}
	}

	/**
	 * The null check uses the controller's order, while the statistics source is built from
	 * mOrder; initData calls setData first, so both refer to the same order there.
	 */
	protected void enterCpPage(String pageName) {
		Order order = mController.getCurrentOrder();
		if (order != null) {
			CpPage page = new CpPage(CpConfig.page_prefix + pageName, true);
			CpPage.property(page, CpEvent.JsonKeyValuePairToString("order_detail_source", getStaticsSource(mOrder)));
			CpPage.enter(page);
		}
	}

	/**
	 * Branches are tested in order and the first match wins. Status "1" gives "0" when unpaid and
	 * "1" when paid; "97" gives "6" or "7" by payment; "24" gives "3", since that branch comes
	 * before the "9" list. An unlisted code falls back to "0" unless isRejection is true.
	 * order.status must not be null.
	 */
	protected String getStaticsSource(Order order) {
		String source = "0";
		if ((order.status.equals("0") || order.status.equals("1")) && !OrderStatus.isOrderPaid(order)) {
			source = "0";
		} else if (order.status.equals("1") || order.status.equals("10")) {
			source = "1";
		} else if (order.status.equals("11") || order.status.equals("12")
				|| order.status.equals("13") || order.status.equals("14")
				|| order.status.equals("15") || order.status.equals("20")
				|| order.status.equals("21") || order.status.equals("28")
				|| order.status.equals("71")) {
			source = "2";
		} else if (order.status.equals("22") || order.status.equals("24")) {
			source = "3";
		} else if (order.status.equals("25")) {
			source = "4";
		} else if (order.status.equals("60")) {
			source = "5";
		} else if (order.status.equals("97") && !OrderStatus.isOrderPaid(order)) {
			source = "6";
		} else if (order.status.equals("97") && OrderStatus.isOrderPaid(order)) {
			source = "7";
		} else if (OrderStatus.isRejection(order)) {
			source = "8";
		} else if (order.status.equals("23") || order.status.equals("24")
				|| order.status.equals("46") || order.status.equals("53")
				|| order.status.equals("51") || order.status.equals("54")
				|| order.status.equals("57") || order.status.equals("40")
				|| order.status.equals("58") || order.status.equals("41")
				|| order.status.equals("42") || order.status.equals("48")
				|| order.status.equals("56") || order.status.equals("100")
				|| order.status.equals("45") || order.status.equals("47")
				|| order.status.equals("52") || order.status.equals("59")) {
			source = "9";
		} else if (order.status.equals("49")) {
			source = "10";
		}
		return source;
	}

	/**
	 * Example: "1" always gives "2"; "10" gives "2" when unpaid and "3" when paid; unlisted codes
	 * give "0" unless isRejection is true.
	 */
	protected String getLogisticsStaticsSource(Order order) {
		String source = "0";
		if (order.status.equals("1")
				|| (order.status.equals("10") && !OrderStatus.isOrderPaid(order))) {
			source = "2";
		} else if (order.status.equals("10") || order.status.equals("11")
				|| order.status.equals("12") || order.status.equals("13")
				|| order.status.equals("14") || order.status.equals("15")
				|| order.status.equals("20") || order.status.equals("21")
				|| order.status.equals("28") || order.status.equals("71")) {
			source = "3";
		} else if (order.status.equals("22") || order.status.equals("24")) {
			source = "4";
		} else if (order.status.equals("25")) {
			source = "5";
		} else if (order.status.equals("60")) {
			source = "6";
		} else if (OrderStatus.isRejection(order)) {
			source = "7";
		} else if (order.status.equals("23") || order.status.equals("24")
				|| order.status.equals("46") || order.status.equals("53")
				|| order.status.equals("51") || order.status.equals("54")
				|| order.status.equals("57") || order.status.equals("40")
				|| order.status.equals("58") || order.status.equals("41")
				|| order.status.equals("42") || order.status.equals("48")
				|| order.status.equals("56") || order.status.equals("100")
				|| order.status.equals("45") || order.status.equals("47")
				|| order.status.equals("52") || order.status.equals("59")) {
			source = "8";
		}
		return source;
	}

	/**
	 * Maps groups of status codes to sources "1" to "4"; any other code gives "0".
	 */
	protected String getReturngoodsStaticsSource(Order order) {
		String source = "0";
		if (order.status.equals("23") || order.status.equals("24")
				|| order.status.equals("46") || order.status.equals("53")) {
			source = "1";
		} else if (order.status.equals("51") || order.status.equals("54")
				|| order.status.equals("57")) {
			source = "2";
		} else if (order.status.equals("40") || order.status.equals("58")
				|| order.status.equals("41") || order.status.equals("42")
				|| order.status.equals("48") || order.status.equals("56")
				|| order.status.equals("100") || order.status.equals("45")
				|| order.status.equals("47") || order.status.equals("52")
				|| order.status.equals("59")) {
			source = "3";
		} else if (order.status.equals("49")) {
			source = "4";
		}
		return source;
	}

	/**
	 * Decides from the fragment's mOrder: canceled gives "1", then rejection gives "2", then
	 * status "49" gives "3", else "0".
	 */
	protected String getRefundStaticsSource(Order order) {
		String source = "0";
		if (OrderStatus.isCanceled(mOrder)) {
			source = "1";
		} else if (OrderStatus.isRejection(mOrder)) {
			source = "2";
		} else if (mOrder.status.equals("49")) {
			source = "3";
		}
		return source;
	}

	/**
	 * "0" for an unpaid order and "1" for a paid one.
	 */
	protected String getCancelStaticsSource(Order order) {
		return !OrderStatus.isOrderPaid(order) ? "0" : "1";
	}

	/**
	 * Only ever makes the button visible and binds it to this order; when the checks fail, the
	 * button keeps whatever visibility it already has.
	 */
	protected void updateUIByDeleteStatus(final Order order) {
		if (OrderConfig.sEnableDelete && order_delete_BTN != null && OrderStatus.deleteable(order)) {
			order_delete_BTN.setVisibility(View.VISIBLE);
			order_delete_BTN.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					doDeleteOrder(order);
				}
			});
		}
	}
}
