/*
 * Lists the coupons of one status (usable, used or expired), chosen by the fragment argument.
 * initData and each COUPON_LIST_REFRESH broadcast fetch that list from the global coupon manager,
 * cast to ZdCouponManager. The list is handed to ZdCouponListAdapter, and then either the list or
 * the empty coupon layout is shown. When a coupon is activated, its code is passed to the adapter
 * if the adapter implements ZdCouponActivatedCallback.
 */
package com.prisavia.jalsalia.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.api.service.ZdCouponManager;
import com.prisavia.jalsalia.ui.adapter.ZdCouponActivatedCallback;
import com.prisavia.jalsalia.ui.adapter.ZdCouponListAdapter;
import com.prisavia.jalsalia.ui.base.BaseWrapperFragment;
import com.prisavia.jalsalia.ui.widget.viewhelper.VaryViewHelper;
import com.synerel.sdk.vippms.CouponActionConstants;
import com.synerel.sdk.vippms.CouponCreator;
import com.synerel.sdk.vippms.control.callback.ActivateCouponCallback;
import com.synerel.sdk.vippms.control.callback.ActivatedCouponInfo;
import com.synerel.sdk.vippms.model.CouponItem;

import java.util.ArrayList;
import java.util.List;

public class ZdCouponFragment extends BaseWrapperFragment implements ActivateCouponCallback{

    private static final String TAG = ZdCouponFragment.class.getSimpleName();

    public enum CouponStatus{
        USABLE,
        USED,
        EXPIRED
    }

    ZdCouponListAdapter mAdapter;

    ListView mListView;

    VaryViewHelper mViewHelper;

    /**
     * Used when no status argument is given.
     */
    CouponStatus mStatus = CouponStatus.USABLE;

    public static ZdCouponFragment newInstance(CouponStatus status) {
        ZdCouponFragment fragment = new ZdCouponFragment();
        Bundle bundle = new Bundle();
        // The key must match the one read in onCreate.
        bundle.putSerializable("CouponStatus", status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bsl = getArguments();
        // With no arguments, or no status stored under the key, the default USABLE stays.
        if(bsl != null && bsl.getSerializable("CouponStatus") != null) {
            mStatus = (CouponStatus)bsl.getSerializable("CouponStatus");
        }
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_coupon_zd;
    }

    @Override
    protected void initView(View convertView) {
        mListView = (ListView) convertView.findViewById(R.id.coupon_list_lv);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // The helper toggles between the list and an empty-coupon layout inflated without a
        // parent.
        mViewHelper = new VaryViewHelper.Builder()
                .setDataView(mListView)
                .setEmptyView(inflater.inflate(R.layout.layout_empty_coupon, null, false))
                .build();
    }

    @Override
    protected void initData(View v, Bundle savedInstanceState) {
        mAdapter = new ZdCouponListAdapter(getActivity());
        // The adapter is attached before the first data arrives, so switchState can query it.
        mListView.setAdapter(mAdapter);

        List<CouponItem> couponItems = getCouponByStatus();

        updateDataToUI(couponItems);
    }

    @Override
    protected String[] provideBroadcastActions() {
        // Only this action is listed, and onReceiveBroadcast checks for it again before reloading.
        return new String[] {
                CouponActionConstants.COUPON_LIST_REFRESH
        };
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        // The type check keeps the cast in getCouponByStatus from failing on this path; with any
        // other manager the list is left as it was.
        if(CouponActionConstants.COUPON_LIST_REFRESH.equals(action) &&
                CouponCreator.getCouponManager() instanceof ZdCouponManager) {
            List<CouponItem> couponItems = getCouponByStatus();
            updateDataToUI(couponItems);
        }
    }

    protected List<CouponItem> getCouponByStatus() {
        List<CouponItem> couponItems = new ArrayList<>();
        ZdCouponManager couponManager = (ZdCouponManager) CouponCreator.getCouponManager();
        // Each status maps to one manager list, and the empty list made above is replaced in every
        // case.
        switch (mStatus) {
            case USABLE:
                couponItems = couponManager.getUseableCouponList();
                break;
            case USED:
                couponItems = couponManager.getUsedCouponList();
                break;
            case EXPIRED:
                couponItems = couponManager.getExpiredCouponList();
                break;
        }
        return couponItems;
    }

    protected void updateDataToUI(List<CouponItem> data) {
        mAdapter.setData(data);

        // Runs after setData so the empty check sees the new rows; for example, an empty expired
        // list shows the empty layout.
        switchState();
    }

    protected void switchState() {
        if (mAdapter.isEmpty()) {
            mViewHelper.showEmptyView();
        } else {
            mViewHelper.showDataView();
        }
    }

    @Override
    public void onCouponActivated(ActivatedCouponInfo activatedCouponInfo) {
        // Only the first code in couponSns is forwarded, so for codes A and B the adapter gets A.
        if(mAdapter instanceof ZdCouponActivatedCallback) {
            ((ZdCouponActivatedCallback) mAdapter).setActivatedCouponSn(activatedCouponInfo.couponSns.get(0));
        }
    }

    @Override
    public void onUserCancel() {

    }
}
