/*
 * A screen with one view that opens the system Settings screen through Settings.ACTION_SETTINGS; a
 * left click from BaseActivity closes it.
 */
package com.jalsalia.vshhc.sale.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.synerel.sdk.customui.activity.BaseActivity;
import com.jalsalia.vshhc.R;

public class NetworkSettingActivity extends BaseActivity implements View.OnClickListener {

    private View mSettingView;

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_network_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mSettingView = findViewById(R.id.setting);
    }

    @Override
    protected void initListener() {
        mSettingView.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onLeftClicked() {
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v == mSettingView) {
            // Any Throwable from startActivity, such as no activity handling the intent, is caught
            // and ignored, so the tap then does nothing.
            try {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
            } catch (Throwable e) {
            }
        }
    }

}
