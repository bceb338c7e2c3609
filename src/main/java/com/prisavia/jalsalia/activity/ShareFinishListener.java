package com.prisavia.jalsalia.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioButton;

import com.prisavia.jalsalia.R;

/**
 * "Done" in the share dialog: takes the picture with the camera or picks it from the gallery, as
 * chosen.
 */
public class ShareFinishListener implements View.OnClickListener {

	private final ShareManagerActivity activity;
	private final Dialog dialog;

	public ShareFinishListener(ShareManagerActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		boolean camera = ((RadioButton) dialog.findViewById(R.id.camera)).isChecked();
		dialog.dismiss();
		if (camera) {
			activity.openCamera();
		} else {
			activity.openGallery();
		}
	}
}
