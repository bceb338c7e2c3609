/*
 * Callback that takes a single int identifying the view that the change refers to.
 */
package com.ralvevo.jalsalia.view;

public interface OnViewChangeListener {
	
	public void OnViewChange(int view);

}
