/*
 * Callbacks for the detail content: toggling a progress dialog, results of cart and favourite
 * calls, and scroll and refresh requests. onAddCartFail gets a numeric service code alongside its
 * message.
 */
package com.prisavia.jalsalia.productdetail.viewcallback;

public interface DetailContentView {
    void showProgressDialog(boolean progress);

    void onAddCartSuccess();

    void onAddCartFail(int serviceCode, String msg);

    void onAddFavSuccess(String msg);

    void onAddFavFail(String msg);

    void onCancelFavSuccess(String msg);

    void onCancelFavFail(String msg);
    
    void showSelectSizeTips();
    
    void smoothScrollToSizeItem(int position);

    void showFloatCartAnimation();
    
    void scrollAppBarChanged(float offset);
    
    void notifyRefreshPattern();
}
