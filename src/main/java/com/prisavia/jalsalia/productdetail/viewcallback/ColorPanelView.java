/*
 * View contract for a selectable row: clearViews empties it, and addSizeItem adds one entry per
 * position with its listener, layout params, status and enabled flag. The update and select
 * methods move the highlight by position.
 */
package com.prisavia.jalsalia.productdetail.viewcallback;

import android.view.View;
import android.view.ViewGroup;

public interface ColorPanelView {
    void clearViews();

    void addSizeItem(String size, int position, View.OnClickListener clickListener,
            ViewGroup.LayoutParams params, int status, boolean enable);

    void setVisible(boolean enable);

    void callSelectListener(int position);

    void updateLastSelectStatus(int position);

    void updateNowSelectStatus(int position);

    void setSelectState(int position);
}
