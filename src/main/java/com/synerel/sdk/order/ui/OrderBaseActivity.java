package com.synerel.sdk.order.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.ui.fragment.OrderBaseFragment;
import com.synerel.sdk.customui.activity.BaseActivity;

/**
 * OrderActivity父类,添加Fragment
 */

public abstract class OrderBaseActivity<T extends OrderBaseFragment> extends BaseActivity {
    /**
     * Set in initView before it is added on a first start. Until then, and after a recreation, it
     * is null.
     */
    protected T orderFragment;

    @Override
    protected void initView(Bundle savedInstanceState) {
        FragmentManager ft = getSupportFragmentManager();
        FragmentTransaction transaction = ft.beginTransaction();
        // The subclass supplies the fragment. It is stored before being added, so subclasses can
        // reach it later.
        if (savedInstanceState == null) {
            orderFragment = createOrderFragment();
            transaction.add(R.id.order_fragment_container, orderFragment).commit();
        }
    }

    /**
     * 左上角返回按钮事件
     */
    @Override
    public void onLeftClicked() {
        // The title-bar back button only closes this screen.
        finish();
    }

    /**
     * 创建OrderFragment方法
     */
    abstract T createOrderFragment();
}
