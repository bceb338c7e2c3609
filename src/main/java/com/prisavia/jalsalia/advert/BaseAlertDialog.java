/*
 * Wraps an AlertDialog that is created and shown while the object is being built, then hands its
 * window to the subclass's onCreate to fill in. Closing by the back key or through dismiss() both
 * dismiss the dialog and then call onDestory, so subclass cleanup placed there runs on either
 * path.
 */
package com.prisavia.jalsalia.advert;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.Window;

import java.util.LinkedList;

abstract public class BaseAlertDialog {
	protected AlertDialog mDialog;
	protected Context mContext;
	protected Window mWindow;
	protected LinkedList<Bitmap> bmList;

	public BaseAlertDialog(Context context) {
		mContext = context;
		mDialog = new AlertDialog.Builder(context).create();
		mWindow = mDialog.getWindow();
		// The dialog is shown before onCreate is called, so the subclass always receives the
		// window of a dialog that is already visible.
		mDialog.show();
		onCreate(mWindow);
		mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Only the back key is consumed here; returning false for any other key leaves it
				// to the dialog's normal handling.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					mDialog.dismiss();
					onDestory();
					return true;
				} else {
					return false;
				}
			}
		});
	}
	public void  dismiss(){
		mDialog.dismiss();
		onDestory();
	}

	protected Context getContext() {
		return mContext;
	}

	protected AlertDialog getDialog() {
		return mDialog;
	}

	abstract protected void onCreate(Window window);

	abstract protected void onDestory();
}
