/*
 * Coupon list screen built on CouponFragment that adds a header ad row and a push-notification tip
 * bar. initView binds the tip views and attaches the ad wrapper as a list header, and initData
 * then starts the ad request, whose AdDataCallback later fills that header through addHeadAdView.
 * Each onResume decides whether the tip shows, using the notification setting and a close time
 * stored in shared preferences. Tapping the tip opens the system settings page for this app, while
 * tapping its close icon hides it and records the close time that the next check reads.
 */
package com.jalsalia.vshhc.sdk.cart.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.vippms.control.ICouponCompat;
import com.synerel.sdk.vippms.ui.fragment.CouponFragment;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.network.networks.AdvertNetworks;
import com.jalsalia.vshhc.base.utils.DateUtil;
import com.jalsalia.vshhc.base.utils.NotificationsUtils;
import com.jalsalia.vshhc.base.utils.SharePreferencesUtil;
import com.jalsalia.vshhc.base.utils.StringUtil;
import com.jalsalia.vshhc.base.widget.adview.CouponWrapper;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;

import java.util.ArrayList;

public class FlowerCouponFragment extends CouponFragment {

    private View mPushNotifyTipsLayout;
    private TextView mPushNotifyTips;
    private ImageView mCloseTips;
    /**
     * Created and attached in initView, so addHeadAdView only works after initView has run.
     */
    private CouponWrapper adView;

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_flower_coupon;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mPushNotifyTipsLayout = rootView.findViewById(R.id.coupon_title_layout);
        mPushNotifyTips = (TextView) rootView.findViewById(R.id.coupon_title);
        mCloseTips = (ImageView) rootView.findViewById(R.id.coupon_close_tips);
        adView = new CouponWrapper(getActivity());
        // The wrapper is attached as a header, so it stays above the coupon rows before and after
        // the ads arrive.
        mCouponList_LV.addHeaderView(adView);
        String pushNotifyMsg = getActivity().getResources().getString(R.string.coupon_title_txt);
        mPushNotifyTips.setText(StringUtil.getTextColorSpannable(pushNotifyMsg, getActivity().getResources().getColor(R.color.app_text_white), 0, 7));

        // Both views share one listener, which tells them apart by view id.
        mPushNotifyTipsLayout.setOnClickListener(mListener);
        mCloseTips.setOnClickListener(mListener);
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        super.initData(rootView, savedInstanceState);
        // Asynchronous; the result comes back later through AdDataCallback.
        requestADData("836");
        mAdapter.setCouponCompat(new ICouponCompat() {
            @Override
            public void onActivateSuccess(Object data) {
                // After a coupon is activated, the whole list is requested again so it shows the
                // new state; a failed activation changes nothing.
                FlowerCouponFragment.this.requestCouponList();
            }

            @Override
            public void onActivateFail(VipAPIStatus error) {
            }

            @Override
            public int pager() {
                    return 1;
            }
        });
    }

    /**
     * isAdded guards the getActivity calls below; when the fragment is detached the tip keeps its
     * current visibility.
     */
    private void checkShowPushNotify() {
        if (isAdded()) {
            boolean isOpen = NotificationsUtils.isNotificationEnabled(getActivity());
            if (isOpen) {
                mPushNotifyTipsLayout.setVisibility(View.GONE);
            } else {
                // -1 stands for "never closed" and is also kept if reading the preference throws,
                // so in both cases the tip is shown.
                long lastTime = -1;
                try {
                    lastTime = SharePreferencesUtil.getLong("coupon_show_push_last_time", -1);
                } catch (Exception e) {
                }
                // Show the tip again once a day has passed since it was closed
                if (lastTime == -1) {
                    mPushNotifyTipsLayout.setVisibility(View.VISIBLE);
                } else if (DateUtil.isAfterDay(lastTime)) {
                    mPushNotifyTipsLayout.setVisibility(View.VISIBLE);
                } else {
                    mPushNotifyTipsLayout.setVisibility(View.GONE);
                }
            }
        }
    }


    private void gotoSettingDetail() {
        try {
            // Opens the system app-details page for the URI "package:" plus this app's package
            // name.
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            String SCHEME = "package";
            String packageName = getActivity().getPackageName();
            Uri uri = Uri.fromParts(SCHEME, packageName, null);
            intent.setData(uri);
            startActivity(intent);
        } catch (Throwable e) {
        }
    }

    private View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.coupon_title_layout:
                    gotoSettingDetail();
                    CpEvent.trig(CpBaseDefine.EVENT_COUPONLIST_CLICK_PUSHBANNER);
                    break;
                case R.id.coupon_close_tips:
                    mPushNotifyTipsLayout.setVisibility(View.GONE);
                    // Stored in milliseconds under the same key that checkShowPushNotify reads, so
                    // the two keys must stay identical.
                    SharePreferencesUtil.saveLong("coupon_show_push_last_time", System.currentTimeMillis());
                    CpEvent.trig(CpBaseDefine.EVENT_COUPONLIST_CLICK_PUSHBANNER_CLOSE);
                    break;
                default:
                    break;
            }
        }
    };

    public void requestADData(String zoneId) {

        AdvertNetworks.getAd(zoneId, new AdDataCallback(this));
    }


    /**
     * Package-private so AdDataCallback can call it once the ad data arrives.
     */
    final void addHeadAdView(ArrayList<SalesADDataItem> list) {
        adView.setADDateItems(getActivity(), list);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The flag comes from CouponFragment; once set, it is saved to preferences and the list is
        // redrawn.
        if (mHasSHownCustomerGuide) {
            SharePreferencesUtil.saveBoolean("has_shown_custom_guide_coupon", true);
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running this on every resume hides the tip when the user comes back from settings with
        // notifications turned on.
        checkShowPushNotify();
    }


}
