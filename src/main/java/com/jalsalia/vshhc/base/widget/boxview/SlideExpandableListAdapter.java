/*
 * Finds the toggle button and the expandable area in each row by the two view ids passed in, so it
 * can wrap an adapter without subclassing it.
 */
package com.jalsalia.vshhc.base.widget.boxview;

import android.view.View;
import android.widget.ListAdapter;

/**
 * 按id在每行中找展开按钮和展开区域的AbstractSlideExpandableListAdapter.
 */
public class SlideExpandableListAdapter extends AbstractSlideExpandableListAdapter {

    private final int toggleButtonId;
    private final int expandableViewId;

    public SlideExpandableListAdapter(ListAdapter wrapped, int toggleButtonId, int expandableViewId) {
        super(wrapped);
        this.toggleButtonId = toggleButtonId;
        this.expandableViewId = expandableViewId;
    }

    @Override
    public View getExpandToggleButton(View parent) {
        // findViewById returns null when the row has no view with that id, and the base class then
        // adds no toggle for that row.
        return parent.findViewById(toggleButtonId);
    }

    @Override
    public View getExpandableView(View parent) {
        return parent.findViewById(expandableViewId);
    }
}
