/*
 * A static return-instructions screen built from its layout; it registers itself as the title bar
 * listener so the left button finishes it.
 */
package com.jalsalia.vshhc.sale.activity;

import android.os.Bundle;

import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.customui.titlebar.SDKTitleBar;
import com.jalsalia.vshhc.R;

public class ReturnInstructionActivity extends BaseActivity {

    private SDKTitleBar mSdkTitleBar;

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_return_instruction;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mSdkTitleBar = (SDKTitleBar) findViewById(R.id.titlebar);
    }

    @Override
    protected void initListener() {
        // Without this registration onLeftClicked would never be called by the title bar.
        mSdkTitleBar.setSDKTitlebarListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onLeftClicked() {
        finish();
    }
}
