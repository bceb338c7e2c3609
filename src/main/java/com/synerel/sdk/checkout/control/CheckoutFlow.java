/*
 * Implements ICheckoutFlow by starting screens. Each enterCheckout overload hands its context and
 * goods data to the matching CheckoutMainActivity.startMe. ID card verification goes to
 * ValidateIdCardFlow along with the checkout intent and callback. Cross-warehouse adjustment opens
 * the cart.
 */
package com.synerel.sdk.checkout.control;

import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.cart.ui.ValidateIdCardFlow;
import com.synerel.sdk.checkout.model.FastOrdersInfo;
import com.synerel.sdk.checkout.model.HaitaoGoodsInfo;
import com.synerel.sdk.checkout.ui.CheckoutMainActivity;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * 结算业务实现类
 * 
 */
public class CheckoutFlow implements ICheckoutFlow {

	/**
	 * References HackLoger only when ClassVerifier.PREVENT_VERIFY is true.
	 */
	public CheckoutFlow() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}

	@Override
	public void enterCheckout(Context context) {
		CheckoutMainActivity.startMe(context);
	}

	@Override
	public void enterCheckout(Context context, HaitaoGoodsInfo haitaoGoodsInfo) {
		CheckoutMainActivity.startMe(context, haitaoGoodsInfo);
	}

	@Override
	public void enterCheckout(Context context, FastOrdersInfo fastOrdersInfo) {
		CheckoutMainActivity.startMe(context, fastOrdersInfo);
	}

	@Override
	public void enterCheckoutIdCardVerify(Context context,
			Intent checkoutIntent, CheckoutIdcardVerifyCallback callback) {
		// The checkout intent is passed along so checkout ordering can continue after the ID card
		// step.
		ValidateIdCardFlow.startMe(context, checkoutIntent, callback);
	}

	/**
	 * 跨仓商品调整：回到购物车，由购物车按当前地址的仓库(wareKey)重新拉取商品
	 */
	public void gotoCrossAdjust(Context context, String wareKey) {
		Cart.enterCart(context);
	}

}
