package com.prisavia.jalsalia.ui.presenter;

/**
 * 基于mvp商品列表P层接口
 */
public interface ProductListPresenter {
    /**
     * 初次选中页面并加载数据，返回值表示是否需要加载,内部会根据条件自动判断
     */
    public boolean loadSelected();

    /**
     * 刷新加载入口
     */
    public void loadRefresh();

    /**
     * 加载更多数据的入口
     */
    public void loadMore();

    /**
     * 清除无用的资源
     */
    public void clear();
}
