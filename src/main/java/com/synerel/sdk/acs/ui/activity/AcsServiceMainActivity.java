/*
 * Entry screen of the online customer service. startMe opens it with no extras, and on first
 * creation initView adds the fragment that the SDK fragment creator returns for SDK_ACS_MAIN under
 * the tag "content". It also gives the base activity "app_service" as its statistics page name.
 */
package com.synerel.sdk.acs.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.synerel.sdk.acs.R;
import com.synerel.sdk.custom.AcsServiceFragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * 在线客服首页Activity
 */
public class AcsServiceMainActivity extends BaseActivity {

    public AcsServiceMainActivity() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    public static void startMe(Context context) {
        // FLAG_ACTIVITY_NEW_TASK allows starting from a non-Activity context. No extras are added,
        // and the fragment below is given no arguments.
        context.startActivity(new Intent(context, AcsServiceMainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_acs_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // Skipped on recreation because the fragment manager restores the fragment already in the
        // container, and adding it again would place a duplicate.
        if (savedInstanceState != null) {
            return;
        }
        getSupportFragmentManager().beginTransaction().add(R.id.sdk_activity_fragment_container,
                AcsServiceFragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_ACS_MAIN), "content").commit();

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected String getStatisticsPageName() {
        // Overrides the base activity's page name hook with a fixed value.
        return "app_service";
    }

}
