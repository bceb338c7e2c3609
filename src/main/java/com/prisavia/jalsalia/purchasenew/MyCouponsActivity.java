/*
 * Shows the user's coupons in three pager tabs (not used, used and expired), each a
 * MyCouponsFragment reached through the CouponDisplay interface. A tab's coupons load when the tab
 * is selected and whenever the window regains focus. The title-bar button opens
 * CouponActiveActivity for a result. A successful activation switches to the not-used tab and
 * hands the returned coupon id to that tab's display.
 */
package com.prisavia.jalsalia.purchasenew;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.purchasenew.widget.PagerSlidingTabStrip;
import com.jalsalia.sdk.viplog.CpPage;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券页面
 */
public class MyCouponsActivity extends FragmentActivity {

    /**
     * Tab indices; they must match the order in which onCreate fills mCouponDisplays.
     */
    public static final int NOT_USED_POS = 0;
    public static final int USED_POS = 1;
    public static final int EXPIRED_POS = 2;

    ViewPager mViewPager;
    protected List<CouponDisplay> mCouponDisplays;

    public static final int CODE_ACTIVATE_COUPON = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_coupons);
        // The list must be filled before initViews, because the adapter's count and the offscreen
        // limit read its size.
        mCouponDisplays = new ArrayList<>(3);
        mCouponDisplays.add(NOT_USED_POS, MyCouponsFragment.newInstance(MyCouponsFragment.CouponsStatus.NOTUSED));
        mCouponDisplays.add(USED_POS, MyCouponsFragment.newInstance(MyCouponsFragment.CouponsStatus.USED));
        mCouponDisplays.add(EXPIRED_POS, MyCouponsFragment.newInstance(MyCouponsFragment.CouponsStatus.EXPIRED));
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CpPage.enter("page_weipintuan_my_coupon");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK reply to the activation request is handled, and that reply is expected
        // to carry an Intent with EXTRA_ACTIVATE_COUPON_ID.
        if(requestCode == CODE_ACTIVATE_COUPON && resultCode == RESULT_OK) {
            mViewPager.setCurrentItem(NOT_USED_POS);
            mCouponDisplays.get(NOT_USED_POS).activateCoupon(data.getStringExtra("EXTRA_ACTIVATE_COUPON_ID"));
        }
    }

    private void initViews() {
        ((TextView)findViewById(R.id.textview_title)).setText(R.string.account_coupons);
        findViewById(R.id.btn_back).setOnClickListener(mClickListener);
        TextView right = ((TextView)findViewById(R.id.title_right_tv));
        right.setVisibility(View.VISIBLE);
        right.setText(R.string.active_mygifts);
        right.setOnClickListener(mClickListener);
        mViewPager = (ViewPager)findViewById(R.id.coupons_viewpager);
        mViewPager.setAdapter(new CouponsViewPagerAdapter(getSupportFragmentManager()));
        // With a limit of 3, all three fragments stay alive, so switching tabs keeps each loaded
        // list.
        mViewPager.setOffscreenPageLimit(mCouponDisplays.size());
        PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip)findViewById(R.id.coupons_tabs);
        tabStrip.setViewPager(mViewPager);
        tabStrip.setOnPageChangeListener(mPageChangeListener);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Regaining focus, for example on returning from the activation screen, reloads only the
        // current tab.
        if(hasFocus)
            mCouponDisplays.get(mViewPager.getCurrentItem()).loadCoupons();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.push_right_out);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        // The enter animation applies to every launch for a result from this activity, including
        // the activation screen.
        overridePendingTransition(R.anim.push_left_in, R.anim.hold);
    }

    View.OnClickListener mClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            switch(v.getId()){
                case R.id.btn_back:
                    MyCouponsActivity.this.finish();
                    break;
                case R.id.title_right_tv:
                    Intent intent = new Intent(MyCouponsActivity.this, CouponActiveActivity.class);
                    startActivityForResult(intent, CODE_ACTIVATE_COUPON);
                    break;
                default:
                    break;
            }
        }
    };

    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Selecting a tab starts that tab's load; the first tab is loaded through
            // onWindowFocusChanged instead.
            mCouponDisplays.get(position).loadCoupons();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Contract between the activity and each tab: the pager reads the fragment and title, and the
     * activity asks the tab to load or activate coupons.
     */
    public interface CouponDisplay {
        Fragment getFragment();
        String getTitle();
        void loadCoupons();
        void activateCoupon(String couponId);
    }

    /**
     * Serves the fragments built in onCreate instead of creating new ones, and keeps the list in
     * step with any fragments the pager restores.
     */
    class CouponsViewPagerAdapter extends FragmentStatePagerAdapter{

        public CouponsViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The pager calls getItem only when it has no fragment for the position, and this
            // returns the one built in onCreate.
            return mCouponDisplays.get(position).getFragment();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a state restore the pager may return a recreated fragment rather than the one
            // from onCreate; storing it keeps later loadCoupons and activateCoupon calls reaching
            // the visible tab.
            Object item = super.instantiateItem(container, position);
            if (item instanceof CouponDisplay) {
                mCouponDisplays.set(position, (CouponDisplay) item);
            }
            return item;
        }

        @Override
        public int getCount() {
            return mCouponDisplays == null ? 0 : mCouponDisplays.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mCouponDisplays.get(position).getTitle();
        }
    }

}
