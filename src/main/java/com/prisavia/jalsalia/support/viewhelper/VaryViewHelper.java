package com.prisavia.jalsalia.support.viewhelper;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows loading, empty and error views with a line of text over a screen's data view. A caller may
 * also give its own view for loading or error.
 */
public class VaryViewHelper {

    private OverlapViewHelper mHelper;

    public VaryViewHelper(View dataView) {
        mHelper = new OverlapViewHelper(dataView);
    }

    public void showDataView() {
        if (mHelper != null) {
            mHelper.restoreLayout();
        }
    }

    public void showEmptyView(String emptyTips) {
        show(buildCaseView(false, TextUtils.isEmpty(emptyTips) ? "暂无数据" : emptyTips, null));
    }

    public void showLoadingView(String loadingTips) {
        show(buildCaseView(true, TextUtils.isEmpty(loadingTips) ? "加载中..." : loadingTips, null));
    }

    public void showLoadingView(View extraShowView) {
        show(extraShowView);
    }

    public void showErrorView(String errorTips, View.OnClickListener errorButtonListener) {
        show(buildCaseView(false, TextUtils.isEmpty(errorTips) ? "网络异常，请稍后重试" : errorTips, errorButtonListener));
    }

    /**
     * The listener is set on the given view as a whole.
     */
    public void showErrorView(View extraShowView, View.OnClickListener errorButtonListener) {
        if (extraShowView != null && errorButtonListener != null) {
            extraShowView.setOnClickListener(errorButtonListener);
        }
        show(extraShowView);
    }

    /**
     * Puts the data view back and lets the helper go; later calls do nothing.
     */
    public void releaseVaryView() {
        showDataView();
        mHelper = null;
    }

    private void show(View view) {
        if (mHelper != null && view != null) {
            mHelper.showCaseLayout(view);
        }
    }

    private View buildCaseView(boolean progress, String tips, View.OnClickListener retryListener) {
        if (mHelper == null) {
            return null;
        }
        Context context = mHelper.getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(0xFFFFFFFF);
        if (progress) {
            layout.addView(new ProgressBar(context));
        }
        TextView text = new TextView(context);
        text.setText(tips);
        text.setTextColor(0xFF666666);
        layout.addView(text);
        if (retryListener != null) {
            Button retry = new Button(context);
            retry.setText("重试");
            retry.setOnClickListener(retryListener);
            layout.addView(retry);
        }
        return layout;
    }
}
