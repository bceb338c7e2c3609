/*
 * Shows a zoomable long image, loaded from the URL in the "url" extra, which a tap closes.
 * onDestroy clears the view and drops the reference.
 */
package com.prisavia.jalsalia.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.ui.base.BaseWrapperActivity;
import com.prisavia.jalsalia.ui.widget.subscaleview.VipLoadingLongScaleImageView;

public class LongImageActivity extends BaseWrapperActivity {

    protected VipLoadingLongScaleImageView mLongImage;
    public static final String URL = "url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_longimage);
        mLongImage = (VipLoadingLongScaleImageView) findViewById(R.id.long_content);
        mLongImage.setIsZoomEnabled(true);
        // getStringExtra returns null when the extra is absent, and that value goes to loadData
        // unchanged.
        String imageUrl = getIntent().getStringExtra(URL);
        mLongImage.setOnImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               LongImageActivity.this.finish();
            }
        });
        mLongImage.loadData(imageUrl);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After the base class is destroyed, the image view is cleared and the reference is
        // nulled.
        if (mLongImage  != null) {
            mLongImage.clear();
            mLongImage = null;
        }
    }
}
