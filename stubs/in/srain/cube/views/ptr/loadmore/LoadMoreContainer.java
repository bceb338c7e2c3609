// Stand-in for the load-more part of this fork of ultra-ptr (in.srain.cube.views.ptr.loadmore), which no registry serves: what a list with a load-more footer offers.
package in.srain.cube.views.ptr.loadmore;

import android.view.View;

public interface LoadMoreContainer {
    void setAutoLoadMore(boolean autoLoadMore);

    void setLoadMoreView(View view);

    void setLoadMoreUIHandler(LoadMoreUIHandler handler);

    void setLoadMoreHandler(LoadMoreHandler handler);

    void setShowLoadingForFirstPage(boolean showLoading);

    /** emptyResult: the first page had nothing; hasMore: another page may follow. */
    void loadMoreFinish(boolean emptyResult, boolean hasMore);

    void loadMoreError(int errorCode, String errorMessage);
}
