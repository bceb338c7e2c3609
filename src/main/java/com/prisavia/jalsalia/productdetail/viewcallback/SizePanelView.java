/*
 * View contract for the size selector: items are cleared, then added per position with a status.
 * updateLastSelectStatus and updateNowSelectStatus take the previous and current positions.
 * Per-item methods toggle on-sale, will-sale, sold-out and sale-over markers, and updateVisibility
 * shows or hides the whole panel.
 */
package com.prisavia.jalsalia.productdetail.viewcallback;

import android.view.View;
import android.view.ViewGroup;

public interface SizePanelView {
    void clearViews();

    void addSizeItem(String size, int position, View.OnClickListener l, ViewGroup.LayoutParams params,
            int status);

    void updateLastSelectStatus(int position, boolean visible);

    void updateNowSelectStatus(int position);

    void updateLeavingPop(int position, String value);

    void updateSizeTable(String tag, View.OnClickListener l);

    void callSelectListener(int position);

    void updateSingleOnSaleSizeSelectStatus();
    
    void updateItemSaleOutStatus(int position, boolean visible);
    
    void updateItemSaleOverStatus(int position, boolean visible);
    
    void updateItemWillSaleStatus(int position, boolean visible);
    
    void updateItemOnSaleStatus(int position, boolean visible);
    
    void updateVisibility(boolean visible);
}
