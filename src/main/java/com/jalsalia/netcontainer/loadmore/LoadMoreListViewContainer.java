/*
 * Attaches the load-more view as a ListView footer. When the child list is another AbsListView,
 * such as a GridView, both footer calls do nothing and no load-more view is shown.
 */
package com.jalsalia.netcontainer.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * A LoadMoreContainer around a ListView: the load-more view is the list's footer.
 */
public class LoadMoreListViewContainer extends LoadMoreContainerBase {

	public LoadMoreListViewContainer(Context context) {
		super(context);
	}

	public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void addFooterView(View view) {
		if (getListView() instanceof ListView) {
			((ListView) getListView()).addFooterView(view);
		}
	}

	@Override
	protected void removeFooterView(View view) {
		if (getListView() instanceof ListView) {
			((ListView) getListView()).removeFooterView(view);
		}
	}
}
