/*
 * Single-method callback interface; implementers receive a View to update.
 */
package com.ralvevo.jalsalia.view.interfaces;

import android.view.View;

/**
 * dialog回调接口
 */
public interface DialogLisetener {
	  public void updateView(View position);
	}
