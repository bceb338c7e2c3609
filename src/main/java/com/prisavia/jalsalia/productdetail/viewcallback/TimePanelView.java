/*
 * Receives the status caption with a visibility flag, the count text, and countdown milliseconds.
 */
package com.prisavia.jalsalia.productdetail.viewcallback;

/**
 * 产品剩余时间或销量的显示控制
 */
public interface TimePanelView {
    void showSaleStatus(String desc, boolean isShow);

    void showNumStr(String desc);

    void showTimeText(long desc);
}
