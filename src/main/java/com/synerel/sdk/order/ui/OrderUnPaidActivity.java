/*
 * Hosts the list of orders awaiting payment on OrderBaseActivity, which receives the layout id and
 * the fragment built by createOrderFragment. The toolbar left button and the hardware back key
 * both call back() first. Its body is empty here, so the only effect is finishing (left button) or
 * the default key handling.
 */
package com.synerel.sdk.order.ui;

import android.os.Bundle;
import android.view.KeyEvent;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.ui.fragment.OrderUnPaidFragment;
import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;

/**
 * 显示待付款的列表
 */
public class OrderUnPaidActivity extends OrderBaseActivity<OrderUnPaidFragment> {

    @Override
    protected int provideLayoutResId() {
        return R.layout.order_unpaid_activity;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    OrderUnPaidFragment createOrderFragment() {
        return (OrderUnPaidFragment) FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_OrderUnPaidFragment);
    }

    @Override
    public void onLeftClicked() {
        back();
        finish();
    }

    public void back() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        }
        // Returning the superclass result keeps the default back-key behaviour after back() runs.
        return super.onKeyDown(keyCode, event);
    }

    public void refreshLayout() {
    }

}
