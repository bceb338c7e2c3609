/*
 * Tints drawables with a color interpolated between a start and end color by an offset, and can
 * reset them to the start color. tint wraps drawables that are not yet WrappedDrawable through
 * DrawableCompat, so callers must use the returned drawable.
 */
package com.prisavia.jalsalia.ui.helper;

import android.animation.ArgbEvaluator;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.graphics.drawable.WrappedDrawable;

public class DrawableTintHelper {

    ArgbEvaluator argbEvaluator;
    int startColor, endColor;

    public DrawableTintHelper(int startColor, int endColor) {
        argbEvaluator = new ArgbEvaluator();
        this.startColor = startColor;
        this.endColor = endColor;
    }

    public Drawable tint(float offset, Drawable drawable) {
        // Offset 0 gives startColor, 1 gives endColor, and 0.5 the per-channel midpoint.
        int currentColor = (int)argbEvaluator.evaluate(offset, startColor, endColor);
        if (!(drawable instanceof WrappedDrawable)) {
            drawable = DrawableCompat.wrap(drawable);
        }
        DrawableCompat.setTint(drawable, currentColor);
        return drawable;
    }

    public void unTint(Drawable drawable) {
        DrawableCompat.setTint(drawable, startColor);
        if (drawable instanceof WrappedDrawable) {
            DrawableCompat.unwrap(drawable);
        }
    }
}
