/*
 * View contract for the bottom bar: one method per display state, plus a float-to-cart animation
 * that needs the hosting Activity.
 */
package com.prisavia.jalsalia.productdetail.viewcallback;

import android.app.Activity;

public interface BottomPanelView {
    void showHaitaoStatus();

    void showFavedStatus();

    void showUnfavStatus();

    void showOnSaleStatus();

    void showSoldOutStatus();

    void showSoldOverStatus();

    void showFloatCartAnim(Activity parentActivity);
}
