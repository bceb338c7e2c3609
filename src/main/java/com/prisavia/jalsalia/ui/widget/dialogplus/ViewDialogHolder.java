/*
 * getView builds a new vertical LinearLayout on each call, stacks header, content and footer in
 * it, and moves the content view out of any earlier parent. Header, footer, key listener and
 * background colour are stored when set and applied when getView runs. Only setBackgroundColor
 * also reaches a layout that is already built.
 */
package com.prisavia.jalsalia.ui.widget.dialogplus;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A DialogPlus content that is one given view, with an optional header above and footer below.
 */
public class ViewDialogHolder implements DialogHolder {

    private final View mContentView;
    private LinearLayout mLayout;
    private View mHeader;
    private View mFooter;
    private View.OnKeyListener mOnKeyListener;
    private int mBackgroundColor = -1;
    /**
     * A flag kept apart from the colour, because any int, -1 included, is a valid colour.
     */
    private boolean mHasBackgroundColor;

    public ViewDialogHolder(View contentView) {
        mContentView = contentView;
    }

    @Override
    public void setOnKeyListener(View.OnKeyListener onKeyListener) {
        mOnKeyListener = onKeyListener;
    }

    @Override
    public View getInflatedView() {
        return mContentView;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        mLayout = new LinearLayout(inflater.getContext());
        mLayout.setOrientation(LinearLayout.VERTICAL);
        if (mHasBackgroundColor) {
            mLayout.setBackgroundColor(mBackgroundColor);
        }
        if (mHeader != null) {
            mLayout.addView(mHeader);
        }
        // A view can have only one parent, so it is detached from an earlier layout first;
        // otherwise building the view a second time would throw.
        if (mContentView.getParent() != null) {
            ((ViewGroup) mContentView.getParent()).removeView(mContentView);
        }
        mLayout.addView(mContentView);
        if (mFooter != null) {
            mLayout.addView(mFooter);
        }
        // Focusable in touch mode so the layout can take focus and receive the key events meant
        // for the key listener.
        mLayout.setFocusableInTouchMode(true);
        mLayout.setOnKeyListener(mOnKeyListener);
        return mLayout;
    }

    @Override
    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
        mHasBackgroundColor = true;
        if (mLayout != null) {
            mLayout.setBackgroundColor(color);
        }
    }

    @Override
    public void addHeader(View header) {
        mHeader = header;
    }

    @Override
    public void addFooter(View footer) {
        mFooter = footer;
    }

    @Override
    public View getHeader() {
        return mHeader;
    }

    @Override
    public View getFooter() {
        return mFooter;
    }
}
