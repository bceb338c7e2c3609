/*
 * Shows a full-screen dialog whose only content is a plain View with the given drawable as its
 * background. A tap on the view, or outside it, dismisses the dialog.
 */
package com.ralvevo.jalsalia.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.prisavia.jalsalia.R;

public class DialogManager {
	
	private Dialog mDialog;
	
	public DialogManager(Context context, int resourceId) {
		mDialog = new Dialog(context, R.style.dialog);
		mDialog.setCanceledOnTouchOutside(true);
		View cateView = new View(context);
		cateView.setBackgroundResource(resourceId);
		mDialog.setContentView(cateView);
		// FILL_PARENT in both directions makes the background view cover the whole window, so any
		// tap reaches its click listener.
		mDialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
		
		cateView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
	}
	
	public void show() {
		if (mDialog != null) {
			mDialog.show();
		}
	}
}
