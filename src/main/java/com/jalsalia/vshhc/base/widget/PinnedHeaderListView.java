/*
 * Adds nothing to its superclass; both constructors only pass their arguments to the matching
 * superclass constructors.
 */
package com.jalsalia.vshhc.base.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 顶部画一个吸顶标题的ListView，即com.prisavia.jalsalia.view.PinnedHeaderListView；标题的内容和位置由PinnedHeaderAdapter决定.
 */
public class PinnedHeaderListView extends com.prisavia.jalsalia.view.PinnedHeaderListView {

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
