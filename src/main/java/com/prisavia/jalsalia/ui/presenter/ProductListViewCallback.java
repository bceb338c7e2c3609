/*
 * Receives a product-list presenter's load lifecycle: onPreLoad starts each request, onLoadFinish
 * precedes its outcome, and refresh or load-more callbacks report empty, success or failure.
 */
package com.prisavia.jalsalia.ui.presenter;

/**
 * 基于mvp 商品列表V层接口
 */
public interface ProductListViewCallback {
    /**
     * 用于统一的显示对话框之类的功能
     */
    public void onPreLoad(int page);

    /**
     * 用于统一的关闭对话框之类的功能
     */
    public void onLoadFinish(int page);

    public void onLoadRefreshEmpty();

    public void onLoadRefreshSuccess();

    public void onLoadRefreshFailed(int errorCode, String message);

    public void onLoadMoreEmpty();

    public void onLoadMoreSuccess();

    public void onLoadMoreFailed(int errorCode, String message);
}
