/*
 * Scroll view for the long detail image that calls ProductDetailCPHelper.detailSliding once per
 * touch gesture, on its first move, while ScrollView still handles every event as usual.
 */
package com.prisavia.jalsalia.productdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class DetailLongImageScrollView extends ScrollView {

    /**
     * Set on the first ACTION_MOVE and cleared on ACTION_UP, so later moves in the same gesture
     * report nothing.
     */
    private boolean mIsOneAction = false;

    public DetailLongImageScrollView(Context context) {
        super(context);
    }

    public DetailLongImageScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailLongImageScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                mIsOneAction = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsOneAction) {
                    ProductDetailCPHelper.getInstance().detailSliding();
                    mIsOneAction = true;
                }

                break;
        }
        return super.onTouchEvent(ev);
    }

}
