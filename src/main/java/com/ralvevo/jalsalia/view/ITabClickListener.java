package com.ralvevo.jalsalia.view;

import android.view.View;

/**
 * Tab callbacks: selection by position, scroll offset, and end of scroll.
 */
public interface ITabClickListener {
	/**
	 * 切换到某个位置
	 * @param view
	 * @param position
	 */
	void onClick(View view,int position);
	/**
	 * 偏移一个值
	 * @param offset
	 */
	void scrollOffset(int offset);
	
	
	void scrollFinished(int position);
}
