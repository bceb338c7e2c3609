package com.ralvevo.jalsalia.view;

/** Told when the user pulls a PullToRefreshView up at its bottom (load more). */
public interface OnFooterRefreshListener {
	public void onFooterRefresh(PullToRefreshView view);
}
