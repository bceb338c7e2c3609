package com.prisavia.jalsalia.view.PullToNext;

import android.view.View;

/**
 * @ClassName OnItemSelectListener
 * @Description 选中item回调
 */
public interface OnItemSelectListener {
    /**
     * 选中item
     *
     * @param rowNum         行号
     * @param currSelectView 当前选中的View
     */
    void onSelectItem(int rowNum, View currSelectView);
}
