/*
 * Builds an ImageView page from the slider's settings. It maps the scale type, shows the empty
 * placeholder first, then passes the url and placeholder to GlideUtils, and routes the click
 * through bindClick.
 */
package com.prisavia.jalsalia.ui.widget.infinite.slideview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.prisavia.jalsalia.utility.GlideUtils;

/**
 * A page that is just the picture.
 */
public class DefaultSliderView extends BaseSliderView {

    public DefaultSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        ImageView imageView = new ImageView(mContext);
        switch (mScaleType) {
            case CenterCrop:
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                break;
            case CenterInside:
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                break;
            // Fit and FitCenterCrop both land here and stretch the picture with FIT_XY.
            default:
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                break;
        }
        if (mEmptyPlaceHolderRes != 0) {
            imageView.setImageResource(mEmptyPlaceHolderRes);
        }
        // A null or empty url skips loading, so only the placeholder shows, if one is set.
        if (!TextUtils.isEmpty(mUrl)) {
            GlideUtils.loadImage(mContext, imageView, mUrl, mEmptyPlaceHolderRes);
        }
        bindClick(imageView);
        return imageView;
    }
}
