/*
 * Shows a zoomable long product image in a vertical panel. The owner calls loadImage with a raw
 * image URL. That URL is turned into a product-long image URL, the panel registers itself as the
 * image's click listener, and the image view loads the URL. When the owner is done it calls clear,
 * which releases the image view and drops the reference.
 */
package com.prisavia.jalsalia.ui.widget.productdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.ui.widget.subscaleview.VipLoadingLongScaleImageView;
import com.prisavia.jalsalia.utility.LollipopUtils;
import com.prisavia.jalsalia.productdetail.IImageType;
import com.prisavia.jalsalia.productdetail.ImageUrlUtility;

public class LongImagePanelLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Holds the last URL built by loadImage and stays empty until then.
     */
    protected String url = "";
    protected VipLoadingLongScaleImageView mLongImage;

    public LongImagePanelLayout(Context context) {
        this(context, null);
    }

    public LongImagePanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LongImagePanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.layout_panel_longimage, this);

        mLongImage = (VipLoadingLongScaleImageView) findViewById(R.id.detail_long_image);
        mLongImage.setIsZoomEnabled(true);
        LollipopUtils.marginTitleBar(context, findViewById(R.id.detail_long_tips));
    }

    public void loadImage(String imageUrl) {
        url = ImageUrlUtility.buildUrl(imageUrl, IImageType.PRODUCT_LONG, getContext());
        mLongImage.setOnImageClickListener(this);
        mLongImage.loadData(url);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * After clear, mLongImage is null, so loadImage must not be called again on this panel. A
     * second clear does nothing.
     */
    public void clear() {
        if(mLongImage != null) {
            mLongImage.clear();
            mLongImage = null;
        }
    }
}
