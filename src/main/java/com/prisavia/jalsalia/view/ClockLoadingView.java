/*
 * Draws a clock-shaped loading indicator whose two needles spin while a repeating ValueAnimator
 * runs. init converts dp sizes to pixels and configures the animator, onSizeChanged places the
 * needle rectangles around the centre, and onDraw reads the animated angle on each frame. No
 * update listener is attached. Instead, onDraw calls invalidate while the animator is running,
 * which keeps frames coming until cancel stops it.
 */
package com.prisavia.jalsalia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;
import com.prisavia.jalsalia.util.Utils;

public class ClockLoadingView extends View {

	private Paint paint = new Paint();
	private int radiusOut, radiusBg, strokeWidthOut, radiusIn, strokeWidthIn, needleWidth, minuteLength, hourLength, needleRectOffset;
	private int centerX, centerY;
	private RectF minute, hour;
	private ValueAnimator valueAnimator;

	public ClockLoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ClockLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ClockLoadingView(Context context) {
		super(context);
		init();
	}

	public void start() {
		if (valueAnimator != null) {
			valueAnimator.start();
			invalidate();
		}
	}

	/**
	 * The call is posted to the view's message queue, so the animator is cancelled on the UI
	 * thread even when cancel is called from another thread; the next onDraw sees it stopped and
	 * stops redrawing.
	 */
	public void cancel() {
		post(new Runnable() {

			@Override
			public void run() {
				if (valueAnimator != null) {
					valueAnimator.cancel();
				}
			}
		});
	}

	private void init() {
		paint.setAntiAlias(true);
		radiusOut = Utils.dip2px(getContext(), 37.5f);
		radiusBg = Utils.dip2px(getContext(), 44f);
		strokeWidthOut = Utils.dip2px(getContext(), 2.5f);
		radiusIn = Utils.dip2px(getContext(), 3f);
		strokeWidthIn = Utils.dip2px(getContext(), 2.5f);
		needleWidth = Utils.dip2px(getContext(), 4f);
		minuteLength = Utils.dip2px(getContext(), 25f);
		hourLength = Utils.dip2px(getContext(), 17.5f);
		needleRectOffset = Utils.dip2px(getContext(), 1.5f);


		// Values run from 0 to 4320 degrees, twelve full turns, every 6 seconds and repeat
		// forever. A null interpolator gives linear timing, so the needles turn at a constant
		// speed.
		valueAnimator = new ValueAnimator();
		valueAnimator.setInterpolator(null);
		valueAnimator.setFloatValues(new float[] { 0.0f, 4320.0f });
		valueAnimator.setDuration(6000L);
		valueAnimator.setRepeatCount(-1);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		centerX = w / 2;
		centerY = h / 2;
		// Each needle is a vertical bar pointing up from just beyond the inner ring and
		// overlapping it by needleRectOffset, so rotating the canvas about the centre sweeps it
		// round the dial.
		minute = new RectF(centerX - needleWidth / 2, centerY - radiusIn - minuteLength, centerX + needleWidth / 2, centerY - radiusIn + needleRectOffset);
		hour = new RectF(centerX - needleWidth / 2, centerY - radiusIn - hourLength, centerX + needleWidth / 2, centerY - radiusIn + needleRectOffset);
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setStyle(Style.FILL);
		paint.setColor(0x30000000);
		canvas.drawCircle(centerX, centerY, radiusBg, paint);

		{
			paint.setColor(0xFFFFFFFF);
			paint.setStyle(Style.STROKE);
			paint.setStrokeWidth(strokeWidthOut);
			canvas.drawCircle(centerX, centerY, radiusOut, paint);

			paint.setStyle(Style.STROKE);
			paint.setStrokeWidth(strokeWidthIn);
			paint.setColor(0xFFE4007F);
			canvas.drawCircle(centerX, centerY, radiusIn, paint);
		}

		{
			float rotationval = (Float) valueAnimator.getAnimatedValue();

			canvas.save();
			// The minute needle uses the full angle, making twelve turns per cycle; save and
			// restore undo this rotation before the hour needle is drawn.
			canvas.rotate(rotationval, centerX, centerY);
			paint.setStyle(Style.FILL);
			canvas.drawRoundRect(minute, needleWidth / 2, needleWidth / 2, paint);
			canvas.restore();

			// The hour needle turns at a twelfth of that speed, one turn per 6-second cycle,
			// starting 300 degrees clockwise from straight up.
			canvas.rotate(300f + rotationval / 12, centerX, centerY);
			canvas.drawRoundRect(hour, needleWidth / 2, needleWidth / 2, paint);
		}

		if (valueAnimator.isRunning()) {
			invalidate();
		}
		super.onDraw(canvas);
	}

}
