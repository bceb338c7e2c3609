package com.ralvevo.jalsalia.view.dialog;

import android.content.Context;

import com.prisavia.jalsalia.view.dialog.OnSelectNumListener;

/**
 * 尺码选择: the size wheel (SizeSelectDialog) with the names the product and search screens use;
 * the chosen index goes to an OnDialogSelectListener with the caller's code.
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

	public void setItems(String[] names) {
		setNums(names);
	}

	public void setSelectedIndex(int index) {
		setCurrentItem(index);
	}

	public void setSelection(int index) {
		setCurrentItem(index);
	}

	public void setOnSelectListener(int code, final OnDialogSelectListener listener) {
		setOnSelectNumListener(code, new OnSelectNumListener() {
			@Override
			public void onSelectNum(int type, int which) {
				listener.onDialogSelect(type, which);
			}
		});
	}

	public void setListener(int code, OnDialogSelectListener listener) {
		setOnSelectListener(code, listener);
	}
}
