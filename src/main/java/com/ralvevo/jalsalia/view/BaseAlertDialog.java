/*
 * Wraps an AlertDialog that the constructor creates and shows at once. It then hands the dialog's
 * window to the subclass's onCreate to fill. Both the back key and dismiss() close the dialog and
 * then call onDestory, so subclasses get one cleanup hook for either path.
 */
package com.ralvevo.jalsalia.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.Window;

import java.util.LinkedList;

public abstract class BaseAlertDialog {

	protected Window mWindow;
	protected Context mContext;
	protected AlertDialog mDialog;
	protected LinkedList<Bitmap> bmList;
	
	public BaseAlertDialog(Context context) {
		mContext = context;
		mDialog = new AlertDialog.Builder(context).create();
		mWindow = mDialog.getWindow();
		mDialog.show();
		// onCreate runs inside this constructor, before any subclass field initializers or
		// constructor body. Subclass fields are therefore still unset here.
		onCreate(mWindow);
		
		// 监听返回键
		mDialog.setOnKeyListener(new DialogInterface.OnKeyListener()  {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (KeyEvent.KEYCODE_BACK == keyCode) {
					mDialog.dismiss();
					onDestory();
					// Returning true consumes the back key, so the dialog's default cancel
					// handling does not also run.
					return true;
				}
				return false;
			}
		});
	}
	
	public void dismiss() {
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
