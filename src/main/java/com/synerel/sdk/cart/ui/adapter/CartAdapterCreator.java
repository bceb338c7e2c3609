/*
 * Builds list adapters for the cart, address, coupon, order, logistics and checkout screens from
 * an adapter type. A custom creator registered in SDKAdapterFactory is asked first. The built-in
 * adapter is used only when no custom creator is registered or when it returns null for that type.
 */
package com.synerel.sdk.cart.ui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.synerel.sdk.checkout.ui.CheckoutAddressListAdapter;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.custom.SDKAdapterFactory;
import com.synerel.sdk.returngoods.ui.adapter.ReturnGoodsListAdapter;
import com.synerel.sdk.vippms.ui.adapter.CouponListAdapter;
import com.synerel.sdk.vippms.ui.adapter.HaitaoCouponListAdapter;
import com.synerel.sdk.vippms.ui.adapter.UsableCouponListAdapter;
import com.synerel.sdk.vippms.ui.adapter.UsableCouponListV2Adapter;

/**
 * Cart adapter 的生成器，优先使用 SDKAdapterFactory 中的定制 creator
 *
 */
public class CartAdapterCreator implements ISDKAdapterCreator {

	/**
	 * Created lazily on the first getInstance call. The public constructor still lets callers make
	 * their own separate instances.
	 */
	private static CartAdapterCreator instance = null;

	public static CartAdapterCreator getInstance() {
		if (instance == null) {
			instance = new CartAdapterCreator();
		}
		return instance;
	}

	public CartAdapterCreator() {
	}

	@Override
	public <T> T createAdapter(Context context, SDKAdapterType type) {
		// A custom creator can override any subset of types: returning null for a type falls
		// through to the default below.
		Object adapter = null;
		ISDKAdapterCreator customAdapterCreator = SDKAdapterFactory.getCartCustomAdapterCreator();
		if (customAdapterCreator != null) {
			adapter = customAdapterCreator.createAdapter(context, type);
		}
		if (adapter == null) {
			adapter = createDefaultAdapter(context, type);
		}
		// The cast is unchecked, so a caller that asks for the wrong adapter class gets a
		// ClassCastException where the result is assigned, not here.
		return (T) adapter;
	}

	public BaseAdapter createDefaultAdapter(Context context, SDKAdapterType type) {
		BaseAdapter adapter = null;
		// A type with no case here leaves the adapter null, and createAdapter then returns null.
		switch (type) {
		// 购物车商品列表
		case SDK_ADAPTER_TYPE_CART_GOODS_LIST:
			adapter = new CartGoodsListAdapter(context);
			break;
		// 收货地址列表
		case SDK_ADAPTER_TYPE_ADDRESS_LIST:
			adapter = new AddressListAdapter(context);
			break;
		case SDK_ADAPTER_TYPE_AREA:
			adapter = new AreaAdapter(context);
			break;
		case SDK_ADAPTER_TYPE_COUPON:
			adapter = new CouponListAdapter(context);
			break;
		case SDK_ADAPTER_TYPE_USABLE_COUPON:
			adapter = new UsableCouponListAdapter(context);
			break;
		case SDK_ADAPTER_TYPE_HAITAO_COUPON:
			adapter = new HaitaoCouponListAdapter(context);
			break;
		case SDK_ADAPTER_TYPE_USABLE_COUPON_V2:
			adapter = new UsableCouponListV2Adapter(context);
			break;
		case SDK_ADAPTER_TYPE_RETURN_GOODS_LIST:
			adapter = new ReturnGoodsListAdapter(context);
			break;
		case SDK_ADAPTER_TYPE_ORDER_ALL_LIST:
			adapter = new OrderAllListAdapter(context);
			break;
		case SDK_ADAPTER_TYPE_ORDER_UNPAID_LIST:
			adapter = new OrderUnPaidListAdapter(context);
			break;
		case SDK_ADAPTER_TYPE_ORDER_UN_RECEIVE_LIST:
			adapter = new OrderUnReceiveListAdapter(context);
			break;
		case SDK_ADAPTER_TYPE_LOGISTICS_LIST:
			adapter = new LogisticsListAdapater(context);
			break;
		case SDK_ADAPTER_TYPE_TRANSPORT_DAY:
			adapter = new TransportDayAdapter(context);
			break;
		case SDK_ADAPTER_TYPE_ORDER_PRODUCT_LIST:
			adapter = new OrderListProductsAdapter(context);
			break;
		case SDK_ADAPTER_TYPE_CHECKOUT_ADDRESS_LIST:
			adapter = new CheckoutAddressListAdapter(context);
			break;
			case SDK_ADAPTER_TYPE_ORDER_PRODUCT:
				adapter = new OrderProductAdapter(context);
				break;
		}
		return adapter;
	}

}
