/*
 * One coupon tab: a list of coupons of one status, fed page by page by a MyCouponsManager that
 * this fragment creates and that calls back through PageableCallback. The first page drives a
 * VariableView between the loading, empty, data and error views. Later pages only refresh the
 * adapter, while the load-more footer shows their progress. The status comes from newInstance or,
 * after recreation, from saved state, and defaults to not used.
 */
package com.prisavia.jalsalia.purchasenew;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.purchasenew.widget.SlideExpandableList.ExpandableListAdapter;
import com.prisavia.jalsalia.purchasenew.widget.VariableView;
import com.jalsalia.netcontainer.loadmore.LoadMoreListViewContainer;

import java.io.Serializable;

public class MyCouponsFragment extends Fragment implements MyCouponsActivity.CouponDisplay, MyCouponsManager.PageableCallback {

    private final static String STATUS = "STATUS";

    private MyCouponsManager mCouponsManager;
    private CouponsStatus mStatus;
    private VariableView mVariableView;
    private MyCouponListAdapter mCouponListAdapter;

    public static MyCouponsFragment newInstance(@NonNull CouponsStatus status){
        MyCouponsFragment f = new MyCouponsFragment();
        // The status is kept in a field rather than in arguments, so it survives recreation only
        // through onSaveInstanceState.
        f.mStatus = status;
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A status already set by newInstance wins over the saved one.
        if(savedInstanceState != null && mStatus == null && savedInstanceState.containsKey(STATUS))
            mStatus = (CouponsStatus)savedInstanceState.getSerializable(STATUS);
        if(mStatus == null)
            mStatus = CouponsStatus.NOTUSED;
        // The manager is built here, before any view exists; loadCoupons skips the call while the
        // manager is null.
        mCouponsManager = new MyCouponsManager(getActivity(), mStatus, this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_coupons, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCouponListAdapter = new MyCouponListAdapter(getActivity(), mCouponsManager);
        // The three ids name the row container, the expanding content and the toggle icon inside
        // each coupon row.
        ExpandableListAdapter slideExpandableListAdapter = new ExpandableListAdapter(
                mCouponListAdapter, R.id.coupon_item_container, R.id.coupon_expand_content, R.id.coupon_expand_toggle_imageView);
        LoadMoreStatusView loadMoreStatusView = new LoadMoreStatusView(getActivity());
        loadMoreStatusView.setLoadingTip(getString(R.string.load_more_loading_text));
        loadMoreStatusView.setEmptyText(getString(R.string.load_more_empty_text));
        loadMoreStatusView.setErrorText(getString(R.string.load_more_error_text));
        // The footer starts hidden; the container's UI handler calls show it as pages load.
        loadMoreStatusView.setVisibility(View.GONE);
        LoadMoreListViewContainer loadMoreContainer = (LoadMoreListViewContainer)view.findViewById(R.id.load_more_container);
        // The manager loads further pages for the container and reports their results through the
        // callbacks below.
        loadMoreContainer.setLoadMoreHandler(mCouponsManager);
        loadMoreContainer.setShowLoadingForFirstPage(true);
        loadMoreContainer.setLoadMoreView(loadMoreStatusView);
        loadMoreContainer.setLoadMoreUIHandler(loadMoreStatusView);
        ListView listView = (ListView)view.findViewById(R.id.my_coupons_listView);
        listView.setAdapter(slideExpandableListAdapter);
        mVariableView = new VariableView(loadMoreContainer);
        mVariableView.setEmptyView(R.layout.variable_empty_coupon_laytou);
        mVariableView.setLoadingView(R.layout.variable_loading_layout);
        // Retry from the error view reloads from the first page, even after an earlier load.
        mVariableView.setErrorView(R.layout.variable_error_layout, R.id.error_refresh, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCouponsManager.reloadCoupons();
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(STATUS, mStatus);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCouponsManager.cancelAll();
    }

    @Override
    public void loadCoupons() {
        if(mCouponsManager != null)
            mCouponsManager.loadCoupons();
    }

    @Override
    public void activateCoupon(String couponNo) {
        // The list is reloaded from the first page right after the activation request is made.
        mCouponsManager.activateCoupon(couponNo);
        mCouponsManager.reloadCoupons();
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public String getTitle() {
        return mStatus == null ? "优惠券" : mStatus.title;
    }

    @Override
    public void onLoading(int page) {
        // Only the first page brings up the full-screen loading view; later pages rely on the
        // footer.
        if(page == 1)
            mVariableView.showLoadingView();
    }

    @Override
    public void onPageLoadComplete(int page) {
        // Page 1 with zero coupons shows the empty view and otherwise the list; for page 3 only
        // the adapter is refreshed.
        if(page == 1) {
            if (mCouponsManager.getCouponSize() == 0) {
                mVariableView.showEmptyView();
            } else {
                mVariableView.showDataView();
            }
        }
        mCouponListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPageLoadError(int page) {
        // Errors on later pages keep the current list on screen.
        if(page == 1) {
            mVariableView.showErrorView();
        }
    }

    /**
     * value is a numeric code for each status and title is the tab label; MyCouponsActivity builds
     * no tab for UNSTART.
     */
    public enum CouponsStatus implements Serializable{
        NOTUSED(1, "未使用"),USED(2, "已使用"),UNSTART(3, "未开始"),EXPIRED(4, "已过期");
        int value;
        String title;
        CouponsStatus(int value, String title){
            this.value = value;
            this.title = title;
        }
    }


}
