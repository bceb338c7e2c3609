/*
 * Lets a child view report whether it is at its top or bottom.
 */
package com.prisavia.jalsalia.ui.widget.PullToNext;

public interface DragChildView {
	public boolean isTop();
	public boolean isBottom();
}
