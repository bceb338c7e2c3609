/*
 * Gives subclasses empty initListener and initData, so they have to override neither hook.
 */
package com.prisavia.jalsalia.ui.base;

import android.os.Bundle;
import android.view.View;

import com.synerel.sdk.customui.fragment.BaseFragment;

/**
 * 为了其它Fragment继承的 可以作为一个插入的Fragment的基类Fragment
 * 只是重写了initListener 和 initData
 */
public abstract class BaseWrapperFragment extends BaseFragment {

    @Override
    protected void initListener() {
        
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        
    }
}
