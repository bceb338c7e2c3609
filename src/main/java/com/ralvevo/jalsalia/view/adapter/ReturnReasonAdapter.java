package com.ralvevo.jalsalia.view.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * 退货原因: the reasons as single-choice rows of a dialog; an item is the reason's text.
 */
public class ReturnReasonAdapter extends ArrayAdapter<String> {

	public ReturnReasonAdapter(Context context) {
		super(context, android.R.layout.select_dialog_singlechoice);
	}

	public void setList(List<String> reasons) {
		clear();
		if (reasons != null) {
			addAll(reasons);
		}
	}
}
