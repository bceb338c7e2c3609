package com.synerel.sdk.checkout.control;

import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.checkout.model.FastOrdersInfo;
import com.synerel.sdk.checkout.model.HaitaoGoodsInfo;

/**
 * 结算业务接口
 * 
 */
public interface ICheckoutFlow {
	/**
	 * Intent extra key "address", declared on the interface so every implementation uses the same
	 * key.
	 */
	public static final String EXTRA_ADDRESS = "address";

	/**
	 * 进入结算逻辑
	 * 
	 * @param context
	 */
	public void enterCheckout(Context context);

	/**
	 * 进入结算逻辑(海淘)
	 * 
	 * @param context
	 * @param haitaoGoodsInfo
	 */
	public void enterCheckout(Context context, HaitaoGoodsInfo haitaoGoodsInfo);

	/**
	 * 进入结算逻辑（单品直接购买）
	 * 
	 * @param context
	 * @param fastOrdersInfo
	 */
	public void enterCheckout(Context context, FastOrdersInfo fastOrdersInfo);

	/**
	 * 进入身份证校验逻辑
	 * 
	 * @param checkoutIntent
	 *            结算Intent，用于结算下单
	 * @param callback
	 */
	public void enterCheckoutIdCardVerify(Context context,
                                          Intent checkoutIntent, CheckoutIdcardVerifyCallback callback);

}
