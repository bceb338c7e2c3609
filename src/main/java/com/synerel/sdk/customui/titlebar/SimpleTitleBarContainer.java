/*
 * Lays out the title bar so the title sits at its horizontal centre. Measuring runs in two passes:
 * the side containers are first measured at their natural widths, and then both are fixed to the
 * wider of the two before measuring again. The containers are found by id on the first measure and
 * cached.
 */
package com.synerel.sdk.customui.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.synerel.sdk.customui.R;

/**
 * This class overrides onMeasure() and gives the left and right side
 * containers equal widths, so the title will be centered in the titlebar.
 */
public class SimpleTitleBarContainer extends RelativeLayout {

    private View mLeftViewContainer, mRightViewContainer;

    SimpleTitleBarContainer(Context context) {
        super(context);
    }

    public SimpleTitleBarContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleTitleBarContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // lazy init
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Looked up here rather than in the constructors because children declared in XML are not
        // yet attached when the constructor runs.
        if (mLeftViewContainer == null) {
            mLeftViewContainer = findViewById(R.id.titlebar_left_container);
        }

        if (mRightViewContainer == null) {
            mRightViewContainer = findViewById(R.id.titlebar_right_container);
        }

        if (mLeftViewContainer != null && mRightViewContainer != null) {
            ViewGroup.LayoutParams lpLeft = mLeftViewContainer.getLayoutParams();
            // Reset to wrap_content on every measure; otherwise the width fixed in the previous
            // pass would stop a side from shrinking when its content does.
            lpLeft.width = ViewGroup.LayoutParams.WRAP_CONTENT;

            ViewGroup.LayoutParams lpRight = mRightViewContainer.getLayoutParams();
            lpRight.width = ViewGroup.LayoutParams.WRAP_CONTENT;

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            int leftWidth = mLeftViewContainer.getMeasuredWidth();
            int rightWidth = mRightViewContainer.getMeasuredWidth();
            // E.g. left 40px and right 100px give both sides 100px, leaving equal space on each
            // side of the title.
            int sideWidth = Math.max(leftWidth, rightWidth);
            lpLeft.width = sideWidth;
            lpRight.width = sideWidth;

            // A second pass is needed so the siblings are measured against the new fixed side
            // widths.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
