/*
 * Shows the details of a single return by hosting the detail fragment from FragmentCreator in its
 * layout's container. startMe carries the caller's string as the "source" extra on the launching
 * intent.
 */
package com.synerel.sdk.returngoods.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.customui.activity.BaseActivity;

/**
 *			退货详情
 */

public class ReturnDetailActivity extends BaseActivity {

    public static void startMe(Context context, String rrn) {
        context.startActivity(new Intent(context, ReturnDetailActivity.class).putExtra("source", rrn).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_activity_return_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The fragment manager is checked for the "content" tag rather than the saved state. A
        // fragment restored after recreation is therefore reused, and a second copy is never
        // added.
        if (getSupportFragmentManager().findFragmentByTag("content") == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.sdk_activity_fragment_container, FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_ReturnDetailFragment), "content").commit();
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

}
