/*
 * Hosts the point entry screen: it inflates activity_point_entry and places into root_container
 * the fragment that FragmentCreator returns for SDK_PointMainFragment. When the activity is
 * recreated, it reuses the fragment that the FragmentManager restored instead of adding a second
 * one. The title bar's left button closes the screen and its right button opens point help through
 * PointSupport. Fragments are not allowed to control that title bar.
 */
package com.synerel.sdk.point.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.point.custom.FragmentCreator;
import com.synerel.sdk.point.custom.PointSupport;
import com.synerel.sdk.point.ui.fragment.PointEntryFragment;

/**
 * 积分入口
 */
public class PointEntryActivity extends BaseActivity {

    protected FragmentManager mFragmentManager;
    protected FragmentTransaction mTransaction;
    protected PointEntryFragment mFragment;

    public PointEntryActivity() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_point_entry;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mFragmentManager=getSupportFragmentManager();
        mTransaction=mFragmentManager.beginTransaction();
        // A non-null savedInstanceState means the framework has already restored the fragment into
        // root_container, and adding another would stack a duplicate.
        if (savedInstanceState != null) {
            mFragment= (PointEntryFragment) mFragmentManager.findFragmentById(R.id.root_container);
            return;
        }
        // The cast requires the creator to return a PointEntryFragment for this type; any other
        // fragment class throws ClassCastException here.
        mFragment= (PointEntryFragment) FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_PointMainFragment);
        mTransaction.add(R.id.root_container,mFragment).commit();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initSDKTitleBar() {
        super.initSDKTitleBar();
    }

    @Override
    public void onLeftClicked() {
        finish();
    }

    @Override
    public void onRightClicked() {
        PointSupport.enterPointHelp(this);
    }

    @Override
    public boolean canFragmentControlSDKTitleBar() {
        return false;
    }

    @Override
    protected String getStatisticsPageName() {
        return "peanut_personal";
    }
}
