package com.synerel.sdk.order.ui;

import android.os.Bundle;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.ui.fragment.OrderAllFragment;
import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;

/**
 * 全部订单列表
 */
public class OrderAllActivity extends OrderBaseActivity<OrderAllFragment> {

    @Override
    protected int provideLayoutResId() {
        return R.layout.order_all_activity;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    OrderAllFragment createOrderFragment() {
        return (OrderAllFragment) FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_OrderAllFragment);
    }
}
