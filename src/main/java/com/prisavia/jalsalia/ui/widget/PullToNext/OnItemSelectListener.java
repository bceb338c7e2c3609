/*
 * Callback that receives a selected position together with an accompanying view.
 */
package com.prisavia.jalsalia.ui.widget.PullToNext;

import android.view.View;

public interface OnItemSelectListener {
	void onSelectItem(int position, View viewHeadHandleBar);
}
