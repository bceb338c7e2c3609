package com.synerel.sdk.uilib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose height follows its width in the ratio of the original size given by
 * setOriginalSize (until then it measures as a plain ImageView).
 */
public class RatioImageView extends ImageView {

    private float mOriginalWidth;
    private float mOriginalHeight;

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOriginalSize(float width, float height) {
        mOriginalWidth = width;
        mOriginalHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mOriginalWidth > 0 && mOriginalHeight > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                width = (int) mOriginalWidth;
            }
            int height = (int) (width * mOriginalHeight / mOriginalWidth);
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
