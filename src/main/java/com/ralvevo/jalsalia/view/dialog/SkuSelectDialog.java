package com.ralvevo.jalsalia.view.dialog;

import android.content.Context;

/**
 * 尺码选择: the size wheel (SizeSelectDialog) with the names the search screen uses.
 */
public class SkuSelectDialog extends SizeSelectDialog {

	public SkuSelectDialog(Context context) {
		super(context);
	}

	public void setLeavings(int[] leavings) {
		setLevings(leavings);
	}

	public void setSkuNames(String[] names) {
		setNums(names);
	}

	public void setSelectedIndex(int index) {
		setCurrentItem(index);
	}

	public void setOnSelectListener(int code, OnDialogSelectListener listener) {
		setListener(code, listener);
	}
}
