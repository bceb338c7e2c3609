package com.prisavia.jalsalia.activity;

import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * The picture source choice of the share dialog: keeps exactly one of camera and gallery checked.
 */
public class ShareGroupListener implements RadioGroup.OnCheckedChangeListener {

	private final ShareManagerActivity activity;
	private final RadioButton camera;
	private final RadioButton photo;

	public ShareGroupListener(ShareManagerActivity activity, RadioButton camera, RadioButton photo) {
		this.activity = activity;
		this.camera = camera;
		this.photo = photo;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		camera.setChecked(checkedId == camera.getId());
		photo.setChecked(checkedId == photo.getId());
	}
}
