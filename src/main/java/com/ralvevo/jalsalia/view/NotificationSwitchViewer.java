/*
 * Draws an on/off switch from three bitmaps: a track for each state and a thumb. loadBitmaps must
 * run before the view is measured, drawn or touched, because all three of those paths read the
 * bitmaps. A press inside the track starts a drag, and each move records the finger position. The
 * release picks the new state by which half of the track it lands in. onDraw then shows the thumb
 * under the finger during a drag, or docked at the end that matches the state.
 */
package com.ralvevo.jalsalia.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 通知开关控制
 */
public class NotificationSwitchViewer extends View implements View.OnTouchListener
{
	/**
	 * Set once a listener is registered; onTouch checks it before firing the change callback.
	 */
	private boolean hasListener = false;
	
	private boolean dragging = false;
	
	/**
	 * 是否为启动状态
	 */
	private boolean switchOn = false;
	
	// drawables
	private Bitmap onBitmap;

	private Bitmap offBitmap;
	
	private Bitmap thumbBitmap;
	
	private Rect offRect;
	
	private Rect onRect;
	
	// points
	
	private float thumbX;

	private float downX;
	
	private float currentX;
	
	private SwitchListener listener;
	
	
	public NotificationSwitchViewer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnTouchListener(this);
		
	}
	
	public NotificationSwitchViewer(Context context) {
		super(context);
		setOnTouchListener(this);
	}

	public void loadBitmaps(int onBitmapId,int offBitmapId,int thumbResId) {
		float density = getResources().getDisplayMetrics().density;
		onBitmap = BitmapFactory.decodeResource(getResources(), onBitmapId);
		// The track is 80×40 dp and the thumb 40×40 dp, rounded to pixels; at density 2 the track
		// is 160×80 px.
		final int bmHeight = (int) (40 * density + .5f);
		final int bmWidth = (int) (80 * density + .5f);
		onBitmap = Bitmap.createScaledBitmap(onBitmap, bmWidth, bmHeight, true);
		
		offBitmap = BitmapFactory.decodeResource(getResources(), offBitmapId);
		offBitmap = Bitmap.createScaledBitmap(offBitmap, bmWidth, bmHeight, true);

		thumbBitmap = BitmapFactory.decodeResource(getResources(), thumbResId);
		thumbBitmap = Bitmap.createScaledBitmap(thumbBitmap, bmHeight, bmHeight, true);
		
		// Thumb slot at the right end, used when on; with a 160 px track and an 80 px thumb its
		// left edge is at 80.
		onRect = new Rect( offBitmap.getWidth() - thumbBitmap.getWidth(), 0, offBitmap.getWidth(), thumbBitmap.getHeight());
		offRect = new Rect(0, 0, thumbBitmap.getWidth(), thumbBitmap.getHeight());
	}
	
	/**
	 * 设置状态
	 */
	public void setSwitchState(boolean b){
		switchOn =b;
		invalidate();
	}
	
	public boolean getSwitchState(){
		return switchOn;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Matrix matrix = new Matrix();
		Paint paint = new Paint();
		
		if (switchOn) {
			thumbX = onRect.left;
			canvas.drawBitmap(onBitmap, matrix, paint);
		} else {
			thumbX = offRect.left;
			canvas.drawBitmap(offBitmap, matrix, paint);
		}
		
		if (dragging) {
			if (currentX > onBitmap.getWidth()) {
				thumbX = onBitmap.getWidth() - thumbBitmap.getWidth();
			} else {
				// Centres the thumb under the finger; a finger at 100 with an 80 px thumb gives
				// 60, before the clamp below.
				thumbX = currentX - thumbBitmap.getWidth() / 2;
			}

		} else {
			if (switchOn) {
				thumbX = onRect.left;
			} else {
				thumbX = offRect.left;
			}
		}

		// Keeps the thumb inside the track, between 0 and track width minus thumb width.
		if (thumbX < 0) {
			thumbX = 0;
		} else if (thumbX > onBitmap.getWidth() - thumbBitmap.getWidth()){
			thumbX = onBitmap.getWidth() - thumbBitmap.getWidth();
		}

		canvas.drawBitmap(thumbBitmap, thumbX, 0, paint);
		
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the parent's specs and always takes the track size.
		setMeasuredDimension(onBitmap.getWidth(), onBitmap.getHeight());
	}
	
	
	public void setSwitchListener(SwitchListener listener){
		this.listener = listener;
		hasListener = true;
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		switch(event.getAction()){
		
		case MotionEvent.ACTION_DOWN:
			if (event.getX() > onBitmap.getWidth() || event.getY() > onBitmap.getHeight()) {
				// Returns false for a press outside the track, so no drag starts.
				return false;
			}
			dragging = true;
			downX = event.getX();
			currentX = event.getX();
			break;
			
		case MotionEvent.ACTION_MOVE:

			currentX = event.getX();
			
			break;
			
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
			
		case MotionEvent.ACTION_UP:
			dragging = false;
			boolean currentState = switchOn;
			// A release at or past the midpoint turns the switch on: with a 160 px track, x 80
			// gives on and x 79 gives off, so a tap acts like a drag.
			if (event.getX() >= (onBitmap.getWidth()/2)) {
	            switchOn = true;
	          } else {
	            switchOn = false;
	          }
	          
			// Fires only when the state really changed; setSwitchState never calls the listener.
			if(hasListener && (currentState != switchOn)){
				listener.onSwitchChanged(switchOn);
			}
			break;
			
		}
		invalidate();
		return true;
	}
	
}
