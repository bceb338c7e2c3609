/*
 * A tab label that draws its icon above its title and, when cartNum is positive, a red circle with
 * the count near its top right.
 */
package com.ralvevo.jalsalia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 页脚的一个标签: its icon above its title; the cart tab also shows how many goods are in the cart.
 */
public class TabItemView extends TextView {

	private final FootView footView;
	private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int cartNum = 0;

	public TabItemView(FootView footView, Context context) {
		super(context);
		this.footView = footView;
		setGravity(Gravity.CENTER);
		setTextSize(12);
		badgePaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setDrawable(Drawable drawable) {
		setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
	}

	/**
	 * invalidate() schedules a redraw so onDraw picks up the new count. A value of 0 or below
	 * hides the badge.
	 */
	public void setCartNum(int cartNum) {
		this.cartNum = cartNum;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Example at density 2: the radius is 16px, the centre sits 24px right of the tab's middle
		// and 20px down, and the 20px white text is nudged 7px down so it sits about centred in
		// the circle.
		if (cartNum > 0) {
			float density = getResources().getDisplayMetrics().density;
			float r = 8 * density;
			float cx = getWidth() / 2f + 12 * density;
			float cy = r + 2 * density;
			badgePaint.setColor(Color.RED);
			canvas.drawCircle(cx, cy, r, badgePaint);
			badgePaint.setColor(Color.WHITE);
			badgePaint.setTextSize(10 * density);
			canvas.drawText(String.valueOf(cartNum), cx, cy + 3.5f * density, badgePaint);
		}
	}
}
