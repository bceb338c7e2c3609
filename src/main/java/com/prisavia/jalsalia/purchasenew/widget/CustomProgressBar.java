package com.prisavia.jalsalia.purchasenew.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The sold-percent bar of the sale lists: the program's CustomProgressBar (0 to 100), which also
 * tells its progress.
 */
public class CustomProgressBar extends com.prisavia.jalsalia.ui.widget.CustomProgressBar {

    private float progress;

    public CustomProgressBar(Context context) {
        super(context);
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        super.setProgress(progress);
    }

    public float getProgress() {
        return progress;
    }
}
