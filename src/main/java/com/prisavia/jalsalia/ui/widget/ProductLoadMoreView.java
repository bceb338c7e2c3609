/*
 * Load-more footer for product lists. For state 273 it shows the fixed text "-已显示全部商品-", removes
 * the text's click listener and hides the progress bar. Every other state is drawn by
 * DefaultLoadMoreView.
 */
package com.prisavia.jalsalia.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.jalsalia.netcontainer.recyclerview.loadmore.DefaultLoadMoreView;
import com.jalsalia.netcontainer.recyclerview.loadmore.LoadMoreAdapter;

/**
 * 商品列表加载更多
 */
public class ProductLoadMoreView extends DefaultLoadMoreView {
    public ProductLoadMoreView(Context context) {
        super(context);
    }

    public ProductLoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductLoadMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ProductLoadMoreView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setState(LoadMoreAdapter loadMoreAdapter, int state) {
        switch (state) {
            case 273:
                textView.setText("-已显示全部商品-");
                // Clearing the listener keeps taps on this final text from doing anything.
                textView.setOnClickListener(null);
                progressBar.setVisibility(GONE);
                break;
            default:
                super.setState(loadMoreAdapter, state);
                break;
        }
    }
}
