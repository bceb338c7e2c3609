package com.ralvevo.jalsalia.view;

import android.app.Dialog;
import android.content.Context;

/**
 * The program's message dialog (com.prisavia.jalsalia.view.DialogViewer: title, cancel on the
 * left, confirm on the right) for a caller that hears it as this package's DialogListener:
 * confirm -> onFinish, cancel -> onCancel.
 */
public class DialogViewer extends com.prisavia.jalsalia.view.DialogViewer {

	public DialogViewer(Context context, String title, final DialogListener listener) {
		super(context, title, new com.prisavia.jalsalia.view.DialogListener() {
			@Override
			public void onDialogClick(Dialog dialog, boolean which, boolean isCancelButton) {
				if (listener == null) {
					return;
				}
				if (which) {
					listener.onCancel(dialog);
				} else {
					listener.onFinish(dialog);
				}
			}
		});
	}
}
