/*
 * Contract for a cart animation hosted by a View: the view hands it a layout view, starts it,
 * gives it coordinate offsets and asks it to draw on a Canvas.
 */
package com.prisavia.jalsalia.view.interfaces;

import android.graphics.Canvas;
import android.view.View;

/**
 * 抽象出对动画的调用，View 只要按照协议设置动画即可
 */
public interface CartAnimation {
	
	public void setAnimationLayout(View v);
	
	public void start();
	
	public boolean isDrawingAnimation(Canvas canvas);
	
	public void setCoordDelta(float l, float t, float r, float b);
	
	public void close();

    public void stopAllShow();
}
