/*
 * Adds no behaviour to ImageView. Its three constructors pass straight to the matching super
 * constructors, so it can be made in code or inflated from XML, with or without a default style.
 */
package com.synerel.sdk.cart.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that the list adapters load product pictures into.
 */
public class CustomLoadingImageView extends ImageView {

    public CustomLoadingImageView(Context context) {
        super(context);
    }

    public CustomLoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomLoadingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
