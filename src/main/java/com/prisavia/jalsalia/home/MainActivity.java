/*
 * Hosts the home content fragment and forwards MainCommonEvent results to it. After the base class
 * handles an event, a schedule jump goes to the content, a warehouse change reloads its schedules,
 * and a pop-up ad is added as a fragment over the whole screen. getCartIcon finds the floating
 * cart, either in GoFragment or in this activity's layout.
 */
package com.prisavia.jalsalia.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.factory.FragmentSP;
import com.prisavia.jalsalia.home.Go.IScheduleService;
import com.prisavia.jalsalia.home.common.MainCommonEvent;
import com.prisavia.jalsalia.ui.widget.FloatCart;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;

/**
 * The home screen: its content is the schedule fragment that FragmentSP gives (a plug-in's, or
 * the host's GoFragment). The launch intent, the warehouse and the pop-up ad are handled by
 * MainCommonService (see AbsMainActivity); this screen passes their results to the content.
 */
public class MainActivity extends AbsMainActivity {

    /**
     * The id FragmentSP knows the home content by.
     */
    private static final int CONTENT_ID = 0x00004e24;

    private Fragment mCurrentFragment;

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_zd_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Looks up the "content" tag first, so an activity that is recreated reuses its restored
        // fragment instead of adding a second one.
        mCurrentFragment = getSupportFragmentManager().findFragmentByTag("content");
        if (mCurrentFragment == null) {
            mCurrentFragment = FragmentSP.getFragmentSP().createFragment(CONTENT_ID);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_content, mCurrentFragment, "content").commit();
        }
    }

    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }

    /**
     * The floating cart that add-to-cart animations fly to.
     */
    public View getCartIcon() {
        // GoFragment has its own floating cart. Any other content falls back to a view in the
        // activity layout, and a missing view or one of the wrong type gives null.
        if (mCurrentFragment instanceof GoFragment) {
            return ((GoFragment) mCurrentFragment).getCartIcon();
        }
        View cart = findViewById(R.id.layout_float_cart);
        return cart instanceof FloatCart ? ((FloatCart) cart).getCartIcon() : null;
    }

    @Override
    public void onEventMainThread(MainCommonEvent event) {
        // The base class handles the event first. The cases below only forward its results.
        super.onEventMainThread(event);
        switch (event.what) {
            case MainCommonEvent.EVENT_JUMP_SCHEDULE:
                // GoFragment is checked first and keeps the title until its labels are loaded.
                // Other schedule fragments jump through their service.
                if (mCurrentFragment instanceof GoFragment) {
                    ((GoFragment) mCurrentFragment).setPushSchedule((String) event.arg);
                } else if (mCurrentFragment instanceof AbsScheduleFragment) {
                    ((AbsScheduleFragment) mCurrentFragment).mService.jumpToSpecialSchedule((String) event.arg);
                }
                break;
            case MainCommonEvent.EVENT_CHANGE_WAREHOUSE:
                if (mCurrentFragment instanceof AbsScheduleFragment) {
                    ((AbsScheduleFragment) mCurrentFragment).loadScheduleInfo(IScheduleService.MASK_RECREATE);
                }
                break;
            case MainCommonEvent.EVENT_POP_AD:
                // commitAllowingStateLoss lets the ad be added even after the activity's state was
                // saved, which a plain commit would not allow.
                getSupportFragmentManager().beginTransaction()
                        .add(android.R.id.content, PopAdFragment.newInstance((AdvertisementItem) event.arg))
                        .commitAllowingStateLoss();
                break;
            default:
                break;
        }
    }
}
