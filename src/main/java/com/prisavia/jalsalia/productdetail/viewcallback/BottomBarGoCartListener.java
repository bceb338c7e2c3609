/*
 * Callback with one no-argument method, onClickGoCat, fired from the bottom bar.
 */
package com.prisavia.jalsalia.productdetail.viewcallback;

public interface BottomBarGoCartListener {
    void onClickGoCat();
}
