/*
 * Displays the return explanation by placing the explain fragment from FragmentCreator into its
 * layout's container; there are no listeners and no data to load.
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
 *			退货说明
 */

public class ReturnExplainActivity extends BaseActivity {

    public static void startMe(Context context) {
        context.startActivity(new Intent(context, ReturnExplainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_activity_return_explain;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // A null bundle means a first start. After recreation the fragment manager restores the
        // earlier fragment itself, so adding one again would stack a duplicate under the same tag.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.sdk_activity_fragment_container, FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_ReturnExplainFragment), "content").commit();
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }
}
