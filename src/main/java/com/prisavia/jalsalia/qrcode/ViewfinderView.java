/*
 * Draws the scan overlay from the square that CameraManager gives: four dimmed bands around it, a
 * green frame, and a horizontal line across its middle.
 */
package com.prisavia.jalsalia.qrcode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.prisavia.jalsalia.qrcode.camera.CameraManager;

/**
 * The scan overlay: the screen dimmed outside the scan square, the square's frame, and a line
 * that marks the scan.
 */
public class ViewfinderView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ViewfinderView(Context context) {
		super(context);
	}

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Before CameraManager is set up there is no square, so nothing is drawn.
		CameraManager manager = CameraManager.get();
		if (manager == null) {
			return;
		}
		Rect frame = manager.getFramingRect();
		int width = getWidth();
		int height = getHeight();
		paint.setStyle(Paint.Style.FILL);
		// The 0x60 alpha gives a translucent black over the preview.
		paint.setColor(0x60000000);
		// Top band across the full width, then left and right bands only between the square's top
		// and bottom, then the bottom band, so the square itself stays clear.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		paint.setColor(Color.GREEN);
		canvas.drawRect(frame, paint);
		// For a square from top 200 to 600 the line runs at y 400, 8 px in from each side.
		int middle = frame.top + frame.height() / 2;
		canvas.drawLine(frame.left + 8, middle, frame.right - 8, middle, paint);
	}

	/**
	 * Draws the overlay again (after a new scan starts).
	 */
	public void drawViewfinder() {
		invalidate();
	}
}
