/*
 * Guide screen about bonus use that closes on a tap anywhere on its main view. Each finish stores
 * has_shown_custom_guide_bonus as true, so whatever ends the screen through finish marks the guide
 * as seen.
 */
package com.jalsalia.vshhc.sale.activity;

import android.os.Bundle;
import android.view.View;

import com.synerel.sdk.customui.activity.BaseActivity;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.utils.SharePreferencesUtil;

/**
 * 红包使用指南
 */
public class BonusCustomerGuideActivity extends BaseActivity {

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_bonus_customer_guide;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void initListener() {
        findViewById(R.id.bonus_customer_guide_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public void finish() {
        super.finish();
        SharePreferencesUtil.saveBoolean("has_shown_custom_guide_bonus", true);
    }

}
