/*
 * setBackgroundAndNum makes a fresh rounded background in the given colour with a 2 dp corner
 * radius on each call, centres the text and sets the number; the constructors add no styling.
 */
package com.prisavia.jalsalia.ui.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The rank label on a product picture: a number on a coloured rounded block.
 */
public class LabelTextView extends TextView {

    public LabelTextView(Context context) {
        super(context);
    }

    public LabelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackgroundAndNum(int color, String num) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(2 * getResources().getDisplayMetrics().density);
        setBackgroundDrawable(background);
        setGravity(Gravity.CENTER);
        setText(num);
    }
}
