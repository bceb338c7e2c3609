/*
 * Routes checkout requests from callers to the checkout flow, the checkout manager and the order
 * controller. Each of the three gotoCheckout overloads first starts the session's normal login.
 * When the login callback finds a logged-in session, it opens checkout for a regular cart, a
 * haitao cart or a single buy-now item. The request methods fetch amount or warehouse data through
 * CheckoutCreator.getCheckoutManager(); only the regular-cart variant builds its own parameter,
 * from the session, CartSupport, the point setting and the selected PMS coupon. The gotoPay
 * overloads pick createOrder, createHaitaoOrder or createBuyNowOrder from the parameter type.
 */
package com.synerel.sdk.checkout.control;

import android.content.Context;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.checkout.CheckoutCreator;
import com.synerel.sdk.checkout.model.FastOrdersInfo;
import com.synerel.sdk.checkout.model.HaitaoGoodsInfo;
import com.synerel.sdk.checkout.model.request.CheckoutBuyNowInfoParam;
import com.synerel.sdk.checkout.model.request.CheckoutHaitaoInfoParam;
import com.synerel.sdk.checkout.model.request.CheckoutInfoParam;
import com.synerel.sdk.checkout.model.request.CheckoutWarehouseInfoParam;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.control.OrderController;
import com.synerel.sdk.order.model.request.CreateBuyNowOrderParam;
import com.synerel.sdk.order.model.request.CreateHaitaoOrderParam;
import com.synerel.sdk.order.model.request.CreateOrderParam;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.vippms.VipPMSCreator;
import com.synerel.sdk.vippms.control.callback.SelectPMSInfo;

/**
 * 结算控制
 * 
 */
public class CheckoutController {

	/**
	 * Touches HackLoger only when ClassVerifier.PREVENT_VERIFY is true; no state is set.
	 */
	public CheckoutController() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}

	/**
	 * 进入结算处理。
	 * 
	 * @param context
	 */
	public void gotoCheckout(final Context context) {
		// context is final because this anonymous callback captures it and uses it after
		// startNormalLogin returns.
		SessionCallback callback = new SessionCallback() {
			{
				if (ClassVerifier.PREVENT_VERIFY) {
					System.out.println(HackLoger.class);
				}
			}

			// The session is checked again when the callback fires, so checkout opens only for a
			// logged-in user; otherwise the call ends silently.
			public void callback(UserEntity user) {
				if (InternalModuleRegister.getSession().isLogin()) {
					CheckoutCreator.getCheckoutFlow().enterCheckout(context);
				}
			}
		};
		// Checkout is never opened directly here; it happens only inside the callback passed to
		// the login step.
		InternalModuleRegister.getSession().startNormalLogin(context, callback);
	}

	/**
	 * 进入结算处理
	 * 
	 * @param context
	 * @param haitaoGoodsInfo
	 *            海淘购物车结算
	 */
	public void gotoCheckout(final Context context,
			final HaitaoGoodsInfo haitaoGoodsInfo) {
		SessionCallback callback = new SessionCallback() {
			{
				if (ClassVerifier.PREVENT_VERIFY) {
					System.out.println(HackLoger.class);
				}
			}

			// Same login gate as the plain overload, but haitaoGoodsInfo is carried into the flow
			// so the haitao cart is checked out.
			public void callback(UserEntity user) {
				if (InternalModuleRegister.getSession().isLogin()) {
					CheckoutCreator.getCheckoutFlow().enterCheckout(context,
							haitaoGoodsInfo);
				}
			}
		};
		InternalModuleRegister.getSession().startNormalLogin(context, callback);
	}

	/**
	 * 进入结算处理
	 * 
	 * @param context
	 * @param fastOrdersInfo
	 *            商品详情直接购买结算
	 */
	public void gotoCheckout(final Context context,
			final FastOrdersInfo fastOrdersInfo) {
		SessionCallback callback = new SessionCallback() {
			{
				if (ClassVerifier.PREVENT_VERIFY) {
					System.out.println(HackLoger.class);
				}
			}

			// Same login gate, carrying the single item picked for direct purchase into the flow.
			public void callback(UserEntity user) {
				if (InternalModuleRegister.getSession().isLogin()) {
					CheckoutCreator.getCheckoutFlow().enterCheckout(context,
							fastOrdersInfo);
				}
			}
		};
		InternalModuleRegister.getSession().startNormalLogin(context, callback);
	}

	/**
	 * 请求结算信息，调用该接口之前提前确保用户已登录。
	 * 
	 */
	public void requestCheckoutInfo(Context context, String areaId,
			VipAPICallback callback) {
		// The token and secret are read from the session's user entity without a login check, so
		// callers must log the user in first.
		CheckoutInfoParam param = new CheckoutInfoParam();
		param.userToken = InternalModuleRegister.getSession().getUserEntity()
				.getUserToken();
		param.userSecret = InternalModuleRegister.getSession().getUserEntity()
				.getUserSecret();
		param.warehouse = CartSupport.getWarehouse(context);
		param.source = CartSupport.getSource();
		param.areaId = areaId;
		// vmoney is 1 when the point module has points enabled and 0 otherwise.
		param.vmoney = InternalModuleRegister.getPoint().isEnablePoint() ? 1 : 0;

		// 设置PMS的选择参数
		SelectPMSInfo selectPMSInfo = VipPMSCreator.getVipPMSController()
				.getCurrentUsedSelectPMSInfo();
		// With no current PMS selection, couponType, favourableId and brandCoupon all stay null
		// rather than partly filled.
		param.couponType = selectPMSInfo == null ? null
				: selectPMSInfo.couponType;
		param.favourableId = selectPMSInfo == null ? null
				: selectPMSInfo.favourableId;
		param.brandCoupon = selectPMSInfo == null ? null
				: selectPMSInfo.brandCoupon;

		// The caller's callback is passed on unchanged and receives the manager's response.
		CheckoutCreator.getCheckoutManager().requestCheckoutInfo(param,
				callback);
	}

	/**
	 * 海淘车请求结算信息
	 * 
	 * @param param
	 * @param callback
	 */
	public void requestCheckoutInfo(CheckoutHaitaoInfoParam param,
			VipAPICallback callback) {
		// Unlike the regular overload, the caller builds the whole haitao parameter, including any
		// user credentials.
		CheckoutCreator.getCheckoutManager().requestCheckoutInfo(param,
				callback);
	}

	/**
	 * 请求直接购买结算信息
	 * 
	 * @param param
	 * @param callback
	 */
	public void requestBuyNowCheckoutInfo(CheckoutBuyNowInfoParam param,
			VipAPICallback callback) {
		CheckoutCreator.getCheckoutManager().requestBuyNowCheckoutInfo(param,
				callback);
	}

	/**
	 * 获取结算仓库信息（针对购物车全是保税商品或者直邮商品）
	 * 
	 * @param param
	 * @param cb
	 */
	public void requestOrderWarehouseInfo(CheckoutWarehouseInfoParam param,
			VipAPICallback cb) {
		CheckoutCreator.getCheckoutManager().requestOrderWarehouseInfo(param,
				cb);
	}

	/**
	 * 跳转结算，同时进行下单、选择结算方式、跳转支付等操作
	 * 
	 * @param context
	 * @param param
	 * @param isCod
	 *            是否货到付款
	 * @param callback
	 */
	public void gotoPay(Context context, CreateOrderParam param, boolean isCod, VipAPICallback callback ) {
		// Order creation, choosing a payment way and moving on to payment all happen in
		// OrderController; isCod marks cash on delivery.
		OrderController orderController = OrderCreator.getOrderController();
		orderController.createOrder(context, param, isCod, callback);
	}

	/**
	 * 海淘跳转支付，同时进行下单、选择结算方式等操作
	 * 
	 * @param context
	 * @param param
	 * @param isCod
	 *            是否货到付款
	 * @param callback
	 */
	public void gotoPay(Context context, CreateHaitaoOrderParam param, boolean isCod, VipAPICallback callback ) {
		OrderController orderController = OrderCreator.getOrderController();
		orderController.createHaitaoOrder(context, param, isCod, callback);
	}

	/**
	 * 直接购买下单
	 * 
	 * @param context
	 * @param param
	 * @param isCod
	 *            是否货到付款
	 * @param callback
	 */
	public void gotoPay(Context context, CreateBuyNowOrderParam param, boolean isCod, VipAPICallback callback ) {
		OrderController orderController = OrderCreator.getOrderController();
		orderController.createBuyNowOrder(context, param, isCod, callback);
	}

}
