/*
 * Declares a show and hide pair for a view to implement.
 */
package com.prisavia.jalsalia.purchasenew.widget;

/**
 * view的基本接口
 *
 */
public interface ViewBaseAction {
	public void show();
	public void hide();
}
