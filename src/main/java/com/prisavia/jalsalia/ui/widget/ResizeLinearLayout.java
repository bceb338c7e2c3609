/*
 * Reports the soft keyboard through a single ResizeObserver by comparing each new height with the
 * first positive height it recorded. For example, if the first height is 1800, a change to 1000
 * calls showInput() and a return to 1800 calls hideInput().
 */
package com.prisavia.jalsalia.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 监听输入法
 */
public class ResizeLinearLayout extends LinearLayout {
    private int orgHeight;

    public ResizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The baseline is set once and never updated, so any height at or above it counts as
        // hidden input.
        if (orgHeight <= 0) {
            orgHeight = h;
        }
        if (h < orgHeight) {
            if (mResizeObserver != null) {
                mResizeObserver.showInput();
            }
        } else {
            if (mResizeObserver != null) {
                mResizeObserver.hideInput();
            }
        }
    }

    private ResizeObserver mResizeObserver;

    public void addResizeObserver(ResizeObserver resizeObserver) {
        // Replaces any earlier observer; null stops the notifications.
        this.mResizeObserver = resizeObserver;
    }

    public interface ResizeObserver {
        void showInput();

        void hideInput();
    }
}
