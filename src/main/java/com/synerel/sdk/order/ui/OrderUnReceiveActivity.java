/*
 * Hosts the list of orders awaiting receipt by giving OrderBaseActivity its layout id and an
 * OrderUnReceiveFragment from FragmentCreator; the left button simply finishes.
 */
package com.synerel.sdk.order.ui;

import android.os.Bundle;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.ui.fragment.OrderUnReceiveFragment;
import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;

/**
 * 待收货列表，显示所有待收货订单
 */
public class OrderUnReceiveActivity extends OrderBaseActivity<OrderUnReceiveFragment> {

    @Override
    protected int provideLayoutResId() {
        return R.layout.order_unreceive_activity;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    OrderUnReceiveFragment createOrderFragment() {
        // The cast relies on FragmentCreator returning an OrderUnReceiveFragment for this type;
        // any other class fails here with ClassCastException.
        return (OrderUnReceiveFragment) FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_OrderUnReceiveFragment);
    }

    @Override
    public void onLeftClicked() {
        finish();
    }
}
