/*
 * Lays out every adapter row side by side in a LinearLayout inside a HorizontalScrollView, with no
 * recycling. setAdapter hooks a data observer, so any change or invalidation of the adapter
 * rebuilds the whole row.
 */
package com.prisavia.jalsalia.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A row of adapter views that scrolls sideways. Every row of the adapter is drawn; it is meant
 * for short lists such as a size table.
 */
public class HorizontalListView extends HorizontalScrollView {

	private final LinearLayout mContainer;
	private ListAdapter mAdapter;
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}

		@Override
		public void onInvalidated() {
			fill();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		mContainer = new LinearLayout(context);
		mContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(mContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public ListAdapter getAdapter() {
		return mAdapter;
	}

	/**
	 * The old adapter's observer is dropped first so it can't rebuild this row after a swap; a
	 * null adapter leaves the row empty.
	 */
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		fill();
	}

	public void scrollTo(int x) {
		scrollTo(x, 0);
	}

	private void fill() {
		mContainer.removeAllViews();
		if (mAdapter == null) {
			return;
		}
		for (int i = 0; i < mAdapter.getCount(); i++) {
			// Passing null as convertView makes the adapter create each view anew, since the old
			// ones were just removed.
			mContainer.addView(mAdapter.getView(i, null, mContainer));
		}
	}
}
