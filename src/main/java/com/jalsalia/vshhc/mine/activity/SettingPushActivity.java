/*
 * Shows whether push notifications are on, lets the user flip that setting, and reports a change
 * back to the caller when the screen closes. The setting is the stored boolean "app_push_switch",
 * which defaults to true when never saved. initView records the value as it was on entry and logs
 * a page visit. Each tap on the label flips the stored value. finish compares the stored value
 * with the entry value, and only on a difference returns RESULT_OK with the SubProduct that came
 * in through the "key_intent_data" extra.
 */
package com.jalsalia.vshhc.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.statistics.CpPage;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.helper.goods.subscribe.SubProduct;
import com.jalsalia.vshhc.base.utils.SharePreferencesUtil;

public class SettingPushActivity  extends BaseActivity implements View.OnClickListener{

    private TextView tvNotificationPermission;
    /**
     * Stored value captured on entry; toggles never update it, so finish can tell whether the
     * screen changed the setting.
     */
    private boolean mPushSetting;
    private SubProduct mSubProduct;

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_setting_push;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvNotificationPermission = (TextView) findViewById(R.id.tv_setting_notification_permission);
        // Not used on this screen except to be handed back unchanged in the result intent; null if
        // the extra was absent.
        mSubProduct = (SubProduct) getIntent().getSerializableExtra("key_intent_data");
        mPushSetting = SharePreferencesUtil.getBoolean("app_push_switch", true);

        CpPage page = new CpPage(CpBaseDefine.PAGE_USER_SETTING_MESSAGE);
        CpPage.enter(page);
        if(mPushSetting){
            tvNotificationPermission.setText(R.string.goods_push_opened);
        }else{
            tvNotificationPermission.setText(R.string.goods_push_closed);
        }
    }

    @Override
    protected void initListener() {
        findViewById(R.id.titlebar_left_tv).setOnClickListener(this);
        findViewById(R.id.tv_setting_notification_permission).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public void finish() {
        // Two taps restore the entry value, so no result is set and the caller gets the default
        // cancelled result.
        if(mPushSetting != SharePreferencesUtil.getBoolean("app_push_switch", true)){
            Intent intent = new Intent();
            intent.putExtra("key_intent_data", mSubProduct);
            setResult(Activity.RESULT_OK, intent);
        }
        super.finish();
    }

    private void settingPush(){
        // Reads the stored value rather than mPushSetting, so each tap flips the current saved
        // state; the label is set to the new state (stored true, so it shows closed and saves
        // false).
        if(SharePreferencesUtil.getBoolean("app_push_switch", true)){
            tvNotificationPermission.setText(R.string.goods_push_closed);
            SharePreferencesUtil.saveBoolean("app_push_switch", false);
        }else{
            tvNotificationPermission.setText(R.string.goods_push_opened);
            SharePreferencesUtil.saveBoolean("app_push_switch", true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.titlebar_left_tv:
                // Goes through the overridden finish so the changed-setting result is still
                // delivered.
                finish();
                break;
            case R.id.tv_setting_notification_permission:
                settingPush();
                break;
        }
    }
}
