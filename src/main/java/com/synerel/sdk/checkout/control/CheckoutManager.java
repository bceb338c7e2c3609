/*
 * Sends checkout requests through AQueryCallbackUtil. The regular, haitao and buy-now amount
 * calculations are posted to their own APIConfig endpoints and parsed as CheckoutInfoResult.
 * Warehouse info uses commonGet and CheckoutCrossInfoResult. The caller's VipAPICallback is handed
 * straight to each call. CheckoutController reaches these methods through
 * CheckoutCreator.getCheckoutManager().
 */
package com.synerel.sdk.checkout.control;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.checkout.model.CheckoutInfo;
import com.synerel.sdk.checkout.model.request.CheckoutBuyNowInfoParam;
import com.synerel.sdk.checkout.model.request.CheckoutHaitaoInfoParam;
import com.synerel.sdk.checkout.model.request.CheckoutInfoParam;
import com.synerel.sdk.checkout.model.request.CheckoutWarehouseInfoParam;
import com.synerel.sdk.checkout.model.result.CheckoutCrossInfoResult;
import com.synerel.sdk.checkout.model.result.CheckoutInfoResult;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * 结算管理类，仅内部模块调用
 * 
 */
public class CheckoutManager {

	/**
	 * Global switch: when true, both requestCheckoutInfo overloads answer from testCode with no
	 * network call. The buy-now and warehouse requests ignore it.
	 */
	public static boolean DEBUG = false;

	public CheckoutManager() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}

	/**
	 * Calls onSuccess synchronously with a CheckoutInfo whose amount holds fixed totals, for
	 * example goodsTotal "188.0" and payTotal "168.0". All other fields stay null.
	 */
	protected void testCode(VipAPICallback callback) {
		CheckoutInfo info = new CheckoutInfo();
		CheckoutInfo.AmountTotalInfo total = new CheckoutInfo.AmountTotalInfo();
		total.goodsTotal = "188.0";
		total.activeFavTotal = "28.0";
		total.savingGoodsTotal = "8.0";
		total.payTotal = "168.0";
		info.setAmount(total);
		callback.onSuccess(info);
	}

	/**
	 * 请求结算信息
	 * 
	 * @param param
	 *            请求结算信息参数
	 * @param callback
	 *            请求结果回调接口
	 */
	public void requestCheckoutInfo(CheckoutInfoParam param, VipAPICallback callback) {
		// The return keeps the real post from also running, so the callback gets exactly one
		// answer.
		if (DEBUG) {
			testCode(callback);
			return;
		}
		AQueryCallbackUtil.post(APIConfig.POST_CALC_AMOUNT, param,
				CheckoutInfoResult.class, callback);
	}

	/**
	 * 请求结算信息(海淘订单参数）
	 * 
	 * @param param
	 * @param callback
	 */
	public void requestCheckoutInfo(CheckoutHaitaoInfoParam param, VipAPICallback callback) {
		if (DEBUG) {
			testCode(callback);
			return;
		}
		AQueryCallbackUtil.post(APIConfig.POST_HAITAO_CALC_AMOUNT, param,
				CheckoutInfoResult.class, callback);
	}

	/**
	 * 请求直接购买商品结算信息
	 *
	 * @param param
	 * @param callback
	 */
	public void requestBuyNowCheckoutInfo(CheckoutBuyNowInfoParam param,
                                          VipAPICallback callback) {
		// Has no DEBUG branch, so it always posts to the buy-now endpoint.
		AQueryCallbackUtil.post(APIConfig.POST_BUYNOW_CALC_AMOUNT, param,
				CheckoutInfoResult.class, callback);

	}

	/**
	 * 获取结算仓库信息
	 *
	 * @param cb
	 */
	public void requestOrderWarehouseInfo(CheckoutWarehouseInfoParam param,
                                          VipAPICallback cb) {
		// Uses commonGet rather than post, and the response is parsed as CheckoutCrossInfoResult
		// instead of CheckoutInfoResult.
		AQueryCallbackUtil.commonGet(APIConfig.GET_CROSS_CHECKOUT_INFO, param,
				CheckoutCrossInfoResult.class, cb);
	}
}
