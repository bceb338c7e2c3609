/*
 * Shows the detail of one order awaiting receipt in R.id.root_group. On recreation, initView
 * reuses the restored fragment when it has the expected type. Otherwise it creates one through
 * FragmentCreator and commits it. The left button finishes the activity.
 */
package com.synerel.sdk.order.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.ui.fragment.OrderUnReceiveDetailFragment;
import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.customui.activity.BaseActivity;

/**
 * 显示待收货订单的详情
 */
public class OrderUnReceiveDetailActivity extends BaseActivity {

    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    /**
     * Holds either the restored or the newly created detail fragment once initView has run.
     */
    protected OrderUnReceiveDetailFragment orderUnReceiveDetailFragment;

    @Override
    protected int provideLayoutResId() {
        return R.layout.order_unreceive_detail_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // 通过fragmentManger必须使用support中的方法
        fragmentManager = getSupportFragmentManager();
        if (savedInstanceState != null) {
            Fragment restored = fragmentManager.findFragmentById(R.id.root_group);
            // instanceof is false both for null and for a fragment of another type, so either case
            // falls through to add a new fragment rather than throwing on a cast.
            if (restored instanceof OrderUnReceiveDetailFragment) {
                orderUnReceiveDetailFragment = (OrderUnReceiveDetailFragment) restored;
                return;
            }
        }
        // The transaction is begun only when a fragment must actually be added.
        transaction = fragmentManager.beginTransaction();
        orderUnReceiveDetailFragment = (OrderUnReceiveDetailFragment) FragmentCreator
                .getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_OrderUnReceiveDetailFragment);
        transaction.add(R.id.root_group, orderUnReceiveDetailFragment).commit();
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
