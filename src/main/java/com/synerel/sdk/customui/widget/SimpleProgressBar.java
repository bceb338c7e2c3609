/*
 * Draws a spinner that shows no progress: a fixed background drawable is centred in the view, and
 * a bitmap turns on top of it. Each draw adds the rotation step to a persistent matrix and then
 * schedules another draw, so the view animates for as long as it is visible and attached. The
 * images come from the bgDrawable and rotateDrawable attributes, or from built-in defaults. They
 * can be replaced later through the setters.
 */
package com.synerel.sdk.customui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.synerel.sdk.customui.R;

/**
 * 带有普通旋转效果的进度条，可指定背景及一个旋转图
 * 与普通的进度条不同，这个不指示任何进度。当收到指令时显示，完成后隐藏
 * 请让容器自己调用显示或隐藏。
 * 可使用rotateBackground和rotate来指定背景，以及旋转的图。
 */
public class SimpleProgressBar extends FrameLayout {
	
	private Drawable mBackground;
	private Bitmap mRotateBmp;
	private Paint mPaint;
	/**
	 * Accumulates rotation across frames and is never reset, so the spinner resumes from its last
	 * angle.
	 */
	private Matrix mMatrix = new Matrix();
	/**
	 * Degrees added per frame; the default of 10 gives one full turn every 36 frames.
	 */
	private float mRotateDel = 10;
	
	public SimpleProgressBar(Context context) {
		this(context, null);
	}
	
	public SimpleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}
	
	@TargetApi(11)
	private void init(AttributeSet attrs) {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		
		Drawable mRotate = null;
		
		if (attrs != null) {
			TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.simpleProgressBar);
			mBackground = array.getDrawable(R.styleable.simpleProgressBar_bgDrawable);
			// The rotating drawable must be a BitmapDrawable, because it is cast below to extract
			// its bitmap.
			mRotate = array.getDrawable(R.styleable.simpleProgressBar_rotateDrawable);
			array.recycle();
		}
		
		if (mBackground == null)
			mBackground = getContext().getResources().getDrawable(R.drawable.simple_progressbar_round_2);
			
		// The background is drawn at its intrinsic size, whatever the view's own size.
		mBackground.setBounds(0, 0, mBackground.getIntrinsicWidth(), mBackground.getIntrinsicHeight());
		
		if (mRotate == null) {
			mRotateBmp = ((BitmapDrawable) getResources().getDrawable(R.drawable.simple_progressbar_round_1)).getBitmap();
		} else {
			mRotateBmp = ((BitmapDrawable) mRotate).getBitmap();
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}
	
	/**
	 * A null argument is ignored, keeping the current image.
	 */
	public void setRotateBackground(Drawable background) {
		if (background != null) {
			mBackground = background;
			mBackground.setBounds(0, 0, mBackground.getIntrinsicWidth(), mBackground.getIntrinsicHeight());
		}
	}
	
	public void setRotate(Bitmap bitmap) {
		if (bitmap != null)
			mRotateBmp = bitmap;
	}
	
	public void setRotateSpeed(float speed) {
		this.mRotateDel = speed;
	}
	
	public void show() {
		setVisibility(View.VISIBLE);
		// Triggers a draw so the self-scheduling draw loop runs again.
		invalidate();
	}
	
	public void hide() {
		setVisibility(View.GONE);
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Centres the background; e.g. a 200px wide view with an 80px background gives an offset
		// of 60.
		int positionX = (getWidth() - mBackground.getIntrinsicWidth()) / 2;
		int positionY = (getHeight() - mBackground.getIntrinsicHeight()) / 2;
		
		canvas.translate(positionX, positionY);
		
		mBackground.draw(canvas);
		// Pivots at the bitmap's centre, in the translated coordinates shared with the background,
		// so the bitmap turns in place.
		mMatrix.postRotate(mRotateDel, mRotateBmp.getWidth() / 2, mRotateBmp.getHeight() / 2);
		canvas.drawBitmap(mRotateBmp, mMatrix, mPaint);
		
		// Undoes the translation so the canvas is left as it was given.
		canvas.translate(-positionX, -positionY);
		// Requests the next frame straight away; this is what keeps the spinner moving.
		postInvalidate();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes every touch so that, while it is shown, views underneath receive no touches.
		return true;
	}
}
