/*
 * Shows a paged list of point details inside a load-more container and reloads it when the retry
 * button on the failure page is pressed. initView creates the footer, the list adapter and a
 * PointDataManager that shares the container, the failure page and the adapter. initData and the
 * retry button both start loading through that same manager, so initView must run before either of
 * them. Scroll events toggle a sticky header once the list has moved past its first two rows.
 */
package com.synerel.sdk.point.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.point.custom.PointAdapterCreator;
import com.synerel.sdk.point.manager.PointDataManager;
import com.synerel.sdk.point.ui.adapter.PointDetailListAdapter;

import in.srain.cube.views.ptr.loadmore.LoadMoreFooterView;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

public class PointEntryFragment extends BaseFragment implements AbsListView.OnScrollListener,View.OnClickListener {

    protected ListView mListView;
    protected LoadMoreListViewContainer mLoadMoreListViewContainer;
    protected PointDataManager mDataManager;
    protected View mFailPage;
    protected View mStickyHeader;

    @Override
    protected int provideLayoutResId() {
        return R.layout.point_entry_frame;
    }

    @Override
    protected void initView(View contentView) {
        mFailPage = contentView.findViewById(R.id.load_fail_page);
        mStickyHeader = contentView.findViewById(R.id.stick_header);
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) contentView.findViewById(R.id.load_more_container);
        // The footer is set as both the load-more view and its UI handler, so the container shows
        // it and updates it, including the point_detail_foot text once loading is finished.
        LoadMoreFooterView loadMoreFooterView = new LoadMoreFooterView(getActivity());
        loadMoreFooterView.setLoadFinishStr(getString(R.string.point_detail_foot));
        mLoadMoreListViewContainer.setLoadMoreView(loadMoreFooterView);
        mLoadMoreListViewContainer.setLoadMoreUIHandler(loadMoreFooterView);
        mListView = (ListView) contentView.findViewById(R.id.listview);
        // The cast only succeeds if the creator returns a PointDetailListAdapter for the
        // point-list type; any other adapter class throws ClassCastException here.
        PointDetailListAdapter listAdapter = (PointDetailListAdapter) PointAdapterCreator.getInstance().createAdapter(getActivity(), ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_POINT_LIST);
        mListView.setAdapter(listAdapter);
        // The manager gets the same adapter the list shows, so the data it loads appears in
        // mListView, and it gets the failure page to show when a load fails.
        mDataManager = new PointDataManager(getActivity(), mLoadMoreListViewContainer,
                mFailPage, listAdapter);
    }


    @Override
    protected void initListener() {
        // The listener is registered on the container rather than on mListView, so onScroll events
        // arrive through the load-more container.
        mLoadMoreListViewContainer.setOnScrollListener(this);
        mFailPage.findViewById(R.id.load_fail_button_1).setOnClickListener(this);
    }

    @Override
    protected void initData(View contentView, Bundle savedInstanceState) {
        mDataManager.initData();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With firstVisibleItem 2 or more the header is shown, and at 0 or 1 it is hidden. The
        // visibility checks mean setVisibility runs only when the state actually changes, not on
        // every scroll callback.
        if (firstVisibleItem >= 2 && mStickyHeader.getVisibility() != View.VISIBLE) {
            mStickyHeader.setVisibility(View.VISIBLE);
        } else if (firstVisibleItem < 2 && mStickyHeader.getVisibility() == View.VISIBLE) {
            mStickyHeader.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the retry button on the failure page is registered here, and it restarts the same
        // load that initData runs.
        if (v.getId() == R.id.load_fail_button_1) {
            mDataManager.initData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
