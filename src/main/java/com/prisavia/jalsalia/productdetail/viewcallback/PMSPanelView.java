/*
 * View contract for the PMS panel: tagged items, two tip variants, coupon URL loading, and a coin
 * message that can be shown or hidden.
 */
package com.prisavia.jalsalia.productdetail.viewcallback;

public interface PMSPanelView {
    void addPmsItem(String tag, String desc);

    void showNormalTips();

    void showHaitaoTips();

    void showContent(boolean hasPmsInfo);

    void loadCoupon(String couponURL);

    void showCoin(CharSequence msg);

    void hideCoin();
}
