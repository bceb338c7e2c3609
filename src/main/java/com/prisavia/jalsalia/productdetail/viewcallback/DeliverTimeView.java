/*
 * Receives the delivery-time text, already built as a string, for display.
 */
package com.prisavia.jalsalia.productdetail.viewcallback;

public interface DeliverTimeView {
    void onShowTime(String deliverTimeStr);
}
