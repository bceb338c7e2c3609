/*
 * A FrameLayout that stacks a centred progress bar and two centred tip panels, each a message
 * above a button, and shows at most one of them at a time. showOnly picks one child and makes the
 * layer visible, onLoadingFinish hides the whole layer, and the two setters attach the buttons'
 * click actions.
 */
package com.jalsalia.vshhc.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 盖在列表上的加载层：加载中、网络错误(可刷新)、没有数据(可回首页)三种状态，加载完成后隐藏.
 */
public class LoadingLayout extends FrameLayout {

    private ProgressBar mProgressBar;
    private LinearLayout mErrorView;
    private LinearLayout mNoDataView;
    private Button mRefreshButton;
    private Button mBackButton;

    public LoadingLayout(Context context) {
        super(context);
        initView(context);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setBackgroundColor(Color.WHITE);
        // setClickable makes the layer consume touches, so they do not reach views behind it while
        // it is shown.
        setClickable(true);
        mProgressBar = new ProgressBar(context);
        addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mRefreshButton = new Button(context);
        mRefreshButton.setText("刷新");
        // Both tip panels are added to this layout by createTipView, in the same centred spot as
        // the progress bar.
        mErrorView = createTipView(context, "网络不给力，请稍后再试", mRefreshButton);
        mBackButton = new Button(context);
        mBackButton.setText("去首页逛逛");
        mNoDataView = createTipView(context, "暂时没有商品", mBackButton);
        // Starts on its loading state but keeps the visibility its layout gives it, so a screen that
        // shows it only for an error or an empty result can have it start hidden.
        mErrorView.setVisibility(GONE);
        mNoDataView.setVisibility(GONE);
    }

    private LinearLayout createTipView(Context context, String tip, Button button) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView tipView = new TextView(context);
        tipView.setText(tip);
        tipView.setGravity(Gravity.CENTER);
        layout.addView(tipView);
        layout.addView(button);
        addView(layout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return layout;
    }

    private void showOnly(View view) {
        // Exactly one of the three children ends up visible, and the layer itself is made visible
        // in case onLoadingFinish hid it.
        mProgressBar.setVisibility(view == mProgressBar ? VISIBLE : GONE);
        mErrorView.setVisibility(view == mErrorView ? VISIBLE : GONE);
        mNoDataView.setVisibility(view == mNoDataView ? VISIBLE : GONE);
        setVisibility(VISIBLE);
    }

    public void onLoadingStart() {
        showOnly(mProgressBar);
    }

    public void onLoadingFinish() {
        // Only the layer is hidden; the children keep their states until the next showOnly call
        // resets them.
        setVisibility(GONE);
    }

    public void showError() {
        showOnly(mErrorView);
    }

    public void showNoDataError() {
        showOnly(mNoDataView);
    }

    public void setRefreshClickListener(OnClickListener listener) {
        // Without a listener the buttons do nothing when tapped.
        mRefreshButton.setOnClickListener(listener);
    }

    public void setBackClickListener(OnClickListener listener) {
        mBackButton.setOnClickListener(listener);
    }
}
