/*
 * Hosts a single AdFragment. initView gets the fragment from AdFragmentCreator and gives it a
 * fixed GetAdvertiseParam. It also attaches a RequestAdCallback whose methods do nothing, then
 * places the fragment in root_group. The fragment issues its own request when its data is
 * initialized; the activity keeps no state.
 */
package com.synerel.sdk.advertise.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.synerel.sdk.advertise.R;
import com.synerel.sdk.advertise.custom.AdFragmentCreator;
import com.synerel.sdk.advertise.model.request.GetAdvertiseParam;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class AdMainActivity extends BaseActivity {

    public AdMainActivity() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.ad_activity_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // The cast assumes the current creator returns an AdFragment for this type. Any other
        // Fragment subtype throws ClassCastException here, and a null result fails at
        // setGetAdParameter.
        AdFragment adFragment = (AdFragment) AdFragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_AD_AdFragment);

        // Only appName, warehouse, resolution and zoneId are set; the other request fields stay
        // null.
        GetAdvertiseParam param = new GetAdvertiseParam();
        param.setAppName("lefeng_android");
        param.setWarehouse("VIP_SH");
        param.setResolution("960x1136");
        param.setZoneId("141");

        // The parameter and callback are set before the transaction is committed, because the
        // fragment starts its request with them during initData.
        adFragment.setGetAdParameter(param);
        //传递给Fragment的数据返回
        adFragment.setRequestAdCallback(new AdFragment.RequestAdCallback() {
            {
                if (ClassVerifier.PREVENT_VERIFY) {
                    System.out.println(HackLoger.class);
                }
            }

            @Override
            public void onGetAdFailed(VipAPIStatus apiStatus) {

            }

            @Override
            public void onEmptyAdReceived() {

            }
        });



        // replace removes any fragment already in root_group. commit is asynchronous, so the
        // fragment's views and first request come later.
        transaction.replace(R.id.root_group, adFragment).commit();

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {


    }
}
