/*
 * Full-screen, zoomable view of a long image whose URL arrives in the intent extra named URL. A
 * tap on the image closes the activity, and onDestroy releases the view.
 */
package com.prisavia.jalsalia.productdetail;

import android.os.Bundle;
import android.view.View;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.productdetail.subscaleview.VipLoadingLongScaleImageView;

public class LongImageActivity extends BaseActivity {
	public static final String URL = "url";
	protected VipLoadingLongScaleImageView mLongImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pur_activity_longimage);
		mLongImage = (VipLoadingLongScaleImageView) findViewById(R.id.long_content);
		mLongImage.setIsZoomEnabled(true);
		// getStringExtra returns null when the extra is absent, and the value is passed to
		// loadData unchanged.
		String url = getIntent().getStringExtra(URL);
		mLongImage.setOnImageClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mLongImage.loadData(url);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the image view and drops the reference. The null check makes a second call
		// harmless.
		if (mLongImage != null) {
			mLongImage.clear();
			mLongImage = null;
		}
	}

	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		// Unused here; it always returns null.
		return null;
	}

}
