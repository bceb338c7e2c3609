/*
 * Shows the cart as a standalone screen by putting a CartFragment into the base layout's fragment
 * container. startMe is the way in, and the listener, data and lifecycle hooks add nothing beyond
 * the base class.
 */
package com.synerel.sdk.cart.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.ui.fragment.CartFragment;
import com.synerel.sdk.customui.activity.BaseActivity;

/**
 * 购物车单独页面
 *
 */
public class CartMainActivity extends BaseActivity {

    public static void startMe(Context context) {
        // Starting an activity from a context that is not an Activity, such as an application
        // context, requires FLAG_ACTIVITY_NEW_TASK; Activity callers pass 0 and stay in their own
        // task.
        context.startActivity(new Intent(context, CartMainActivity.class)
                .addFlags(context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK)
        );
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_activity_fragment_container;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The tag "content" lets this fragment be found again with findFragmentByTag. After
        // recreation it takes the place of the restored one, which lacks the single-screen mark.
        getSupportFragmentManager().beginTransaction().replace(R.id.sdk_activity_fragment_container, CartFragment.newInstanceForSingleActivity(), "content").commit();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
