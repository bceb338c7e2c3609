/*
 * Shows the confirmation after a return request. It keeps a reference to the success fragment,
 * either reusing one restored under "content" or adding a new one, and hands the back key to that
 * fragment. startMe puts the caller's int under the "intent" extra.
 */
package com.synerel.sdk.returngoods.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.returngoods.ui.fragment.ReturnSuccessFragment;

/**
 *			退货申请成功
 */

public class ReturnSuccessActivity extends BaseActivity {

    public static void startMe(Context context, int intent) {
        context.startActivity(new Intent(context, ReturnSuccessActivity.class).putExtra("intent", intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Held so that onBackPressed can forward to the fragment. The cast assumes that whatever sits
     * under "content" is a ReturnSuccessFragment.
     */
    protected ReturnSuccessFragment mFragment;

    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_activity_return_success;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mFragment = (ReturnSuccessFragment) getSupportFragmentManager().findFragmentByTag("content");
        if (mFragment == null) {
            mFragment = (ReturnSuccessFragment) FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_ReturnSuccessFragment);
            getSupportFragmentManager().beginTransaction().add(R.id.sdk_activity_fragment_container, mFragment, "content").commit();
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
        // super is not called, so the activity closes only if the fragment's onLeftClicked closes
        // it.
        mFragment.onLeftClicked();
    }

}
