/*
 * The list footer: a centred row with a progress spinner and a hint, and a separate "no more" line
 * below it. setState switches the hint and spinner among normal, ready and loading. The row's
 * bottom margin is the stretch that XListView grows during a pull and animates back. showEndView
 * swaps the row for the end line. hide and show affect only the row.
 */
package com.jalsalia.vshhc.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 列表底部：上拉加载更多的提示、加载中的进度和"没有更多"的结束提示.
 */
public class XListViewFooter extends LinearLayout {

    /**
     * NORMAL shows "view more", READY shows "release to load more" and LOADING shows the spinner
     * with "loading"; any other value is treated like NORMAL.
     */
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_LOADING = 2;

    private LinearLayout mContentView;
    private ProgressBar mProgressBar;
    private TextView mHintView;
    private TextView mEndView;

    public XListViewFooter(Context context) {
        super(context);
        initView(context);
    }

    public XListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        // 10dp padding converted to pixels and used for the row and the end line.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        mContentView = new LinearLayout(context);
        mContentView.setGravity(Gravity.CENTER);
        mContentView.setPadding(padding, padding, padding, padding);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        // The spinner stays GONE until setState(STATE_LOADING) and takes no room before then.
        mProgressBar.setVisibility(View.GONE);
        mContentView.addView(mProgressBar);
        mHintView = new TextView(context);
        mHintView.setText("查看更多");
        mHintView.setPadding(padding, 0, 0, 0);
        mContentView.addView(mHintView);
        // The row is added with LinearLayout params, which is the type getBottomMargin and
        // setBottomMargin cast to.
        addView(mContentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mEndView = new TextView(context);
        mEndView.setText("没有更多了");
        mEndView.setGravity(Gravity.CENTER);
        mEndView.setPadding(padding, padding, padding, padding);
        mEndView.setVisibility(View.GONE);
        addView(mEndView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setState(int state) {
        mProgressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        if (state == STATE_READY) {
            mHintView.setText("松开载入更多");
        } else if (state == STATE_LOADING) {
            mHintView.setText("正在加载...");
        } else {
            mHintView.setText("查看更多");
        }
    }

    /**
     * 显示结束提示时隐藏加载提示.
     */
    public void showEndView(boolean visible) {
        mEndView.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The two views are always shown opposite to each other, so the loading hint and the end
        // line never appear together.
        mContentView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    public void setBottomMargin(int height) {
        // Negative values are ignored, so the margin never goes below 0 and the last valid value
        // stays.
        if (height < 0) {
            return;
        }
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        lp.bottomMargin = height;
        // The params are set again so the change is laid out.
        mContentView.setLayoutParams(lp);
    }

    public int getBottomMargin() {
        return ((LayoutParams) mContentView.getLayoutParams()).bottomMargin;
    }

    public void hide() {
        // Only the row is hidden, so an end line already shown stays visible.
        mContentView.setVisibility(View.GONE);
    }

    public void show() {
        mContentView.setVisibility(View.VISIBLE);
    }
}
