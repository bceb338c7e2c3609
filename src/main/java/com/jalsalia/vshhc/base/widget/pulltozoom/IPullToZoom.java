/*
 * Contract for a pull-to-zoom container over a root view of type T: its header, zoom view, mode
 * flags and styled attributes.
 */
package com.jalsalia.vshhc.base.widget.pulltozoom;

import android.content.res.TypedArray;
import android.view.View;

public interface IPullToZoom<T extends View> {
    public View getHeaderView();

    public T getPullRootView();

    public View getZoomView();

    public boolean isParallax();

    public boolean isHideHeader();

    public boolean isPullToZoomEnabled();

    public boolean isZooming();

    public void handleStyledAttributes(TypedArray a);
}
