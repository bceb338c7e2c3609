package com.prisavia.jalsalia.support.viewhelper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Shows case views (loading, empty, error) over the data view: the data view is put into a
 * FrameLayout that takes its place, and a case view is laid over it at full size.
 */
public class OverlapViewHelper implements ICaseViewHelper {

    private final View mDataView;
    private FrameLayout mFrame;
    private View mCurrentView;

    public OverlapViewHelper(View dataView) {
        mDataView = dataView;
        mCurrentView = dataView;
    }

    /**
     * Wraps the data view the first time a case view is shown; a data view without a parent is
     * left as it is.
     */
    private boolean wrap() {
        if (mFrame != null) {
            return true;
        }
        ViewGroup parent = (ViewGroup) mDataView.getParent();
        if (parent == null) {
            return false;
        }
        int index = parent.indexOfChild(mDataView);
        ViewGroup.LayoutParams lp = mDataView.getLayoutParams();
        parent.removeViewAt(index);
        mFrame = new FrameLayout(mDataView.getContext());
        mFrame.addView(mDataView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        parent.addView(mFrame, index, lp);
        return true;
    }

    @Override
    public View getCurrentView() {
        return mCurrentView;
    }

    @Override
    public Context getContext() {
        return mDataView.getContext();
    }

    @Override
    public View getDataView() {
        return mDataView;
    }

    @Override
    public View inflate(int layoutId) {
        return LayoutInflater.from(getContext()).inflate(layoutId, null, false);
    }

    @Override
    public void restoreLayout() {
        if (mFrame != null && mCurrentView != mDataView) {
            mFrame.removeView(mCurrentView);
        }
        mCurrentView = mDataView;
    }

    @Override
    public void showCaseLayout(int layoutId) {
        showCaseLayout(inflate(layoutId));
    }

    @Override
    public void showCaseLayout(View caseView) {
        if (caseView == null || caseView == mCurrentView || !wrap()) {
            return;
        }
        restoreLayout();
        if (caseView.getParent() != null) {
            ((ViewGroup) caseView.getParent()).removeView(caseView);
        }
        caseView.setClickable(true);
        mFrame.addView(caseView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        mCurrentView = caseView;
    }
}
