/*
 * Invisible relay to the system image picker. onCreate opens the content picker for images and
 * allows multiple choice only when max_select_count is above 1. onActivityResult returns the
 * picked content URIs as strings in select_result, then finishes.
 */
package com.jalsalia.vchat.gallery;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * 选图页：用系统图库选图，按MyPhotoPickerIntent的"max_select_count"限制张数，把选中图片的地址放在"select_result"中返回.
 */
public class MyPhotoPickerActivity extends Activity {

	private static final int REQUEST_PICK = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defaults to 1, which allows a single image only.
		int max = getIntent().getIntExtra("max_select_count", 1);
		Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
		pick.setType("image/*");
		pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, max > 1);
		startActivityForResult(pick, REQUEST_PICK);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null) {
			int max = getIntent().getIntExtra("max_select_count", 1);
			ArrayList<String> result = new ArrayList<String>();
			ClipData clipData = data.getClipData();
			if (clipData != null) {
				// Stops at max even when more were picked; with max 3 and five picked, only the
				// first three are returned.
				for (int i = 0; i < clipData.getItemCount() && result.size() < max; i++) {
					result.add(clipData.getItemAt(i).getUri().toString());
				}
			} else if (data.getData() != null) {
				result.add(data.getData().toString());
			}
			setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_result", result));
		}
		// Finishes on every outcome; on cancel no result is set, so the caller receives
		// RESULT_CANCELED.
		finish();
	}
}
