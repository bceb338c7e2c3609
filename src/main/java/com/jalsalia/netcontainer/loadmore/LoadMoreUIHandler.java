package com.jalsalia.netcontainer.loadmore;

/**
 * Shows the state of a LoadMoreContainer's loading (usually its footer view).
 */
public interface LoadMoreUIHandler {

	void onLoading(LoadMoreContainer container);

	void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore);

	void onWaitToLoadMore(LoadMoreContainer container);

	void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage);
}
