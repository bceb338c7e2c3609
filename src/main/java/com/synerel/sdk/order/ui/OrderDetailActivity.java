package com.synerel.sdk.order.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.ui.fragment.OrderDetailFragment;
import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.customui.activity.BaseActivity;

/**
 * 显示订单的详情
 */
public class OrderDetailActivity extends BaseActivity {
    protected OrderDetailFragment orderDetailFragment;

    @Override
    protected int provideLayoutResId() {
        return R.layout.order_detail_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            Fragment restored = getSupportFragmentManager().findFragmentById(R.id.root_group);
            if (restored instanceof OrderDetailFragment) {
                orderDetailFragment = (OrderDetailFragment) restored;
                return;
            }
        }
        orderDetailFragment = (OrderDetailFragment) FragmentCreator
                .getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_OrderDetailFragment);
        getSupportFragmentManager().beginTransaction().add(R.id.root_group, orderDetailFragment).commit();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onLeftClicked() {
        finish();
    }
}
