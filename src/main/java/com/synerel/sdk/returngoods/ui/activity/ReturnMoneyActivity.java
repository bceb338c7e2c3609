/*
 * Hosts the refund-detail fragment in the shared fragment-container layout and sets the title bar
 * to the return-money string. startMe passes the caller's string as the "source" extra.
 */
package com.synerel.sdk.returngoods.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.customui.activity.BaseActivity;

public class ReturnMoneyActivity extends BaseActivity {

    public static void startMe(Context context, String rrn) {
        context.startActivity(new Intent(context, ReturnMoneyActivity.class).putExtra("source", rrn).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected int provideLayoutResId() {
        // This is the generic container layout rather than a screen-specific one, so the screen's
        // title is supplied in initSDKTitleBar below.
        return R.layout.sdk_common_fragment_container_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // replace runs with no saved-state check. On recreation, any restored "content" fragment
        // is swapped for a fresh instance instead of being kept.
        getSupportFragmentManager().beginTransaction().replace(R.id.sdk_activity_fragment_container, FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_ReturnMoneyDetailFragment), "content").commit();
    }

    @Override
    protected void initSDKTitleBar() {
        super.initSDKTitleBar();
        mSDKTitleBar.setTitle(R.string.order_list_action_return_money);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }
}
