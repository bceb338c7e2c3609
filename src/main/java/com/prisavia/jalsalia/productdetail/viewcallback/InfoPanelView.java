/*
 * Info rows are added one at a time, and isAddSpace requests extra spacing. The brand entrance
 * takes its own click listener.
 */
package com.prisavia.jalsalia.productdetail.viewcallback;

import android.view.View;

/**
 * 产品基本信息描述,如布料说明等
 *
 */
public interface InfoPanelView {
    void addBrandEntrance(String desc, View.OnClickListener l);

    void addInfoItem(String title, String value, boolean isAddSpace);
}
