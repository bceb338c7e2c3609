/*
 * Declares a pull-to-zoom widget whose root has type T, exposing its zoom, header and root views,
 * mode flags and an attribute reader.
 */
package com.prisavia.jalsalia.ui.widget.pulltozoomview;

import android.content.res.TypedArray;
import android.view.View;

public interface IPullToZoom<T extends View> {

	boolean isParallax();

	boolean isPullToZoomEnabled();

	boolean isHideHeader();

	boolean isZooming();

	View getZoomView();

	T getPullRootView();

	View getHeaderView();

	void handleStyledAttributes(TypedArray attributes);

}
