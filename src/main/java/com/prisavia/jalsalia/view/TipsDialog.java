/*
 * Shows a message dialog through DialogViewer with one OK-labelled button; the overloads resolve
 * string resources or pass a null callback.
 */
package com.prisavia.jalsalia.view;

import android.app.Dialog;
import android.content.Context;

import com.prisavia.jalsalia.R;

public class TipsDialog {
	public static void show(Context context, String msg,final Runnable callbackWhenClick){
		DialogViewer dialogViewer = new DialogViewer(context, msg, 0,
				null,context.getString(R.string.lable_ok), new DialogListener() {
					@Override
					public void onDialogClick(Dialog dialog,boolean isLeftButonClick ,boolean isRightButtonClick) {
						// The callback runs only on a click the listener reports as left, and only
						// when one was given.
						if (isLeftButonClick && callbackWhenClick != null) {
							callbackWhenClick.run();
						}
					}
				});
		dialogViewer.show();
	}
	public static void show(Context context, int msgResId,final Runnable callbackWhenClick) {
		show(context, context.getString(msgResId), callbackWhenClick);
	}
	public static void show(Context context, int msgResId) {
		show(context,context.getString(msgResId),null);
	}
	public static void show(Context context,String msg){
		show(context, msg, null);
	}
}
