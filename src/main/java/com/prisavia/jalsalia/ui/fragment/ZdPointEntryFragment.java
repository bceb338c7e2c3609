/*
 * Swaps in the app's pull-to-refresh header on the point list and tunes the pull distance and
 * resistance.
 */
package com.prisavia.jalsalia.ui.fragment;

import android.view.View;

import com.prisavia.jalsalia.ui.widget.ptr.PullToRefreshHeader;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.point.ui.fragment.PointEntryFragment;

public class ZdPointEntryFragment extends PointEntryFragment {
    @Override
    protected void initView(View contentView) {
        super.initView(contentView);

        PullToRefreshHeader mPtrClassicHeader = new  PullToRefreshHeader(getContext());
        mLoadMoreListViewContainer.setHeaderView(mPtrClassicHeader);
        mLoadMoreListViewContainer.addPtrUIHandler(mPtrClassicHeader);

        // Measuring with zero specs gives the header's natural height before layout. A zero height
        // is replaced by 1 so the ratio below never divides by zero. Example: if 60dp comes to
        // 120px and the header is 80px tall, the ratio is 1.5.
        mPtrClassicHeader.measure(0, 0);
        int mOffsetToKeepHeaderWhileLoading = Utils.dip2px(getContext(), 60.0f);
        mLoadMoreListViewContainer.setRatioOfHeaderHeightToRefresh((float)mOffsetToKeepHeaderWhileLoading / (mPtrClassicHeader.getMeasuredHeight() == 0 ? 1 : mPtrClassicHeader.getMeasuredHeight()));
        mLoadMoreListViewContainer.setOffsetToKeepHeaderWhileLoading(mOffsetToKeepHeaderWhileLoading);
        mLoadMoreListViewContainer.setResistance(2.5f);
        mLoadMoreListViewContainer.disableWhenHorizontalMove(true);

    }
}
