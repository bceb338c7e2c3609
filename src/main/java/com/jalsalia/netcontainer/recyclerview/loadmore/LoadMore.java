/*
 * Extends Stateable with a listener whose onLoadMore is marked to run on the UI thread.
 */
package com.jalsalia.netcontainer.recyclerview.loadmore;

import android.support.annotation.UiThread;

import com.jalsalia.netcontainer.Stateable;

public interface LoadMore extends Stateable {

    void setLoadMoreListener(OnLoadMoreListener listener);

    interface OnLoadMoreListener {
        @UiThread
        void onLoadMore();
    }
}
