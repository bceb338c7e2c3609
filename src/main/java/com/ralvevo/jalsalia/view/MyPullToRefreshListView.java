/*
 * A ListView subclass that only passes each constructor's arguments to ListView, so it can be
 * built in code or inflated from XML through the two-argument constructor.
 */
package com.ralvevo.jalsalia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可下拉刷新的列表（OnPullRefreshListener 回调的来源）。
 */
public class MyPullToRefreshListView extends ListView {

	public MyPullToRefreshListView(Context context) {
		super(context);
	}

	public MyPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
