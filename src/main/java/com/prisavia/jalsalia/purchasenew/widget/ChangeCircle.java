/*
 * Draws a grey ring around a filled coloured disc that can slide vertically and fade between
 * colours. setCircleY moves the centre according to an animation fraction. changeColor animates
 * the inner colour through colorProperty over 200 ms. Both repaint with invalidate, and all sizes
 * are dp values converted to pixels once in init.
 */
package com.prisavia.jalsalia.purchasenew.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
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
public class ChangeCircle extends View {
	private int RADUIS_OUTTER;
	private int RADUIS_INNER;
	private int CIRCLE_Y_MAX;
	private int Y_MIN;
	private int COLOR_OUTTER;
	/**
	 * These colours are static but are set in each instance's init, so they stay 0 until the first
	 * ChangeCircle is built; callers pass them to changeColor.
	 */
	public static int COLOR_INNER_SALING;
	public static int COLOR_INNER_PRESALSE;
	public static int COLOR_INNER_SALEOVER;
	private int mColor;
	private int circle_y;
	private Paint mPaint;

	public ChangeCircle(Context context) {
		this(context, null);
	}

	public ChangeCircle(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ChangeCircle(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	/**
	 * 描述 初始化
	 */
	private void init(Context context) {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.FILL);
		COLOR_OUTTER = Color.parseColor("#" + "e8e8e8");
		COLOR_INNER_SALING = Color.parseColor("#" + "f84d40");
		COLOR_INNER_PRESALSE = Color.parseColor("#" + "4bba60");
		COLOR_INNER_SALEOVER = Color.parseColor("#" + "999999");

		// dp sizes become pixels here; at density 2, 52.5 dp gives 105 px and 44 dp gives 88 px.
		RADUIS_OUTTER = dip2px(context, 52.5f);
		RADUIS_INNER = dip2px(context, 46f);
		CIRCLE_Y_MAX = dip2px(context, 52.5f);
		Y_MIN = dip2px(context, 44f);
		circle_y = CIRCLE_Y_MAX;
		mColor=COLOR_INNER_SALING;
	}
	/**
	 * 描述 外界调用变量circle_y 改变y的值
	 */
	public void setCircleY(float fraction){
		// A fraction of 1 puts the centre at CIRCLE_Y_MAX and a fraction of 0 puts it at
		// CIRCLE_Y_MAX-Y_MIN; at density 2, 0.5 gives 105-44 = 61 px.
		circle_y=(int) (CIRCLE_Y_MAX-Y_MIN*(1-fraction));
		 invalidate();
	}
	/**
	 * 描述 绘画
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		mPaint.setColor(COLOR_OUTTER);
		// Both circles share the centre x RADUIS_OUTTER, so the outer circle touches the left edge
		// and shows a ring as wide as the difference in radii.
		canvas.drawCircle(RADUIS_OUTTER, circle_y, RADUIS_OUTTER, mPaint);
		mPaint.setColor(mColor);
		canvas.drawCircle(RADUIS_OUTTER, circle_y, RADUIS_INNER, mPaint);
		super.onDraw(canvas);
	}
	/**
	 * 描述 颜色changeColor
	 */
	public void changeColor(int currentColor) {
		// Starts from whatever colour is showing now and blends each ARGB channel linearly to the
		// target.
		ObjectAnimator animatorColor = ObjectAnimator.ofObject(this,
				colorProperty, new ArgbEvaluator(), mColor, currentColor);
		animatorColor.setDuration(200);
		animatorColor.setInterpolator(new LinearInterpolator());
		AnimatorSet set = new AnimatorSet();
		set.playTogether(animatorColor);
		set.start();
	}

	/**
	 * Lets the animator read and write mColor; each write repaints the view.
	 */
	private Property<ChangeCircle, Integer> colorProperty = new Property<ChangeCircle, Integer>(
			Integer.class, "color") {
		@Override
		public Integer get(ChangeCircle object) {
			return object.mColor;
		}
		@Override
		public void set(ChangeCircle object, Integer value) {
			object.mColor = value;	
			invalidate();
		}
	};
	/**
	 * 描述 像素转换
	 */
	public static int dip2px(Context context, float dipValue) {
		float reSize = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive values to the nearest pixel.
		return (int) (dipValue * reSize + 0.5);
	}

	/**
	 * 描述 测量
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int measuredHeight = measureHeight(heightMeasureSpec);
		int measuredWidth = measureWidth(widthMeasureSpec);
		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	private int measureWidth(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		// wrap_content reuses the current width, which is 0 before the first layout; UNSPECIFIED
		// also gives 0.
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
		// As with width, wrap_content gives the current height, which is 0 before layout.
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
