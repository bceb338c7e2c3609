/*
 * Progress adapter that marks the steps up to a given position as reached. In a ViewGroup, each
 * child from 0 through position is updated: an image gets level 1, text gets colour hhc_txt5, a
 * nested group is marked in full, and any other view is enabled.
 */
package com.jalsalia.vshhc.sdk.cart.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.returngoods.ui.adapter.ReturnStatusProgressAdapter;
import com.jalsalia.vshhc.R;

public class FlowerReturnStatusProgressAdapter extends ReturnStatusProgressAdapter {

	private Context mContext;
	public FlowerReturnStatusProgressAdapter(Context context) {
		super(context);
		this.mContext = context;
	}
	
	@Override
	protected void setChildsStatus(View view, int position) {
		if(view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup)view;
			// An out-of-range position changes nothing. For example, position 2 on five children
			// updates children 0, 1 and 2 and leaves 3 and 4 as they were.
			if(position < group.getChildCount() && position >= 0) {
				for (int i = 0; i <= position; i++) {
					View childAt = group.getChildAt(i);
					if(childAt instanceof ImageView) {
						((ImageView)childAt).setImageLevel(1);
					} else if (childAt instanceof TextView) {
						((TextView)childAt).setTextColor(mContext.getResources().getColor(R.color.hhc_txt5));
					} else if (childAt instanceof ViewGroup) {
						ViewGroup item = (ViewGroup)childAt;
						// Passing the last index marks every child of the nested group.
						setChildsStatus(item , item.getChildCount() - 1);
					} else {
						group.getChildAt(i).setEnabled(true);
					}
				}
			}
		}	
	}
		
}
