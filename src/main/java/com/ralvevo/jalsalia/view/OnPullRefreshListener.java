/*
 * A single callback carrying the list view and an int direction.
 */
package com.ralvevo.jalsalia.view;

/**
 * 下拉/上拉刷新的回调：direction 为拉动的方向。
 */
public interface OnPullRefreshListener {
	public void onRefresh(MyPullToRefreshListView listView, int direction);
}
