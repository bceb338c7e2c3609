/*
 * Resizes each side drawable to the current line height before the TextView stores it, keeping the
 * icon's aspect ratio.
 */
package com.prisavia.jalsalia.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text whose side icons are scaled to the height of its text line, whatever their own size.
 */
public class ScalableIconText extends TextView {

	public ScalableIconText(Context context) {
		super(context);
	}

	public ScalableIconText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScalableIconText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
		super.setCompoundDrawables(scale(left), scale(top), scale(right), scale(bottom));
	}

	private Drawable scale(Drawable icon) {
		if (icon == null) {
			return null;
		}
		int size = getLineHeight();
		int w = icon.getIntrinsicWidth();
		int h = icon.getIntrinsicHeight();
		// Line height 40 and a 24 by 12 icon give 80 by 40; an icon without intrinsic size becomes
		// a 40 square. The drawable passed in is itself resized.
		int width = w > 0 && h > 0 ? size * w / h : size;
		icon.setBounds(0, 0, width, size);
		return icon;
	}
}
