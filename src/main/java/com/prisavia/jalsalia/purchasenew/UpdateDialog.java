/*
 * Shows a non-cancelable dialog with update text and confirm and refuse buttons, and reports the
 * choice to a DialogListener. The inner Builder inflates the layout and creates the dialog the
 * first time show() is called, and later calls reuse it. Calling dismiss() before any show() does
 * nothing. Each button click calls the listener first and then closes the dialog.
 */
package com.prisavia.jalsalia.purchasenew;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.view.DialogListener;

public class UpdateDialog {

	private Dialog mDialog;
	private Builder mBuilder;
	private Context mContext;
	private String updateInfo;
	/**
	 * Only the value 1 replaces the title and button texts with string resources; any other value
	 * keeps the texts the layout defines.
	 */
	private int updateType;
	private DialogListener dialogListener;

	public UpdateDialog(Context context, String updateInfo, int updateType,
			DialogListener dialogListener) {
		this.mContext = context;
		this.updateInfo = updateInfo;
		this.updateType = updateType;
		this.dialogListener = dialogListener;
	}

	public void show() {
		if (mBuilder == null) {
			mBuilder = new Builder();
		}
		mBuilder.show();
	}

	public void dismiss() {
		if (mBuilder != null) {
			mBuilder.dismiss();
		}
	}

	private class Builder {
		private Button btn_confirm;
		private Button btn_refuse;
		
		/**
		 * Constructing the Builder is what assigns the outer mDialog, so mDialog stays null until
		 * the first show().
		 */
		private Builder() {
			mDialog = new Dialog(mContext, R.style.dialog);
			
			View content = LayoutInflater.from(mContext).inflate(
					R.layout.update_dialog, null);
			content.setFocusable(true);
			content.setFocusableInTouchMode(true);
			
			TextView info = (TextView) content.findViewById(R.id.update_info);
			info.setText(updateInfo);
			
			btn_confirm = (Button) content.findViewById(R.id.btn_update_confirm);
			// onClickListener is a field initializer, which Java runs before this constructor
			// body, so it is already non-null here.
			btn_confirm.setOnClickListener(onClickListener);
			
			btn_refuse = (Button) content.findViewById(R.id.btn_update_refuse);
			btn_refuse.setOnClickListener(onClickListener);
			
			if (updateType == 1) {
				TextView title = (TextView) content
						.findViewById(R.id.txt_update_title);
				title.setText(mContext.getString(R.string.update_title));
				
				btn_confirm.setText(mContext.getString(R.string.update_confirm));
				btn_refuse.setText(mContext.getString(R.string.update_refuse));
			}
			
			mDialog.getWindow().setContentView(content);
			// Back key and outside touches cannot close the dialog; only the two buttons close it,
			// through dismiss().
			mDialog.setCancelable(false);
		}

		private void show() {
			mDialog.show();
		}

		private void dismiss() {
			mDialog.dismiss();
		}
		
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_update_confirm:
					// Confirm passes (true, false) and refuse passes (false, true). The listener
					// runs before dismiss(), so the dialog is still showing when it is called.
					dialogListener.onDialogClick(mDialog, true, false);
					dismiss();
					break;
				case R.id.btn_update_refuse:
					dialogListener.onDialogClick(mDialog, false, true);
					dismiss();
					break;
				}
			}
		};
		
	}
}
