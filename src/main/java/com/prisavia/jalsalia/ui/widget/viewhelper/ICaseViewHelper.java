/*
 * Contract for swapping a data view with an alternate case layout, given by id or view, and
 * restoring the original.
 */
package com.prisavia.jalsalia.ui.widget.viewhelper;

import android.content.Context;
import android.view.View;

public interface ICaseViewHelper {

    public Context getContext();

    public View inflate(int layoutId);

    public View getDataView();

    public View getCurrentView();

    public void showCaseLayout(int layoutId);

    public void showCaseLayout(View view);

    public void restoreLayout();
}
