/*
 * Draws a separate string with its own grey, anti-aliased paint on top of the normal TextView
 * drawing. setText(String) stores the string and requests a redraw. onDraw paints the string at
 * the left edge, with its baseline one text size down.
 */
package com.prisavia.jalsalia.purchasenew.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.util.Utils;

public class TimeCountView extends TextView {
	private Context mContext;

	public TimeCountView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}

	public TimeCountView(Context context) {
		this(context, null);
	}

	private boolean mIsDraw = false;

	/**
	 * This overloads rather than overrides TextView's setText(CharSequence). Only calls whose
	 * argument is typed String land here, and the inherited text is left untouched.
	 */
	public void setText(String text) {
		if (Utils.isNull(text)) {
			mIsDraw = false;
		} else {
			mIsDraw = true;
		}

		mText = text;
		invalidate();
	}

	private void init() {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		countTextSize = mContext.getResources().getDimension(R.dimen.vp_cart_count_text);
		mPaint.setTextSize(countTextSize);
		mPaint.setColor(textColor);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (mIsDraw) {
			canvas.drawText(mText, 0, countTextSize, mPaint);
		}
	}

	/**
	 * Field initializers run right after the super constructor, so this colour is already set when
	 * the constructor calls init.
	 */
	private int textColor = Color.parseColor("#666666");
	private float countTextSize;
	private Paint mPaint;
	private String mText;
}
