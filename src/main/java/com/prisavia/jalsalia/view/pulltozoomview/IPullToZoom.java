/*
 * Contract for a pull-to-zoom container around a scrolling view of type T. It exposes the
 * scrolling root view, a locked header view and a zoom view scaled while pulling, along with zoom,
 * header-hiding and parallax flags read from styled attributes.
 */
package com.prisavia.jalsalia.view.pulltozoomview;

import android.content.res.TypedArray;
import android.view.View;

public interface IPullToZoom<T extends View> {

	/**
	 * 是否允许下拉放大
	 */
	public boolean isPullToZoomEnabled();

	/**
	 * 获取顶部不滚动且锁定的View对象
	 */
	public View getHeaderView();

	/**
	 * 是否折叠正常View。true，则会动态折叠；false则不折叠
	 */
	public boolean isHideHeader();

	/**
	 * 获取跟随滚动的View
	 */
	public T getPullRootView();

	/**
	 * 获取顶部不滚动的View对象，按照比例放大
	 */
	public View getZoomView();

	/**
	 * 是否是已放大状态
	 */
	public boolean isZooming();

	/**
	 * 重写此函数，设置顶部不滚动和不滚动头部的视差滚动开关
	 * 
	 * @param typedArray
	 */
	public void handleStyledAttributes(TypedArray typedArray);

	/**
	 * 是否顶部不滚动，顶部那个View
	 */
	public boolean isParallax();

}
