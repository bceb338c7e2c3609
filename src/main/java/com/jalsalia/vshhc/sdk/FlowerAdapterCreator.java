/*
 * Maps an SDK adapter type to an adapter built on the passed context, so each call returns a new
 * object shared with no other list.
 */
package com.jalsalia.vshhc.sdk;

import android.content.Context;

import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.jalsalia.vshhc.sdk.cart.adapter.FlowerCartGoodsListAdapter;
import com.jalsalia.vshhc.sdk.cart.adapter.FlowerCheckoutAddressListAdapter;
import com.jalsalia.vshhc.sdk.cart.adapter.FlowerCouponListAdapter;
import com.jalsalia.vshhc.sdk.cart.adapter.FlowerUsableCouponListAdapter;
import com.jalsalia.vshhc.sdk.cart.adapter.FlowerUsableCouponListV2Adapter;

/**
 * 花海仓定制的SDK列表：购物车、结算地址和优惠券列表用本应用的适配器；其余类型返回null，由SDK的默认适配器处理.
 */
public class FlowerAdapterCreator implements ISDKAdapterCreator {

    @SuppressWarnings("unchecked")
    @Override
    public <T> T createAdapter(Context context, SDKAdapterType adapterType) {
        Object adapter;
        switch (adapterType) {
            case SDK_ADAPTER_TYPE_CART_GOODS_LIST:
                adapter = new FlowerCartGoodsListAdapter(context);
                break;
            case SDK_ADAPTER_TYPE_CHECKOUT_ADDRESS_LIST:
                adapter = new FlowerCheckoutAddressListAdapter(context);
                break;
            // The three coupon types each get their own class: COUPON, USABLE_COUPON and
            // USABLE_COUPON_V2.
            case SDK_ADAPTER_TYPE_COUPON:
                adapter = new FlowerCouponListAdapter(context);
                break;
            case SDK_ADAPTER_TYPE_USABLE_COUPON:
                adapter = new FlowerUsableCouponListAdapter(context);
                break;
            case SDK_ADAPTER_TYPE_USABLE_COUPON_V2:
                adapter = new FlowerUsableCouponListV2Adapter(context);
                break;
            default:
                adapter = null;
                break;
        }
        // Unchecked: if the caller's T does not match the adapter built, the ClassCastException
        // surfaces where the caller uses it, not here; null passes the cast for any T.
        return (T) adapter;
    }
}
