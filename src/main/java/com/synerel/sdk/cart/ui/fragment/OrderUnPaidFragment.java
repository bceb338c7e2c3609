/*
 * Lists unpaid orders, with the adapter built by CartAdapterCreator for the unpaid list type,
 * wait_pay_order as the statistics page name, and the left button closing the page.
 */
package com.synerel.sdk.cart.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.synerel.sdk.cart.ui.adapter.CartAdapterCreator;
import com.synerel.sdk.cart.ui.adapter.OrderBaseAdapter;
import com.synerel.sdk.custom.ISDKAdapterCreator;

public class OrderUnPaidFragment extends OrderBaseFragment {

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        super.initData(rootView, savedInstanceState);
    }

    @Override
    protected OrderBaseAdapter createAdapter() {
        // The cast expects the creator to return an OrderBaseAdapter for this type; any other
        // result throws ClassCastException.
        return (OrderBaseAdapter) CartAdapterCreator.getInstance().createAdapter(getActivity(), ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_ORDER_UNPAID_LIST);
    }

    @Override
    protected String getStatisticsPageName() {
        return "wait_pay_order";
    }

    @Override
    public void onLeftClicked() {
        finish();
    }
}
