/*
 * Defines how a state view is shown, restored, inflated and reported as the current one.
 */
package com.jalsalia.netcontainer.vary;

import android.content.Context;
import android.view.View;

/**
 * 状态实现类
 */

public interface VaryImp {
    void showLayout(View view);

    void restoreView();

    void showLayout(int index);

    View getCurrentLayout();

    View getView();

    Context getContext();

    View inflate(int layoutId);
}
