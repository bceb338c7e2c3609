/*
 * Hosts the checkout screen in a single fragment container and chooses which checkout fragment to
 * show from the goods passed in. startMe either starts a plain checkout or attaches a
 * CheckoutGoodsInfo extra. initView reads that extra: a HaitaoGoodsInfo selects the haitao
 * fragment, another goods type selects the fast-checkout fragment, and no goods selects the
 * general checkout fragment. Goods are forwarded to the fragment through its arguments under the
 * same key.
 */
package com.synerel.sdk.checkout.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.checkout.CheckoutCreator;
import com.synerel.sdk.checkout.model.CheckoutGoodsInfo;
import com.synerel.sdk.checkout.model.HaitaoGoodsInfo;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.config.CpConfig;

public class CheckoutMainActivity extends BaseActivity {

    /**
     * The same key names both the Intent extra and the fragment argument.
     */
    public static final String CHECKOUT_GOODS_INTO = "checkout_goods";

    public static void startMe(Context context) {
        // A context that is not an Activity has no task to start into, so FLAG_ACTIVITY_NEW_TASK
        // is added. An Activity context passes 0, which adds no flags.
        context.startActivity(new Intent(context, CheckoutMainActivity.class)
                .addFlags(context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void startMe(Context context, CheckoutGoodsInfo info) {
        context.startActivity(new Intent(context, CheckoutMainActivity.class)
                .putExtra(CHECKOUT_GOODS_INTO, info)
                .addFlags(context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_activity_checkout_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        Fragment fragment;
        // Null when started through startMe(Context), which leads to the general checkout
        // fragment.
        CheckoutGoodsInfo goodsInfo = (CheckoutGoodsInfo) getIntent().getSerializableExtra(CHECKOUT_GOODS_INTO);

        if (goodsInfo != null) {

            // HaitaoGoodsInfo is tested with instanceof, so any subclass of it also gets the
            // haitao fragment.
            if (goodsInfo instanceof HaitaoGoodsInfo) {
                fragment = CheckoutCreator.getHaitaoCheckoutMainFragment();
            } else {
                fragment = CheckoutCreator.getFastCheckoutMainFragment();
            }

            Bundle args = new Bundle();
            args.putSerializable(CHECKOUT_GOODS_INTO, goodsInfo);
            fragment.setArguments(args);

        } else {
            fragment = CheckoutCreator.getCheckoutMainFragment();
        }

        // The fragment is added only on first creation. On recreation the fragment manager
        // restores the one tagged "content", and the fragment built above goes unused.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.sdk_activity_fragment_container, fragment, "content")
                    .commit();
        }

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The statistics event fires after the normal back handling has run.
        CpEvent.trig(CpConfig.event_prefix + "checkout_back");
    }

}
