/*
 * Lists orders awaiting receipt: the list adapter is built by CartAdapterCreator for the
 * un-receive order list type, the page reports itself as receipt_order for statistics, and the
 * left title-bar button closes the page.
 */
package com.synerel.sdk.cart.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.synerel.sdk.cart.ui.adapter.CartAdapterCreator;
import com.synerel.sdk.cart.ui.adapter.OrderBaseAdapter;
import com.synerel.sdk.custom.ISDKAdapterCreator;

public class OrderUnReceiveFragment extends OrderBaseFragment {

    @Override
    protected int provideLayoutResId() {
        // Defers to the base layout unchanged.
        return super.provideLayoutResId();
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        super.initData(rootView, savedInstanceState);
    }

    @Override
    protected OrderBaseAdapter createAdapter() {
        return (OrderBaseAdapter) CartAdapterCreator.getInstance().createAdapter(getActivity(), ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_ORDER_UN_RECEIVE_LIST);
    }

    @Override
    protected String getStatisticsPageName() {
        return "receipt_order";
    }

    @Override
    public void onLeftClicked() {
        finish();
    }
}
