package com.ralvevo.jalsalia.view;

/** Told when the user pulls a PullToRefreshView down at its top. */
public interface OnHeaderRefreshListener {
	public void onHeaderRefresh(PullToRefreshView view);
}
