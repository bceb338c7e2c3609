/*
 * A TextView that draws its own string in grey at the left edge, using a paint sized from a
 * dimension resource. setText stores the string and asks for a redraw. onDraw paints the string
 * over the TextView's normal drawing only when the string is non-empty.
 */
package com.ralvevo.jalsalia.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralvevo.jalsalia.util.CommonUtils;
import com.prisavia.jalsalia.R;

public class TimeCountView extends TextView {

	private String text;
	private Context context;
	private Paint paint;
	private float textY;
	private boolean hasText = false;

	public TimeCountView(Context context) {
		this(context, null);
	}

	public TimeCountView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initPaint();
	}

	private void initPaint() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The same dimension is used as the text size and as the baseline y, so the baseline sits
		// one text size below the top.
		textY = context.getResources().getDimension(R.dimen.vp_cart_count_text);
		paint.setTextSize(textY);
		paint.setColor(Color.parseColor("#666666"));
	}

	public void setText(String text) {
		if (CommonUtils.isEmpty(text)) {
			this.hasText = false;
		} else {
			this.hasText = true;
		}
		this.text = text;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (hasText) {
			canvas.drawText(text, 0, textY, paint);
		}
	}

}
