/*
 * Draws one centred row on a button: a prefix string, an alarm icon and the caller's text.
 * initResources measures the prefix and icon once, and onLayout records the width. setText uses
 * these values to compute where the row starts and the baseline, then requests a redraw. onDraw
 * paints the three parts left to right only when the text is non-empty.
 */
package com.ralvevo.jalsalia.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.ralvevo.jalsalia.util.CommonUtils;
import com.prisavia.jalsalia.R;

public class AccountButton extends Button {

	private Context context;
	private boolean hasText = false;
	private Paint paint;
	private float prefixWidth;
	private float textY;
	private float textX;
	private String prefixText;
	private float textSize;
	private float width;
	private String text;
	private Bitmap icon;
	private float iconWidth;
	private float iconHeight;
	private float buttonHeight;

	public AccountButton(Context context) {
		this(context, null);
	}

	public AccountButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initResources();
	}

	private void initResources() {
		buttonHeight = context.getResources().getDimension(R.dimen.vp_button_height);
		textSize = context.getResources().getDimension(R.dimen.vp_cart_account_text);
		// The trailing space separates the prefix from the icon and is counted in prefixWidth.
		prefixText = context.getResources().getString(R.string.cart_accoun_button_text) + " ";
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(textSize);
		paint.setColor(Color.WHITE);
		prefixWidth = paint.measureText(prefixText);
		icon = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.vp_cart_alarm)).getBitmap();
		iconWidth = icon.getWidth();
		iconHeight = icon.getHeight();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		width = getWidth();
	}

	public void setText(String text) {
		if (CommonUtils.isEmpty(text)) {
			this.hasText = false;
		} else {
			this.hasText = true;
		}
		// Half the recorded width minus half the row's total width. For example, width 400, prefix
		// 120, icon 40 and text 80 give 200 - 120 = 80.
		textX = (width / 2) - ((prefixWidth + iconWidth + paint.measureText(text == null ? "" : text)) / 2);
		// Centres a textSize-tall box in the button height and puts the baseline at its bottom,
		// raised 6 pixels. For example, height 90 and size 30 give 30 + 30 - 6 = 54.
		textY = ((buttonHeight - textSize) / 2) + textSize - 6;
		this.text = text;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (hasText) {
			canvas.drawText(prefixText, textX, textY, paint);
			// The icon is centred vertically in buttonHeight from the dimension resource, not in
			// the view's measured height.
			canvas.drawBitmap(icon, textX + prefixWidth, (buttonHeight - iconHeight) / 2, paint);
			canvas.drawText(text, textX + prefixWidth + iconWidth, textY, paint);
		}
	}

}
