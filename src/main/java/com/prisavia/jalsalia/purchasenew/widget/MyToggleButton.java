package com.prisavia.jalsalia.purchasenew.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

/**
 * A tab of the ExpandTabView: a toggle that shows the same text whether on or off.
 */
public class MyToggleButton extends ToggleButton {

	public MyToggleButton(Context context) {
		super(context);
	}

	public MyToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyToggleButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, type);
		setTextOn(text);
		setTextOff(text);
	}
}
