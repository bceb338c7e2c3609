package com.prisavia.jalsalia.ui.widget.showcase.target;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * The Target is used for referencing a position on the view
 * 
 */
public interface ITarget {
	/**
	 * Get the point that defines the target
	 * 
	 * @return Point
	 */
	public Point getPoint();

	/**
	 * Get the bounds of the target.
	 * 
	 * @return Bounds for the target
	 */
	public Rect getBounds();
}
