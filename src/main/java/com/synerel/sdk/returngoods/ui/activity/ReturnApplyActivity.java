/*
 * Hosts the return-goods list screen. startMe launches it in a new task, and initView places the
 * list fragment that FragmentCreator builds into the layout's container under the tag "content".
 * The listener and data hooks are empty, so all of the screen's behaviour lives in that fragment.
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
 *			退货申请
 */

public class ReturnApplyActivity extends BaseActivity {

    public static void startMe(Context context) {
        // NEW_TASK lets callers start this screen from any Context, including one that is not an
        // Activity.
        context.startActivity(new Intent(context, ReturnApplyActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
	 *			退货中订单列表
	 */
    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_activity_return_goodslist;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.sdk_activity_fragment_container, FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_ReturnGoodsListFragment), "content").commit();
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }


}
