/*
 * Vertical scroll contract: set and read the y offset, register callbacks and a touch-interception
 * parent.
 */
package com.jalsalia.vshhc.base.widget.pulltozoom.strip;

import android.view.ViewGroup;

public interface Scrollable {

    public void scrollVerticallyTo(int y);

    public int getCurrentScrollY();

    public void setScrollViewCallbacks(ObservableScrollViewCallbacks listener);

    public void setTouchInterceptionViewGroup(ViewGroup viewGroup);
}
