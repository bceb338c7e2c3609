/*
 * Text header for a PtrFrameLayout. The frame calls these PtrUIHandler methods as the pull moves
 * through its stages, and each one sets the single centred TextView to the prompt for that stage.
 */
package com.prisavia.jalsalia.ui.widget.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * The pull-to-refresh header: a line of text that follows the pull (pull, release, refreshing,
 * done).
 */
public class PullToRefreshHeader extends FrameLayout implements PtrUIHandler {

    private final TextView mTitle;

    public PullToRefreshHeader(Context context) {
        this(context, null);
    }

    public PullToRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTitle = new TextView(context);
        mTitle.setTextColor(0xFF666666);
        mTitle.setGravity(Gravity.CENTER);
        // 16 dp of padding above and below, converted to pixels by the screen density.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        mTitle.setPadding(0, padding, 0, padding);
        addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mTitle.setText("下拉刷新");
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        mTitle.setText("下拉刷新");
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        mTitle.setText("下拉刷新");
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        mTitle.setText("正在刷新...");
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        mTitle.setText("刷新完成");
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // Only a finger-driven pull in the prepare state updates the text here. In other states
        // the text set by the stage callbacks stays.
        if (status != PtrFrameLayout.PTR_STATUS_PREPARE || !isUnderTouch) {
            return;
        }
        int offsetToRefresh = frame.getOffsetToRefresh();
        // Below the refresh offset the text asks the user to pull, and at or past it, to release.
        // With an offset of 120 px, a y of 80 gives the pull text and 150 the release text.
        mTitle.setText(ptrIndicator.getCurrentPosY() < offsetToRefresh ? "下拉刷新" : "松开刷新");
    }
}
