/*
 * Lights up a step-progress panel for a return order. The caller hands over the panel with
 * setProgressPanelView. setProgress then turns a step number into a last child index and walks the
 * panel's children up to it, switching each one on. Nothing is ever switched off, so moving to a
 * lower step leaves higher steps lit.
 */
package com.synerel.sdk.returngoods.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * 退货单状态进度条适配器
 */
public class ReturnStatusProgressAdapter
{
    protected View progress_panel;

    public ReturnStatusProgressAdapter(Context context)
    {
        if (ClassVerifier.PREVENT_VERIFY)
        {
            System.out.println(HackLoger.class);
        }
    }

    public void setProgressPanelView(View view)
    {
        progress_panel = view;
    }

    public void setProgress(int progress)
    {
        // Does nothing until a panel view has been set.
        if (progress_panel != null)
        {
            View group = progress_panel;
            int max_enable_index = computeIndex(progress);
            setChildsStatus(group, max_enable_index);
        }
    }

    /**
     * Maps step n to child index 2n-2. Step 1 gives 0, step 2 gives 2 and step 3 gives 4, so steps
     * fall on even children with one child between each pair.
     */
    protected int computeIndex(int progress)
    {
        return 2 * progress - 2;
    }

    protected void setChildsStatus(View view, int index)
    {
        if (view instanceof ViewGroup)
        {
            ViewGroup group = (ViewGroup) view;
            // An index outside the children, such as -2 for progress 0, leaves the whole panel
            // unchanged.
            if (index >= group.getChildCount() || index < 0)
            {
                return;
            }
            View child;
            ViewGroup child_group;
            for (int i = 0; i <= index; i++)
            {
                child = group.getChildAt(i);
                // ImageView children are set to image level 1. Nested groups have every child
                // switched on recursively, and any other view is enabled.
                if (child instanceof ImageView)
                {
                    ((ImageView) child).setImageLevel(1);
                } else if (child instanceof ViewGroup)
                {
                    child_group = (ViewGroup) child;
                    setChildsStatus(child_group, child_group.getChildCount() - 1);
                } else
                {
                    group.getChildAt(i).setEnabled(true);
                }
            }
        }
    }
}
