/*
 * Marks progress steps in a panel of child views as reached. A step number is mapped to a child
 * index, and every child up to that index is lit: ImageViews switch to image level 1, nested
 * groups are lit in full through recursion, and other views are enabled. The panel must be given
 * through setProgressPanelView before setProgress has any effect.
 */
package com.synerel.sdk.cart.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class CustomProgressAdapter {
    protected ViewGroup progress_panel;

    public CustomProgressAdapter(Context context) {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    public void setProgressPanelView(ViewGroup content_view) {
        progress_panel = content_view;
    }

    public void setProgress(int index) {
        if (progress_panel != null) {
            ViewGroup group = progress_panel;
            int max_enable_index = computeIndex(index);
            setChildsStatus(group, max_enable_index);
        }
    }

    /**
     * Maps step n to the last child index 2n-2, so each step advances two children. Step 1 gives
     * 0, step 3 gives 4, and step 0 gives -2, which setChildsStatus rejects.
     */
    protected int computeIndex(int index) {
        return index * 2 - 2;
    }

    protected void setChildsStatus(ViewGroup group, int max_enable_index) {

        // An index past the last child, or below zero, changes nothing at all; the children that
        // do exist are not lit either.
        if (max_enable_index >= group.getChildCount()
                || max_enable_index < 0) {
            return;
        }

        for (int i = 0; i <= max_enable_index; i++) {
            View child = group.getChildAt(i);
            if (child instanceof ImageView) {
                ((ImageView) child).setImageLevel(1);
            } else if (child instanceof ViewGroup) {
                ViewGroup child_group = (ViewGroup) child;
                // A nested group is lit completely by passing its own last child index. An empty
                // group passes -1 and is left unchanged.
                setChildsStatus(child_group, child_group.getChildCount() - 1);
            } else {
                group.getChildAt(i).setEnabled(true);
            }
        }
    }

}
