/*
 * Caps the height offered to a RelativeLayout during measurement and leaves the width untouched.
 */
package com.synerel.sdk.customui.popselect;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that is never taller than its maximum height (none until setMaxHeight).
 */
public class FixedRelativeLayout extends RelativeLayout {

    /**
     * A negative value means no cap; 0 caps the height to nothing.
     */
    private int mMaxHeight = -1;

    public FixedRelativeLayout(Context context) {
        super(context);
    }

    public FixedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMaxHeight(int maxHeight) {
        mMaxHeight = maxHeight;
        // Requests a new layout so the changed cap takes effect on the next measure pass.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMaxHeight >= 0) {
            int size = MeasureSpec.getSize(heightMeasureSpec);
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || size > mMaxHeight) {
                // An unspecified or larger offer becomes AT_MOST the cap: with a cap of 300, an
                // EXACTLY 500 offer turns into AT_MOST 300, while an offer of 200 passes
                // unchanged.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
