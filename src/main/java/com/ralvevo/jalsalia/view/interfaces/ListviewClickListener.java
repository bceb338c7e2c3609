/*
 * Single-method callback interface that receives an int status from a list item's button.
 */
package com.ralvevo.jalsalia.view.interfaces;

/**
 * 列表点击事件回调
 */
public interface ListviewClickListener {
	  public void btnItemClick(int status);
	}
