package com.prisavia.jalsalia.ui.widget.showcase.shape;

import android.graphics.Canvas;

import com.prisavia.jalsalia.ui.widget.showcase.target.ITarget;

/**
 * Shape IShape is used to focus on a specific area of the show case view
 * 
 */
public interface IShape {
	/**
	 * Draw the shape with help from the target
	 * 
	 * @param canvas
	 *            Canvas being drawn on
	 * @param target
	 *            Target being focused on
	 */
	public void draw(Canvas canvas, ITarget target);

	/**
	 * Get the width of the shape
	 * 
	 * @return width of the shape
	 */
	public int getWidth();

	/**
	 * Get the height of the shape
	 * 
	 * @return height of the shape
	 */
	public int getHeight();
}
