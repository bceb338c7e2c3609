/*
 * Callback that receives the menuId of the menu entry that was tapped.
 */
package com.ralvevo.jalsalia.view.interfaces;

/**
 * 菜单点击事件回调
 */
public interface OnItemMenuClickListener {
	  public void menuOnItemClick(int menuId);
	}
