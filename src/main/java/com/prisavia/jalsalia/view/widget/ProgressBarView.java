/*
 * An ImageView that turns through the progressbar animation in discrete steps, started as soon as
 * the view is built from XML.
 */
package com.prisavia.jalsalia.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import com.prisavia.jalsalia.R;

/**
 * 优化过的圆圈进度条, 基于{@link ImageView}.
 */
public class ProgressBarView extends ImageView {

    public ProgressBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setAnimation(attrs);
    }

    public ProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAnimation(attrs);
    }

    public ProgressBarView(Context context) {
        super(context);
    }

    private void setAnimation(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ProgressBarView);
        // Index 0 gives the step count, default 12, and index 1 the duration in ms, default 1000.
        // The one-argument constructor skips this, so no animation runs until setAnimation is
        // called.
        final int frameCount = a.getInt(0, 12);
        final int duration = a.getInt(1, 1000);
        a.recycle();
        setAnimation(frameCount, duration);
    }

    /**
     * @param frameCount 分解为多少步骤.
     * @param duration 动画周期, 单位是毫秒.
     */
    public void setAnimation(final int frameCount, int duration) {
        Animation a = AnimationUtils.loadAnimation(getContext(), R.anim.progressbar);
        a.setDuration(duration);
        a.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                // Floors progress to whole steps: with 12 frames, input 0.49 gives floor(5.88)/12
                // = 5/12 and 0.5 gives 6/12, so the image jumps instead of turning smoothly.
                return (float) Math.floor(frameCount * input) / frameCount;
            }
        });
        startAnimation(a);
    }
}
