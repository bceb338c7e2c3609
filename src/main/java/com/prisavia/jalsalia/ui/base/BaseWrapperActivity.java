package com.prisavia.jalsalia.ui.base;

import android.content.Context;
import android.os.Bundle;

import com.synerel.sdk.customui.activity.BaseActivity;

/**
 * 为了其它Activity继承的基类Activity
 * 只是重写了initView、initListener 和 initData
 */
public abstract class BaseWrapperActivity extends BaseActivity {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set first: BaseActivity.onCreate already runs initView, initListener and initData.
        mContext = this;
        super.onCreate(savedInstanceState);
    }

    /**
     * No layout by default: a screen without one sets its views itself (or shows only dialogs).
     */
    @Override
    protected int provideLayoutResId() {
        return 0;
    }

    /**
     * All three are left empty so subclasses only override the setup they need.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }
}
