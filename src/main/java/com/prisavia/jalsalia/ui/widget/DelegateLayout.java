/*
 * Vertical LinearLayout that answers canScrollVertically by asking one chosen child, so any parent
 * querying its scrollability sees that child's scroll position. The child id comes from the
 * DelegateLayout styleable attribute or from setDelegateViewId. The child is looked up in
 * onFinishInflate, after the children have been added.
 */
package com.prisavia.jalsalia.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.prisavia.jalsalia.R;

/**
 * 将纵向滚动判断委托给指定子View的布局
 */
public class DelegateLayout extends LinearLayout {

    View mDelegateView;

    int mId;

    public DelegateLayout(Context context) {
        this(context, null);
    }

    public DelegateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DelegateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public void init(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.DelegateLayout);
        // Index 0 is the first attribute of R.styleable.DelegateLayout; 0 is returned when the
        // attribute is absent.
        mId = a.getResourceId(0, 0);

        a.recycle();

        setOrientation(VERTICAL);
    }

    public void setDelegateViewId(int id) {
        mId = id;
        // Looks the view up at once, so this works after inflation, when onFinishInflate has
        // already run.
        mDelegateView = findViewById(id);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mDelegateView = findViewById(mId);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // The direction follows the View convention: negative asks about scrolling up, positive
        // about scrolling down.
        return ViewCompat.canScrollVertically(mDelegateView, direction);
    }
}
