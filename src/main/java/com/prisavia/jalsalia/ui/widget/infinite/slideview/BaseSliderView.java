package com.prisavia.jalsalia.ui.widget.infinite.slideview;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * One page of InfiniteIndicatorLayout: a picture (url) with its scale type, the picture shown
 * while there is none, a bundle for the caller's data and a click listener.
 */
public abstract class BaseSliderView {

    public enum ScaleType {
        CenterCrop, CenterInside, Fit, FitCenterCrop
    }

    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }

    protected final Context mContext;
    private final Bundle mBundle = new Bundle();
    protected String mUrl;
    protected int mEmptyPlaceHolderRes;
    protected ScaleType mScaleType = ScaleType.Fit;
    protected OnSliderClickListener mOnSliderClickListener;

    protected BaseSliderView(Context context) {
        mContext = context;
    }

    public BaseSliderView image(String url) {
        mUrl = url;
        return this;
    }

    public BaseSliderView setScaleType(ScaleType scaleType) {
        mScaleType = scaleType;
        return this;
    }

    public BaseSliderView showImageResForEmpty(int resId) {
        mEmptyPlaceHolderRes = resId;
        return this;
    }

    public BaseSliderView setOnSliderClickListener(OnSliderClickListener listener) {
        mOnSliderClickListener = listener;
        return this;
    }

    public Bundle getBundle() {
        return mBundle;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Builds the page's view; a click on it is told to the listener.
     */
    public abstract View getView();

    protected void bindClick(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSliderClickListener != null) {
                    mOnSliderClickListener.onSliderClick(BaseSliderView.this);
                }
            }
        });
    }
}
