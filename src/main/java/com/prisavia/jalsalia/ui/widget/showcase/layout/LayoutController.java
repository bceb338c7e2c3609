/*
 * Places one guide view inside a ShowCaseView. addView adds it at full width and wires its tap,
 * and layout later sets its top margin from the target's bounds. addView has to run before layout,
 * because layout casts the params that addView set.
 */
package com.prisavia.jalsalia.ui.widget.showcase.layout;

import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import com.prisavia.jalsalia.ui.widget.showcase.ShowCaseView;
import com.prisavia.jalsalia.ui.widget.showcase.shape.IShape;
import com.prisavia.jalsalia.ui.widget.showcase.target.ITarget;

/**
 * Puts the guide view right under the target, or right over it when the target sits in the
 * lower half of the screen. A tap on the guide view tells the listener and hides the show case.
 */
public class LayoutController implements ILayoutController {

    private final View mGuideView;
    private final View.OnClickListener mListener;

    public LayoutController(View guideView, View.OnClickListener listener) {
        mGuideView = guideView;
        mListener = listener;
    }

    @Override
    public void layout(final ShowCaseView showCaseView, final ITarget target, IShape shape) {
        // Posted, so the bounds and the guide view's height are read on a later turn of the UI
        // thread, after show() has returned.
        showCaseView.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = target.getBounds();
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mGuideView.getLayoutParams();
                if (bounds.centerY() > showCaseView.getHeight() / 2) {
                    // On a 1920 px view, a target from 1500 to 1600 px has its centre below 960,
                    // so a 300 px guide gets a top margin of 1200. A guide taller than the space
                    // above the target is held at 0.
                    lp.topMargin = Math.max(0, bounds.top - mGuideView.getHeight());
                } else {
                    lp.topMargin = bounds.bottom;
                }
                mGuideView.setLayoutParams(lp);
            }
        });
    }

    @Override
    public void addView(final ShowCaseView showCaseView) {
        showCaseView.addView(mGuideView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        mGuideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick(v);
                }
                showCaseView.hide();
            }
        });
    }
}
