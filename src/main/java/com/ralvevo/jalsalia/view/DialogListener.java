/*
 * Callback pair that receives the dialog when it finishes or is cancelled.
 */
package com.ralvevo.jalsalia.view;

import android.app.Dialog;

public interface DialogListener {
	
	public void onFinish(Dialog mDialog);
	
	public void onCancel(Dialog mDialog);
	
	
}
