/*
 * Draws a rounded bar filled with one colour that can fade to another. changeColor drives mColor
 * through colorProperty with a 200 ms linear ARGB blend, and each step repaints the view. Its
 * sizes are dp values converted to pixels in init.
 */
package com.prisavia.jalsalia.purchasenew.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.util.Property;

/**
 * 描述:自定义View-- 切换标签动画演示
 */
public class ChangeRound extends View {
	private final RectF mIndicatorRectF = new RectF();// 矩形
	/**
	 * These static colours are assigned by each instance's init, so they read 0 until a
	 * ChangeRound exists.
	 */
	public static int COLOR_GERY;
	public static int COLOR_RED;
	private Paint mPaint;
	private int mColor;
	private int WIDTH;
	private int HEIGHT;
	private int PADDING;
	private int CORNERRADIUS;

	public ChangeRound(Context context) {
		this(context, null);
	}

	public ChangeRound(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ChangeRound(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * 描述 初始化
	 */
	private void init(Context context) {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.FILL);

		COLOR_GERY = Color.parseColor("#" + "cccccc");
		COLOR_RED = Color.parseColor("#" + "f84d40");
		// At density 2 these come to 140, 80, 10 and 30 px.
		WIDTH = dip2px(context, 70);
		HEIGHT = dip2px(context, 40);
		PADDING = dip2px(context, 5);
		CORNERRADIUS = dip2px(context, 15);

		mColor = COLOR_RED;
	}

	/**
	 * 描述 绘画
	 */
	protected void onDraw(Canvas canvas) {
		mPaint.setColor(mColor);
		// The bar spans WIDTH across and is inset by PADDING at top and bottom, so at density 2 it
		// covers y 10 to 70; it uses these fixed sizes, not the measured ones.
		mIndicatorRectF.set(0, PADDING, WIDTH, HEIGHT - PADDING);
		// With equal x and y radii, the 60 px tall bar gets 30 px corners at density 2, which
		// makes its ends semicircular.
		canvas.drawRoundRect(mIndicatorRectF, CORNERRADIUS, CORNERRADIUS,
				mPaint);
		super.onDraw(canvas);
	}
	/**
	 * 描述 颜色changeColor
	 */
	public void changeColor(int currentColor) {
		// 颜色渐变动画
		ObjectAnimator animatorColor = ObjectAnimator.ofObject(this,
				colorProperty, new ArgbEvaluator(), mColor, currentColor);
		// The blend runs for 200 ms at constant speed, starting from the colour shown now.
		animatorColor.setDuration(200);
		animatorColor.setInterpolator(new LinearInterpolator());

		// 动画集合
		AnimatorSet set = new AnimatorSet();
		set.playTogether(animatorColor);
		set.start();
	}

	/**
	 * Gives the animator access to mColor; each set calls invalidate so that onDraw picks up the
	 * new colour.
	 */
	private Property<ChangeRound, Integer> colorProperty = new Property<ChangeRound, Integer>(
			Integer.class, "color") {
		@Override
		public Integer get(ChangeRound object) {
			return object.mColor;
		}

		@Override
		public void set(ChangeRound object, Integer value) {
			object.mColor = value;
			invalidate();
		}
	};

	/**
	 * 描述 像素转换
	 */
	public static int dip2px(Context context, float dipValue) {
		float reSize = context.getResources().getDisplayMetrics().density;
		// The 0.5 rounds positive dp values to the nearest whole pixel; 70 dp at density 1.5 gives
		// 105 px.
		return (int) (dipValue * reSize + 0.5);
	}
	/**
	 * 描述 测量
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int measuredHeight=measureHeight(heightMeasureSpec);
		int measuredWidth=measureWidth(widthMeasureSpec);
		setMeasuredDimension(measuredWidth, measuredHeight);
	}
	private int measureWidth(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		// wrap_content takes the current width, which is 0 until the view has been laid out;
		// UNSPECIFIED also leaves 0.
		if (specMode == MeasureSpec.AT_MOST) {
			// 指定为wrap_content时，取当前宽度
			result = getWidth();
		} else if (specMode == MeasureSpec.EXACTLY) {
			// 具体的dp和match_parent时，直接取specSize
			result = specSize;
		}
		return result;
	}

	private int measureHeight(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		// wrap_content takes the current height, which is likewise 0 before layout.
		if (specMode == MeasureSpec.AT_MOST) {
			// 指定为wrap_content时，取当前高度
			result = getHeight();
		} else if (specMode == MeasureSpec.EXACTLY) {
			// 具体的dp和match_parent时，直接取specSize
			result = specSize;
		}
		return result;
	}
}
