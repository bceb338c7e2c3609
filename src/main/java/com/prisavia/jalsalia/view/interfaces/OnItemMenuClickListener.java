/*
 * Click callback for a menu item, identified only by its position.
 */
package com.prisavia.jalsalia.view.interfaces;

public interface OnItemMenuClickListener {
	public void menuOnItemClick(int position);
}
