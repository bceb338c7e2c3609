/*
 * Draws a filled circle behind centered white text and draws nothing until the delayed task in
 * startInitScaleAnimation sets toShow and plays a 400ms overshooting scale-in from the center.
 * setPress switches the circle between its default and pressed colors and makes the text bold when
 * pressed. setDelayTimes sets the delay for both the scale-in and the later text-change fade.
 * onMeasure sizes the view from the parent's spec and records the center that onDraw uses.
 */
package com.prisavia.jalsalia.purchasenew.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

/**
 * 颜色切换小圆点
 * 
 */
public class CircleTextView extends TextView {

	private int centerX;
	private int centerY;
	private Paint paint;
	private ScaleAnimation animation;
	private int pressColor = 0xffe61717;// 被选中的圆点颜色
	private int defaultColor = 0xffff5040;// 默认圆点颜色
	/**
	 * Stays false until the scale-in task runs; until then onDraw paints neither the circle nor
	 * the text.
	 */
	private boolean toShow = false;// 是否显示在界面上

	/**
	 * Read when each animation is posted, so it must be set before the start methods are called.
	 */
	private long delayTimes = 0;// 缩放动画延迟播放时间
	private boolean isPress = false;

	public CircleTextView(Context context) {
		super(context);
		init(context);
	}

	public CircleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CircleTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void setDelayTimes(long delayTimes) {
		this.delayTimes = delayTimes;
	}

	public void setCircleColor(int defaultColor, int pressColor) {
		this.defaultColor = defaultColor;
		this.pressColor = pressColor;
	}

	public void setPress(boolean isPress) {
		this.isPress = isPress;
		invalidate();
	}

	private void init(Context context) {
		paint = new Paint();
		paint.setAntiAlias(true);// 抗锯齿

		setBackgroundColor(0x00000000);
		setTextColor(0xffffffff);
		setGravity(Gravity.CENTER);

		// Scales both axes from 0 to 1 around the view's center.
		animation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new OvershootInterpolator());
		animation.setFillAfter(true);// 停留在动画结束的时候，这样动画播放完毕后文字才能显示。
		animation.setDuration(400);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (toShow) {
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
					Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));// 抗锯齿
			if (isPress) {
				paint.setColor(pressColor);
			} else {
				paint.setColor(defaultColor);
			}
			// Set on the TextView's own paint at each draw, so the pressed dot's text is bold and
			// the others go back to normal.
			getPaint().setFakeBoldText(isPress); // 设文字加粗。
			// The radius is half the measured width, so the circle fits the width and fills the
			// view only when width equals height.
			canvas.drawCircle(centerX, centerY, getMeasuredWidth() / 2, paint);
			super.onDraw(canvas);
		}
	}

	public void startInitScaleAnimation() {
		// Posting to the main looper runs the task on the UI thread, which invalidate and
		// startAnimation need, after delayTimes ms.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

			@Override
			public void run() {
				toShow = true;
				invalidate();
				startAnimation(animation);
			}
		}, delayTimes);
	}

	public void startChangeTimeAnimation(final String time) {

		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

			@Override
			public void run() {

				setText(time);

				// The new text is set first, then fades from 80% to full opacity over 500ms, which
				// gives a short flash on change.
				AlphaAnimation alphaAnimation = new AlphaAnimation(0.8f, 1.0f);
				alphaAnimation.setFillAfter(true);// 停留在动画结束的时候，这样动画播放完毕后文字才能显示。
				alphaAnimation.setInterpolator(new DecelerateInterpolator());
				alphaAnimation.setDuration(500);
				startAnimation(alphaAnimation);
			}
		}, delayTimes);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int height = measureHeight(heightMeasureSpec);
		int width = measureWidth(widthMeasureSpec);
		// Replaces the size super computed: an exact spec uses its size, wrap-content uses the
		// current laid-out size (0 before the first layout), and an unspecified spec gives 0.
		setMeasuredDimension(width, height);
		// Cached for onDraw and recomputed on every measure pass.
		centerX = getMeasuredWidth() / 2;
		centerY = getMeasuredHeight() / 2;
	}

	private int measureWidth(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.AT_MOST) {
			result = getWidth();
		} else if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		}
		return result;
	}

	private int measureHeight(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.AT_MOST) {
			// Wrap_content
			result = getHeight();
		} else if (specMode == MeasureSpec.EXACTLY) {
			// Match_parent or fixed dimension
			result = specSize;
		}
		return result;
	}

}
