/*
 * An ImageView that the user drags with one finger and resizes with a pinch. Touch events drive
 * mode: a down event starts DRAG, a second pointer more than 10 px away switches to ZOOM, and
 * lifting a finger resets it to NONE. Dragging lays the view out at the raw finger position minus
 * the grab offset. Zooming compares the current finger spacing with beforeLenght and grows or
 * shrinks the frame by one scale step. screenW limits how far zooming can go, and setImageBigger
 * and setImageSmaller apply the same step without touch.
 */
package com.ralvevo.jalsalia.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

public class TouchView extends ImageView {

	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;

	private int mode = NONE;

	private int screenW;
	private int screenH;

	private int start_x, start_y, stop_x, stop_y;
	/**
	 * Fraction of width and height that each zoom step moves every edge. For example, a 100 px
	 * wide view grows to 140 px.
	 */
	private float scale = 0.2f;
	
	private TranslateAnimation trans;

	public TouchView(Context context, int w, int h) {
		super(context);
		this.setPadding(0, 0, 0, 0);
		this.screenW = w;
		this.screenH = h;
	}

	public TouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Requires at least two pointers, because it reads index 1.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mode = DRAG;

			// stop_x and stop_y hold the finger's raw screen position; start_x and start_y hold
			// the grab offset, so stop minus start is the view's new top-left corner.
			stop_x = (int) event.getRawX();
			stop_y = (int) event.getRawY();
			start_x = (int) event.getX();
			start_y = stop_y - this.getTop();

			if (event.getPointerCount() == 2)
				beforeLenght = spacing(event);
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			if (spacing(event) > 10f) {
				mode = ZOOM;
				beforeLenght = spacing(event);
			}
			break;
		case MotionEvent.ACTION_UP:
			
			int disX = 0;
			int disY = 0;
			
			if(disX != 0 || disY != 0){
				trans = new TranslateAnimation(disX, 0, disY, 0);
				trans.setDuration(500);
				this.startAnimation(trans);
			}
			
			
		// ACTION_UP has no break, so it falls through here and also resets mode to NONE.
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				// Moves only when the new left and top lie within 88 px and 85 px of the current
				// ones, which skips large jumps. stop_x and stop_y are updated after the layout,
				// so each move places the view at the previous event's position.
				if (Math.abs((stop_x - start_x) - this.getLeft()) < 88
						&& Math.abs((stop_y - start_y) - this.getTop()) < 85) {

					this.setPosition(stop_x - start_x, stop_y - start_y, stop_x
							+ this.getWidth() - start_x, stop_y - start_y
							+ this.getHeight());

					stop_x = (int) event.getRawX();
					stop_y = (int) event.getRawY();
				}

			} else if (mode == ZOOM) {
				setZoom(event);
			}
			break;
		}
		return true;
	}

	private float afterLenght;
	private float beforeLenght;

	static final int BIGGER = 3;
	static final int SMALLER = 4;

	private void setZoom(MotionEvent event) {

		// Spacing of 10 px or less is ignored. beforeLenght changes only after a step, so small
		// changes add up until their total passes 5 px.
		if (spacing(event) > 10f) {

			afterLenght = spacing(event);
			float gapLenght = afterLenght - beforeLenght;
			if (gapLenght == 0) {

			} else if (Math.abs(gapLenght) > 5f) {
				if (gapLenght > 0) {
					try {
						this.setScale(scale, 3);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					try {
						this.setScale(scale, 4);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				beforeLenght = afterLenght;

			}
		}
	}

	/**
	 * Performs one pinch-out step. Exceptions from setScale are printed rather than thrown.
	 */
	public void setImageBigger() throws Exception
	{
		try {
			this.setScale(scale, 3);
		} catch (Exception e) {
			e.printStackTrace();
		}
		beforeLenght = afterLenght;
	}
	
	public void setImageSmaller() throws Exception
	{
		try {
			this.setScale(scale, 4);
		} catch (Exception e) {
			e.printStackTrace();
		}
		beforeLenght = afterLenght;
	}
	
	private void setScale(float temp, int flag) throws Exception {

		// Grows while width ≤ 3 × screenW and shrinks while width > screenW. For example, with
		// screenW 480 a 500 px view shrinks to 300 px. With screenW still 0 (AttributeSet
		// constructor), the view can only shrink.
		if (flag == 3 && this.getWidth() <= screenW * 3) {// 判断图片是否过大，是否可以放大
			setFrame(this.getLeft() - (int) (this.getWidth() * temp), this
					.getTop()
					- (int) (this.getHeight() * temp), this.getRight()
					+ (int) (this.getWidth() * temp), this.getBottom()
					+ (int) (this.getHeight() * temp));
		} else if (flag == 4 && this.getWidth() > screenW) {// 判断图片是否过小，是否要进行缩小
			setFrame(this.getLeft() + (int) (this.getWidth() * temp), this
					.getTop()
					+ (int) (this.getHeight() * temp), this.getRight()
					- (int) (this.getWidth() * temp), this.getBottom()
					- (int) (this.getHeight() * temp));
		}

	}

	/**
	 * Places the view by calling layout directly, without changing its layout params.
	 */
	private void setPosition(int left, int top, int right, int bottom) {
		this.layout(left, top, right, bottom);
	}

	public int getScreenW() {
		return screenW;
	}

	public void setScreenW(int screenW) {
		this.screenW = screenW;
	}

	public int getScreenH() {
		return screenH;
	}

	public void setScreenH(int screenH) {
		this.screenH = screenH;
	}

}
