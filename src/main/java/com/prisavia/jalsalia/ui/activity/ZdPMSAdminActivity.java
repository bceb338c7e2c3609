/*
 * Shows the user's coupons in three tabs, for usable, used and expired coupons, each a
 * ZdCouponFragment in a ViewPager linked to a SmartTabLayout. One coupon list request serves all
 * tabs, and a VaryViewHelper switches the container between loading, data and error views around
 * it, retrying from the error view. The right title button starts coupon activation with this
 * activity as callback. A successful activation is passed to every fragment that also implements
 * ActivateCouponCallback, and then the list is requested again.
 */
package com.prisavia.jalsalia.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.ui.base.BaseWrapperActivity;
import com.prisavia.jalsalia.ui.fragment.ZdCouponFragment;
import com.prisavia.jalsalia.ui.helper.ZdSmartTabLayoutProvider;
import com.prisavia.jalsalia.ui.widget.viewhelper.VaryViewHelper;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.vippms.Coupon;
import com.synerel.sdk.vippms.CouponCreator;
import com.synerel.sdk.vippms.VipPMSConfig;
import com.synerel.sdk.vippms.control.callback.ActivateCouponCallback;
import com.synerel.sdk.vippms.control.callback.ActivatedCouponInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券管理
 */
public class ZdPMSAdminActivity extends BaseWrapperActivity implements ActivateCouponCallback {

    SmartTabLayout mViewPagerTab;
    ViewPager mViewPager;

    /**
     * Tab titles from coupon_title_array, indexed by page position. The array needs at least as
     * many entries as mFragments, or getPageTitle throws.
     */
    String[] mTitles;
    /**
     * Created once in initData, and the adapter hands out these same instances. Their order must
     * match the order of mTitles.
     */
    List<Fragment> mFragments = new ArrayList<>();

    VaryViewHelper mViewHelper;

    public static void startMe(Context context) {
        context.startActivity(new Intent(context, ZdPMSAdminActivity.class)
                .addFlags(context instanceof Activity?0:Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_pms_zd;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mViewPagerTab = (SmartTabLayout) findViewById(R.id.layout_pms_tab);
        mViewPagerTab.setCustomTabView(ZdSmartTabLayoutProvider.getZdTabProvider(this));

        mViewPager = (ViewPager) findViewById(R.id.layout_pms_viewpager);
        // A limit of 3 keeps all three coupon pages alive at once, so switching tabs does not
        // recreate them.
        mViewPager.setOffscreenPageLimit(3);

        LayoutInflater layoutInflater = LayoutInflater.from(this);

        // Wraps layout_pms_container. A tap on the refresh listener in the error view sends the
        // coupon request again.
        mViewHelper = new VaryViewHelper.Builder()
                .setDataView(findViewById(R.id.layout_pms_container))
                .setLoadingView(layoutInflater.inflate(R.layout.common_loading_layout, null, false))
                .setErrorView(layoutInflater.inflate(R.layout.common_error_layout, null, false))
                .setErrorView(layoutInflater.inflate(R.layout.common_error_layout, null, false))
                .setRefreshListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestCouponList();
                    }
                }).build();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mTitles = getResources().getStringArray(R.array.coupon_title_array);

        mFragments.add(ZdCouponFragment.newInstance(ZdCouponFragment.CouponStatus.USABLE));
        mFragments.add(ZdCouponFragment.newInstance(ZdCouponFragment.CouponStatus.USED));
        mFragments.add(ZdCouponFragment.newInstance(ZdCouponFragment.CouponStatus.EXPIRED));

        mViewPager.setAdapter(new CouponsViewPagerAdapter(getSupportFragmentManager()));
        mViewPagerTab.setViewPager(mViewPager);

        requestCouponList();
        page = new CpPage("page_weipintuan_my_coupon");
        CpPage.enter(page);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean canFragmentControlSDKTitleBar() {
        return false;
    }

    protected void requestCouponList() {
        mViewHelper.showLoadingView();
        CouponCreator.getCouponController().requestCouponList(this, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                onRequestCouponListSuccess(result);
            }

            @Override
            public void onFailed(VipAPIStatus exception) {
                onRequestCouponListFailed(exception);
            }
        });
    }

    /**
     * Only switches to the data view; the result itself is not read here.
     */
    protected void onRequestCouponListSuccess(Object result) {
        mViewHelper.showDataView();
    }

    protected void onRequestCouponListFailed(VipAPIStatus exception) {
        mViewHelper.showErrorView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        finish();
    }

    @Override
    public void onRightClicked() {
        super.onRightClicked();
        // Opens coupon activation, which does nothing beyond the statistics event while
        // VipPMSConfig.useActivateCoupon is off.
        enterActivateCoupon();
    }

    /**
     * A cancelled activation needs no reaction, so the list stays as it is.
     */
    @Override
    public void onUserCancel() {

    }

    @Override
    public void onCouponActivated(ActivatedCouponInfo activatedCouponInfo) {
        // Fragments are told first, then the whole list is reloaded behind the loading view.
        notifyCouponActivated(activatedCouponInfo);
        requestCouponList();
    }

    public void notifyCouponActivated(ActivatedCouponInfo activatedCouponInfo) {
        // Only fragments implementing ActivateCouponCallback are told; the others are skipped.
        if (mFragments == null || mFragments.size() <= 0)
            return;
        for (Fragment fragment : mFragments) {
            if (fragment instanceof ActivateCouponCallback) {
                ((ActivateCouponCallback) fragment).onCouponActivated(activatedCouponInfo);
            }
        }
    }

    protected void enterActivateCoupon() {
        CpEvent.trig("active_weipintuan_coupon_activation");
        // The click is reported even when activation is switched off.
        if (VipPMSConfig.useActivateCoupon) {
            Coupon.enterActivateCoupon(this, this);
        }
    }

    /**
     * A non-static inner class, so it reads mFragments and mTitles directly. getItem returns the
     * stored fragment instead of creating a new one.
     */
    class CouponsViewPagerAdapter extends FragmentStatePagerAdapter {
        public CouponsViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return mFragments == null ? 0:mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }
    }
}
