package com.jalsalia.netcontainer.loadmore;

/**
 * Loads the next page of a LoadMoreContainer and reports back through loadMoreFinish or
 * loadMoreError.
 */
public interface LoadMoreHandler {

	void onLoadMore(LoadMoreContainer loadMoreContainer);
}
