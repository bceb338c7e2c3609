/*
 * Supplies the cart module's adapters and builds the list of cart and checkout resources the app
 * changes. Three adapter types (cart goods list, usable coupons, logistics list) get app
 * subclasses, and the CartAdapterCreator base supplies the rest. createAdapter delegates to
 * createDefaultAdapter, so both entry points yield the same kind of adapter for a given type.
 * changedResources builds a new resource set on every call.
 */
package com.prisavia.jalsalia.ui.creator;

import android.content.Context;
import android.widget.BaseAdapter;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.ui.adapter.CartGoodsListAdapterCustom;
import com.prisavia.jalsalia.ui.adapter.ZDLogisticsListAdapater;
import com.prisavia.jalsalia.ui.adapter.ZdSelectCouponV2Adapter;
import com.prisavia.jalsalia.ui.helper.IModificatoryResource;
import com.prisavia.jalsalia.ui.helper.ModificatoryResource;
import com.synerel.sdk.cart.ui.adapter.CartAdapterCreator;
import com.synerel.sdk.custom.ISDKAdapterCreator;

public class CartAdapterSubCreator extends CartAdapterCreator implements IModificatoryResource {

	/**
	 * Every type goes through createDefaultAdapter instead of super.createAdapter, and the
	 * unchecked cast to T means a caller that assigns the result to a type other than a
	 * BaseAdapter gets a ClassCastException at that assignment.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> T createAdapter(Context context, ISDKAdapterCreator.SDKAdapterType type) {
		return (T) createDefaultAdapter(context, type);
	}

	@Override
	public BaseAdapter createDefaultAdapter(Context context, ISDKAdapterCreator.SDKAdapterType type) {
		switch (type) {
		case SDK_ADAPTER_TYPE_CART_GOODS_LIST:
			return new CartGoodsListAdapterCustom(context);
		case SDK_ADAPTER_TYPE_USABLE_COUPON_V2:
			return new ZdSelectCouponV2Adapter(context);
		case SDK_ADAPTER_TYPE_LOGISTICS_LIST:
			return new ZDLogisticsListAdapater(context);
		default:
			return super.createDefaultAdapter(context, type);
		}
	}

	@Override
	public ModificatoryResource changedResources() {
		// Builds the set in a single chain of one color, four drawables, seventeen layouts, two
		// styles and five strings, with each group passed in one call.
		return new ModificatoryResource()
				.changedColor(R.color.sdk_color_main)
				.changedDrawable(R.drawable.cart_logo, R.drawable.checkout_idcard_verify_tip_shape, R.drawable.checkout_idcard_verify_top_bg, R.drawable.red_text_selector)
				.changedLayout(R.layout.sdk_adapter_cart_main_listitem_goods_info, R.layout.sdk_adapter_cart_main_listitem_pms_info,
						R.layout.sdk_adapter_cart_main_historyitem_goods_info, R.layout.sdk_adapter_cart_history_section, R.layout.cart_empty, R.layout.sdk_checkout_info_btm,
						R.layout.sdk_adapter_cart_main_listitem_giftactive_info, R.layout.sdk_adapter_cart_main_listitem_active_info, R.layout.sdk_fragment_checkout_main,
						R.layout.sdk_checkout_address_main, R.layout.sdk_checkout_address_item, R.layout.sdk_checkout_idcard_verify_tip,
						R.layout.skd_checkout_hint, R.layout.checkout_idcard_verify, R.layout.sdk_modify_address, R.layout.address_verify_idcard, R.layout.change_bankcard_layout)
				.changedStyle(R.style.SDKCartUI_BtnStyle_Main, R.style.SDKCheckoutUI_EditAddress_Value)
				.changedString(R.string.cart_empty, R.string.cart_empty_goto_home, R.string.checkout_idcard_verify_tip, R.string.checkout_money_coupon_total_label, R.string.checkout_address_add_label)
				;
	}
}
