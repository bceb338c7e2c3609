/*
 * Callback contract that reports a selected position together with its view.
 */
package com.jalsalia.vshhc.base.widget.PullToNext;

import android.view.View;

public interface OnItemSelectListener {

	void onSelectItem(int position, View view);

}
