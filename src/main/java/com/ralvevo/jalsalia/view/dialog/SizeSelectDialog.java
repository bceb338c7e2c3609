/*
 * A number wheel dialog for sizes. It swaps in a size adapter with its own row layout and counts,
 * and offers plain item, selection and listener setters over the parent's.
 */
package com.ralvevo.jalsalia.view.dialog;

import android.content.Context;
import android.os.Bundle;

import com.prisavia.jalsalia.R;

public class SizeSelectDialog extends NumSelectDialog{

	
	private int[] levings;

	
	public SizeSelectDialog(Context context) {
		
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Replaces the adapter the parent has just created and reattaches it, so counts passed to
		// setLevings after this first show never reach the adapter.
		mViewAdapter = new SizeSelectAdapter(mContext);
		
		mViewAdapter.setItemResource(R.layout.size_dialog_text_item);
		
		mViewAdapter.setItemTextResource(R.id.num_text);
		
		((SizeSelectAdapter)mViewAdapter).setLeving(levings);
		
		mWheelView.setViewAdapter(mViewAdapter);
		
	}
	
	
	public void setLevings(int[] levings){
		
		this.levings = levings;
	}
	

	public void setItems(String[] items) {
		setNums(items);
	}

	public void setSelection(int index) {
		setCurrentItem(index);
	}

	/**
	 * The chosen index goes to listener.onDialogSelect with code.
	 */
	public void setListener(int code, final OnDialogSelectListener listener) {
		// The wrapper only fires when OK is pressed, because the parent calls its listener only
		// for that button.
		setOnSelectNumListener(code, new com.prisavia.jalsalia.view.dialog.OnSelectNumListener() {
			@Override
			public void onSelectNum(int type, int which) {
				listener.onDialogSelect(type, which);
			}
		});
	}
}
