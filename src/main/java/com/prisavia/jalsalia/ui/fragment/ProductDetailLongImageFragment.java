/*
 * Shows one long product image from a URL inside a zoomable image view. The URL is stored in the
 * arguments by newInstance, and the image loads only when loadMore calls loadData, not when the
 * view is created. scrollToTop resets the zoom after a delay, and onDestroy marks the fragment
 * dead and clears the view so late loads and resets are skipped.
 */
package com.prisavia.jalsalia.ui.fragment;

import android.graphics.PointF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.productdetail.viewcallback.DetailLoadMoreView;
import com.prisavia.jalsalia.productdetail.viewcallback.ScrollToTopListener;
import com.prisavia.jalsalia.ui.widget.subscaleview.VipLoadingLongScaleImageView;
import com.prisavia.jalsalia.utility.LollipopUtils;

@Instrumented
public class ProductDetailLongImageFragment extends Fragment implements ScrollToTopListener, DetailLoadMoreView {

    protected VipLoadingLongScaleImageView mLongImage;
    /**
     * Set in onDestroy and never reset; loadData checks it.
     */
    protected boolean mIsDestroy = false;
    public ProductDetailLongImageFragment() {

    }

    /**
     * Keeps the URL in the arguments bundle, which Android restores when the fragment is
     * recreated.
     */
    public static ProductDetailLongImageFragment newInstance(String url) {
        ProductDetailLongImageFragment fragment = new ProductDetailLongImageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_productdetail_long_image,
                container, false);
        mLongImage = (VipLoadingLongScaleImageView) v;
        mLongImage.setIsZoomEnabled(true);
        LollipopUtils.marginTitleBar(getActivity(),mLongImage);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void scrollToTop() {
        if (mLongImage == null) {
            return;
        }
        // Waits 500 ms, then rechecks both views because onDestroy may have cleared mLongImage
        // meanwhile; resets to scale 1 centred on point (0, 0).
        mLongImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mLongImage != null && mLongImage.mLongImage != null) {
                    mLongImage.mLongImage.setScaleAndCenter(1f, new PointF(0f, 0f));
                }
            }
        }, 500);
    }

    @Override
    public void loadMore() {
        loadData();
    }

    public void loadData() {
        String url = "";
        // An absent or empty URL argument leaves url as an empty string.
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("url"))) {
            url = getArguments().getString("url");
        }
        // Skips loading after onDestroy, while the activity is finishing, or before the view
        // exists.
        if (mIsDestroy || (getActivity() != null && getActivity().isFinishing()) || mLongImage == null) {
            return;
        }
        mLongImage.setVisibility(View.VISIBLE);
        mLongImage.loadData(url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mIsDestroy = true;
        if (mLongImage != null) {
            mLongImage.clear();
            mLongImage = null;
        }
    }

    @Override
    public void onPause() {
        // Pause and resume are reported to ActivityInfo before calling super; stop is reported
        // after it.
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();

    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }
}
