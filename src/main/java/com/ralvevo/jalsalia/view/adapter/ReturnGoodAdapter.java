package com.ralvevo.jalsalia.view.adapter;

import android.content.Context;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.prisavia.jalsalia.newactivity.NewReturnActivity.Product_Reason_Info;

import java.util.ArrayList;
import java.util.List;

/**
 * The return screen's rows under the older names: a good, its reason, a checkbox per row.
 */
public class ReturnGoodAdapter extends RetrunAdapter {

	public ReturnGoodAdapter(Context context) {
		super(context);
	}

	public void setListener(OnCheckedChangeListener listener) {
		setCheckListener(listener);
	}

	public void setItems(List<? extends Product_Reason_Info> items) {
		setList(items == null ? null : new ArrayList<Product_Reason_Info>(items));
	}
}
