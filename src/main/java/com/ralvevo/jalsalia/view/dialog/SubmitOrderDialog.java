/*
 * Builds and shows a message dialog with one cancel button. The constructor only stores the
 * context, text and listener. create inflates the layout, sizes the window to 80 percent of the
 * screen width, fills in the message and shows the dialog, and dismiss closes it if it exists.
 */
package com.ralvevo.jalsalia.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevo.jalsalia.common.BaseApplication;
import com.ralvevo.jalsalia.view.DialogListener;
import com.prisavia.jalsalia.R;

public class SubmitOrderDialog {
	private LayoutInflater layoutInflater;
	private LinearLayout linearlayout;
	private Dialog dialog;
	private Button dialog_button_cancel;
	private TextView txt_dialog_info;
	private Context mContext;
	private String mdata;
	private DialogListener mdialogListener;

	public SubmitOrderDialog(Context context, String data,
			DialogListener dialogListener) {
		mContext = context;
		mdata = data;
		mdialogListener = dialogListener;
	}

	public void create() {

		layoutInflater = LayoutInflater.from(mContext);
		linearlayout = (LinearLayout) layoutInflater.inflate(
				R.layout.sub_fail_dialog, null);
		// Each call builds a new Dialog and replaces this field, so dismiss only reaches the most
		// recent one.
		dialog = new Dialog(mContext, R.style.dialog);
		dialog.getWindow().setContentView(linearlayout);
		// 按屏幕大小设置边框
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		// On a 1080-pixel-wide screen this gives 864.
		p.width = (int) (BaseApplication.screenWidth * 0.8);
		dialog.getWindow().setAttributes(p);

		txt_dialog_info = (TextView) dialog.findViewById(R.id.txt_dialog_info);
		// A null message leaves the layout's own text in place.
		if (mdata != null) {
			txt_dialog_info.setText(mdata);
		}

		dialog_button_cancel = (Button) dialog
				.findViewById(R.id.dialog_button_cancel);
		dialog_button_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button does not dismiss the dialog itself; closing is left to the listener,
				// which receives the dialog.
				mdialogListener.onCancel(dialog);
			}
		});
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	public void dismiss() {
		// Does nothing before create has run or when the dialog is already hidden.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

	}

}
