/*
 * A plug-in fragment whose whole content is one TextView, built with the context of the inflater
 * the framework passes in.
 */
package com.allerel.testplugin.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allerel.component.BasePluginFragment;

/**
 * Test data: the home plug-in's fragment, a text view built with the plug-in context.
 */
public class HomeFragment extends BasePluginFragment {

    @Override
    protected View provideContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built in code rather than inflated, which is why provideLayoutResId returns
        // 0.
        TextView text = new TextView(inflater.getContext());
        text.setText("插件首页");
        return text;
    }

    @Override
    protected int provideLayoutResId() {
        // 0 names no layout; the content comes from provideContentView.
        return 0;
    }

    @Override
    protected void initView(View rootView) {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(View rootView, Bundle bundle) {
    }
}
