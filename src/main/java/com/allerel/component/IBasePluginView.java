package com.allerel.component;

import android.app.Activity;
import android.content.Context;

/**
 * A view that a plug-in (or the host, as fallback) provides; BaseViewSP builds it and then calls
 * these three steps in order. The context is the plug-in's, the activity the host screen.
 */
public interface IBasePluginView {

    void initView(Context context, Activity activity);

    void initListener(Context context, Activity activity);

    void initData(Context context, Activity activity);
}
