/*
 * Swaps views in and out of one slot in the data view's parent. The first showLayout records the
 * parent, the data view's index and its layout params. Each call then removes whatever sits at
 * that index and adds the new view there with the same params, unless that view is already in
 * place.
 */
package com.jalsalia.netcontainer.vary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 替换模式: a state's view takes the data view's place in its parent (same index and layout
 * params); restoreView puts the data view back.
 */
public class VaryReplaceImp implements VaryImp {

    private final View view;
    private ViewGroup parentView;
    private int viewIndex;
    private ViewGroup.LayoutParams params;
    private View currentView;

    public VaryReplaceImp(View view) {
        this.view = view;
    }

    private void init() {
        params = view.getLayoutParams();
        if (view.getParent() != null) {
            parentView = (ViewGroup) view.getParent();
        } else {
            // Without a parent, the content view found from the view's root is used.
            parentView = (ViewGroup) view.getRootView().findViewById(android.R.id.content);
        }
        int count = parentView.getChildCount();
        // If the view is not among the parent's children, viewIndex stays 0.
        for (int index = 0; index < count; index++) {
            if (view == parentView.getChildAt(index)) {
                viewIndex = index;
                break;
            }
        }
        currentView = view;
    }

    @Override
    public View getCurrentLayout() {
        return currentView;
    }

    @Override
    public void restoreView() {
        showLayout(view);
    }

    @Override
    public void showLayout(View view) {
        if (parentView == null) {
            init();
        }
        // currentView is updated even when the view is already in place, so getCurrentLayout
        // reports the last request.
        this.currentView = view;
        // the data view or a state view, in the data view's place
        if (parentView.getChildAt(viewIndex) != view) {
            // A view still attached elsewhere must be detached first, because addView throws for a
            // child that already has a parent.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            parentView.removeViewAt(viewIndex);
            parentView.addView(view, viewIndex, params);
        }
    }

    @Override
    public void showLayout(int layoutId) {
        showLayout(inflate(layoutId));
    }

    @Override
    public View inflate(int layoutId) {
        // A null root gives the inflated view no params of its own; the data view's stored params
        // are applied when it is added.
        return LayoutInflater.from(view.getContext()).inflate(layoutId, null, false);
    }

    @Override
    public Context getContext() {
        return view.getContext();
    }

    @Override
    public View getView() {
        return view;
    }
}
