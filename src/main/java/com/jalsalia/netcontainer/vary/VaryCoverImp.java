/*
 * Shows a state view on top of the data view instead of in its place. On the first cover, a new
 * FrameLayout tagged with this object takes the data view's slot and params through the replace
 * logic, and the data view is moved into it. Later covers reuse that frame and swap only the top
 * view.
 */
package com.jalsalia.netcontainer.vary;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 覆盖模式: the data view stays in place, wrapped in a frame; a state's view is laid over it,
 * and restoreView takes the cover away.
 */
public class VaryCoverImp extends VaryReplaceImp {

    private View coverView;

    public VaryCoverImp(View view) {
        super(view);
    }

    @Override
    public void showLayout(View view) {
        View dataView = getView();
        // restoreView arrives here through the override: the cover is removed, but the frame stays
        // around the data view.
        if (view == dataView) {
            if (coverView != null && coverView.getParent() != null) {
                ((ViewGroup) coverView.getParent()).removeView(coverView);
            }
            coverView = null;
            return;
        }
        FrameLayout frame;
        // The tag tells this instance's frame apart from any other FrameLayout parent.
        if (dataView.getParent() instanceof FrameLayout && ((View) dataView.getParent()).getTag() == this) {
            frame = (FrameLayout) dataView.getParent();
        } else {
            frame = new FrameLayout(getContext());
            frame.setTag(this);
            frame.setLayoutParams(dataView.getLayoutParams());
            // This takes the data view out of its parent and puts the frame in its slot, so the
            // data view can then be added to the frame.
            super.showLayout(frame);
            frame.addView(dataView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (coverView != null) {
            frame.removeView(coverView);
        }
        coverView = view;
        frame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public View getCurrentLayout() {
        return coverView != null ? coverView : getView();
    }
}
