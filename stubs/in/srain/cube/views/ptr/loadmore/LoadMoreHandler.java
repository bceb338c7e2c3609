// Stand-in for the load-more part of this fork of ultra-ptr (in.srain.cube.views.ptr.loadmore), which no registry serves: asked for the next page.
package in.srain.cube.views.ptr.loadmore;

public interface LoadMoreHandler {
    void onLoadMore(LoadMoreContainer loadMoreContainer);
}
