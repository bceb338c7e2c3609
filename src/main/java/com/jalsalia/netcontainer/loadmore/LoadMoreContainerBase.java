/*
 * Keeps the paging state of one AbsListView child and decides when to ask the LoadMoreHandler for
 * a page. onFinishInflate picks the first AbsListView child and installs a scroll listener. That
 * listener forwards every event to a user listener and calls onReachBottom when scrolling stops
 * with the end in view. tryToPerformLoadMore sets isLoading and calls the handler, and only
 * loadMoreFinish or loadMoreError clears it, so no second request starts while one is pending.
 * Subclasses decide how the footer view is attached.
 */
package com.jalsalia.netcontainer.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * A layout around one list (its first AbsListView child) that asks for the next page when the
 * list is scrolled to its last row. A first page is asked for when the handler is set, if
 * setShowLoadingForFirstPage was called with true. Without auto loading, or after an error, a tap
 * on the footer asks.
 */
public abstract class LoadMoreContainerBase extends LinearLayout implements LoadMoreContainer {

	private AbsListView.OnScrollListener userScrollListener;
	/**
	 * True from a request until loadMoreFinish or loadMoreError; while true, no further request
	 * starts.
	 */
	private boolean isLoading;
	private boolean hasMore = true;
	private boolean autoLoadMore = true;
	/**
	 * Set by loadMoreError; while set, reaching the bottom does nothing until a footer tap or
	 * loadMoreFinish clears it.
	 */
	private boolean loadError;
	/**
	 * The last emptyResult; an empty list may be asked again even when hasMore is false.
	 */
	private boolean listEmpty;
	private boolean showLoadingForFirstPage;
	private View footerView;
	private LoadMoreUIHandler uiHandler;
	private LoadMoreHandler loadMoreHandler;
	private AbsListView listView;

	public LoadMoreContainerBase(Context context) {
		super(context);
	}

	public LoadMoreContainerBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AbsListView) {
				listView = (AbsListView) getChildAt(i);
				break;
			}
		}
		// A layout without an AbsListView child gets no scroll listener and no footer.
		if (listView != null) {
			init();
		}
	}

	/** The list this container pages. */
	public AbsListView getListView() {
		return listView;
	}

	private void init() {
		// A footer set before inflation is added here; after that, setLoadMoreView adds footers
		// directly.
		if (footerView != null) {
			addFooterView(footerView);
		}
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			private boolean lastItemVisible;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (userScrollListener != null) {
					userScrollListener.onScrollStateChanged(view, scrollState);
				}
				// Loading waits for the scroll to settle rather than firing on every onScroll
				// call.
				if (scrollState == SCROLL_STATE_IDLE && lastItemVisible) {
					onReachBottom();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (userScrollListener != null) {
					userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
				// The end counts as visible one row early. With 20 rows and first 12, count 7
				// (rows 12 to 18 shown), 19 >= 19 gives true.
				lastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
			}
		});
	}

	/** The list's own scroll listener; the container passes every scroll on to it. */
	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		this.userScrollListener = listener;
	}

	private void onReachBottom() {
		if (loadError) {
			return;
		}
		if (autoLoadMore) {
			tryToPerformLoadMore();
		} else if (hasMore && uiHandler != null) {
			uiHandler.onWaitToLoadMore(this);
		}
	}

	private void tryToPerformLoadMore() {
		// Nothing starts while loading, without a handler, or when no pages are left, unless the
		// last result was empty. For example, after loadMoreFinish(true, false) a footer tap still
		// asks again.
		if (isLoading || (!hasMore && !listEmpty) || loadMoreHandler == null) {
			return;
		}
		isLoading = true;
		// onLoading is skipped only when the last result was empty and showLoadingForFirstPage is
		// false. Before any result, listEmpty is false, so the first load shows it.
		if (uiHandler != null && (!listEmpty || showLoadingForFirstPage)) {
			uiHandler.onLoading(this);
		}
		loadMoreHandler.onLoadMore(this);
	}

	@Override
	public void setShowLoadingForFirstPage(boolean showLoading) {
		this.showLoadingForFirstPage = showLoading;
	}

	@Override
	public void setAutoLoadMore(boolean autoLoadMore) {
		this.autoLoadMore = autoLoadMore;
	}

	@Override
	public void setLoadMoreView(View view) {
		if (view == null) {
			return;
		}
		if (listView != null && footerView != null) {
			// The old footer is removed first, so only one footer of this container stays on the
			// list.
			removeFooterView(footerView);
		}
		footerView = view;
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap clears the error flag and asks at once, whatever autoLoadMore is.
				loadError = false;
				tryToPerformLoadMore();
			}
		});
		if (listView != null) {
			addFooterView(view);
		}
	}

	@Override
	public void setLoadMoreUIHandler(LoadMoreUIHandler handler) {
		this.uiHandler = handler;
	}

	@Override
	public void setLoadMoreHandler(LoadMoreHandler handler) {
		this.loadMoreHandler = handler;
		// The first page is asked for here only if setShowLoadingForFirstPage(true) came before
		// this call; otherwise loading begins at the first scroll to the bottom.
		if (showLoadingForFirstPage) {
			tryToPerformLoadMore();
		}
	}

	@Override
	public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
		// A successful page clears an earlier error, so scrolling to the bottom loads again.
		this.loadError = false;
		this.listEmpty = emptyResult;
		this.isLoading = false;
		this.hasMore = hasMore;
		if (uiHandler != null) {
			uiHandler.onLoadFinish(this, emptyResult, hasMore);
		}
	}

	@Override
	public void loadMoreError(int errorCode, String errorMessage) {
		this.isLoading = false;
		this.loadError = true;
		if (uiHandler != null) {
			uiHandler.onLoadError(this, errorCode, errorMessage);
		}
	}

	protected abstract void addFooterView(View view);

	protected abstract void removeFooterView(View view);
}
