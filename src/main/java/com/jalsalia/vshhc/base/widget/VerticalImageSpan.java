/*
 * An ImageSpan that centres its drawable on the line instead of sitting it on the baseline.
 * getSize sets the line's font metrics so the line is the drawable's height. draw moves the
 * drawable to the middle of the line's top-to-bottom range.
 */
package com.jalsalia.vshhc.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 与文字垂直居中对齐的图片span.
 */
public class VerticalImageSpan extends ImageSpan {

    public VerticalImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        android.graphics.Rect rect = drawable.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fontFm = paint.getFontMetricsInt();
            int fontHeight = fontFm.bottom - fontFm.top;
            int drHeight = rect.bottom - rect.top;
            // With a drawable 40 pixels tall and a font height of 20, top is 15 and bottom is 25.
            // The ascent becomes -25 and the descent 15, so the line spans the drawable's 40
            // pixels.
            int top = drHeight / 2 - fontHeight / 4;
            int bottom = drHeight / 2 + fontHeight / 4;
            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }
        // The span's width is the right edge of the bounds, which equals the drawable width when
        // the bounds start at x 0.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        // With a line top of 0, a line bottom of 60 and a drawable bottom of 40, transY is (60 -
        // 40) / 2 + 0 = 10, leaving 10 pixels above and below.
        int transY = ((bottom - top) - drawable.getBounds().bottom) / 2 + top;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
