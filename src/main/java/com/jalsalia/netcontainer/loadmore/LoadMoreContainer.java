package com.jalsalia.netcontainer.loadmore;

import android.view.View;

/**
 * A list that loads its next page when scrolled to its end: it shows a footer view, tells a
 * LoadMoreHandler to load and a LoadMoreUIHandler what state the loading is in.
 */
public interface LoadMoreContainer {

	void setShowLoadingForFirstPage(boolean showLoading);

	void setAutoLoadMore(boolean autoLoadMore);

	void setLoadMoreView(View view);

	void setLoadMoreUIHandler(LoadMoreUIHandler handler);

	void setLoadMoreHandler(LoadMoreHandler handler);

	/** A page arrived: emptyResult when the whole list is empty, hasMore when pages are left. */
	void loadMoreFinish(boolean emptyResult, boolean hasMore);

	/** A page failed; a tap on the footer tries it again. */
	void loadMoreError(int errorCode, String errorMessage);
}
