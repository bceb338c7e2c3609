// Stand-in for the load-more part of this fork of ultra-ptr (in.srain.cube.views.ptr.loadmore), which no registry serves: a pull-to-refresh frame (ultra-ptr's
// PtrFrameLayout) around a ListView that shows a footer and asks for the next page when the list is
// scrolled to its end (or, without auto load, when the footer is tapped).
package in.srain.cube.views.ptr.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class LoadMoreListViewContainer extends PtrFrameLayout implements LoadMoreContainer {
    private ListView listView;
    private View footer;
    private LoadMoreUIHandler uiHandler;
    private LoadMoreHandler loadMoreHandler;
    private AbsListView.OnScrollListener scrollListener;
    private boolean autoLoadMore = true;
    private boolean showLoadingForFirstPage;
    private boolean loading;
    private boolean hasMore = true;
    private boolean firstPage = true;
    private boolean empty;

    public LoadMoreListViewContainer(Context context) {
        super(context);
    }

    public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreListViewContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount() && listView == null; i++) {
            if (getChildAt(i) instanceof ListView) {
                listView = (ListView) getChildAt(i);
            }
        }
        if (listView == null) {
            return;
        }
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (scrollListener != null) {
                    scrollListener.onScroll(view, first, visible, total);
                }
                if (total > 0 && first + visible >= total - 1) {
                    reachEnd();
                }
            }
        });
        if (footer != null) {
            listView.addFooterView(footer, null, false);
        }
    }

    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        scrollListener = l;
    }

    @Override
    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    @Override
    public void setLoadMoreView(View view) {
        if (listView != null && footer != null) {
            listView.removeFooterView(footer);
        }
        footer = view;
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!empty) {
                    tryLoadMore();
                }
            }
        });
        if (listView != null) {
            listView.addFooterView(footer, null, false);
        }
    }

    @Override
    public void setLoadMoreUIHandler(LoadMoreUIHandler handler) {
        uiHandler = handler;
    }

    @Override
    public void setLoadMoreHandler(LoadMoreHandler handler) {
        loadMoreHandler = handler;
    }

    @Override
    public void setShowLoadingForFirstPage(boolean showLoading) {
        showLoadingForFirstPage = showLoading;
        firstPage = true;
    }

    private void reachEnd() {
        if (!hasMore || empty) {
            return;
        }
        if (autoLoadMore) {
            tryLoadMore();
        } else if (uiHandler != null && !loading) {
            uiHandler.onWaitToLoadMore(this);
        }
    }

    private void tryLoadMore() {
        if (loading || loadMoreHandler == null) {
            return;
        }
        loading = true;
        if (uiHandler != null && (!firstPage || showLoadingForFirstPage)) {
            uiHandler.onLoading(this);
        }
        loadMoreHandler.onLoadMore(this);
    }

    @Override
    public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
        loading = false;
        firstPage = false;
        this.empty = emptyResult;
        this.hasMore = hasMore;
        if (uiHandler != null) {
            uiHandler.onLoadFinish(this, emptyResult, hasMore);
        }
    }

    @Override
    public void loadMoreError(int errorCode, String errorMessage) {
        loading = false;
        if (uiHandler != null) {
            uiHandler.onLoadError(this, errorCode, errorMessage);
        }
    }
}
