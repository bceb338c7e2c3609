/*
 * Callback that receives an item View through onFinish.
 */
package com.prisavia.jalsalia.view.interfaces;

import android.view.View;

public interface OnFinishLayout {
	
	public void onFinish(View item);
}
