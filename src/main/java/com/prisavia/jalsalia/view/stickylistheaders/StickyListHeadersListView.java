/*
 * Wraps an XListView in a FrameLayout and feeds it a StickyListHeadersAdapter through the inner
 * SectionAdapter. SectionAdapter puts a header view above each row whose header id differs from
 * the previous row's. On every scroll, updateStickyHeader asks the adapter for the header of the
 * first visible data row. It lays that header over the list as a later child of the frame, and
 * rebuilds it only when the header id changes. reset, which setAdapter also calls, removes the
 * pinned header and clears the list's padding.
 */
package com.prisavia.jalsalia.view.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.prisavia.jalsalia.view.XListView;

/**
 * An XListView whose rows are grouped under headers: a row that starts a group is drawn below its
 * group's header, and the header of the group at the top stays pinned over the list while it
 * scrolls (setAreHeadersSticky).
 */
public class StickyListHeadersListView extends FrameLayout {

	private final XListView mList;
	private StickyListHeadersAdapter mAdapter;
	private SectionAdapter mSectionAdapter;
	private View mStickyHeader;
	/**
	 * reset puts this back, so the next scroll asks the adapter for a header again.
	 */
	private long mStickyHeaderId = Long.MIN_VALUE;
	private boolean mAreHeadersSticky = true;
	private boolean mDrawingListUnderStickyHeader = true;

	public StickyListHeadersListView(Context context) {
		this(context, null);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mList = new XListView(context);
		addView(mList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				updateStickyHeader(firstVisibleItem);
			}
		});
	}

	public XListView getWrappedList() {
		return mList;
	}

	public void setAdapter(StickyListHeadersAdapter adapter) {
		if (mSectionAdapter != null) {
			// The old observer is removed, so the previous adapter stops notifying a wrapper that
			// is no longer shown.
			mSectionAdapter.mDelegate.unregisterDataSetObserver(mSectionAdapter.mObserver);
		}
		mAdapter = adapter;
		reset();
		// A null adapter empties the list.
		mSectionAdapter = adapter == null ? null : new SectionAdapter(adapter);
		mList.setAdapter(mSectionAdapter);
	}

	public void setSelection(int position) {
		mList.setSelection(position);
	}

	public void addHeaderView(View v) {
		mList.addHeaderView(v);
	}

	public void addFooterView(View v) {
		mList.addFooterView(v);
	}

	public void setAreHeadersSticky(boolean areHeadersSticky) {
		mAreHeadersSticky = areHeadersSticky;
		if (!areHeadersSticky) {
			reset();
		}
	}

	public void setDrawingListUnderStickyHeader(boolean drawingListUnderStickyHeader) {
		mDrawingListUnderStickyHeader = drawingListUnderStickyHeader;
	}

	/** Drops the pinned header; the next scroll draws it again. */
	public void reset() {
		if (mStickyHeader != null) {
			removeView(mStickyHeader);
			mStickyHeader = null;
		}
		mStickyHeaderId = Long.MIN_VALUE;
		mList.setPadding(0, 0, 0, 0);
	}

	private void updateStickyHeader(int firstVisibleItem) {
		// The XListView's own header views come before the data rows. With one header view, a
		// first visible item of 3 is data row 2.
		int position = firstVisibleItem - mList.getHeaderViewsCount();
		// Out of range, for instance while a list header view is at the top, the pinned header is
		// hidden but kept for reuse.
		if (!mAreHeadersSticky || mAdapter == null || position < 0 || position >= mAdapter.getCount()) {
			if (mStickyHeader != null) {
				mStickyHeader.setVisibility(View.GONE);
			}
			return;
		}
		long headerId = mAdapter.getHeaderId(position);
		if (mStickyHeader == null || headerId != mStickyHeaderId) {
			// The current pinned view is passed in for reuse; if the adapter returns that same
			// view, it stays attached and is only rebound.
			View header = mAdapter.getHeaderView(position, mStickyHeader, this);
			if (header != mStickyHeader) {
				if (mStickyHeader != null) {
					removeView(mStickyHeader);
				}
				mStickyHeader = header;
				// Added after the list, so it draws above it.
				addView(mStickyHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			mStickyHeaderId = headerId;
		}
		mStickyHeader.setVisibility(View.VISIBLE);
		if (!mDrawingListUnderStickyHeader) {
			// The top padding keeps rows from starting underneath the pinned header.
			mList.setPadding(0, mStickyHeader.getHeight(), 0, 0);
		}
	}

	/** Puts each group's header above the group's first row. */
	private class SectionAdapter extends BaseAdapter {
		private final StickyListHeadersAdapter mDelegate;
		private final DataSetObserver mObserver;

		SectionAdapter(StickyListHeadersAdapter delegate) {
			mDelegate = delegate;
			// Forwards the delegate's notifications, so the list refreshes when the host notifies
			// its own adapter.
			mObserver = new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			};
			mDelegate.registerDataSetObserver(mObserver);
		}

		@Override
		public int getCount() {
			return mDelegate.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mDelegate.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mDelegate.getItemId(position);
		}

		@Override
		public boolean isEnabled(int position) {
			return mDelegate.isEnabled(position);
		}

		@Override
		public int getViewTypeCount() {
			return mDelegate.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			return mDelegate.getItemViewType(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The tag holds [header view, row view] and they are handed back to the delegate as
			// convertViews; every convertView reaching here is a row built by this method.
			View[] parts = convertView == null ? new View[2] : (View[]) convertView.getTag();
			LinearLayout row = convertView == null ? new LinearLayout(getContext()) : (LinearLayout) convertView;
			row.setOrientation(LinearLayout.VERTICAL);
			// Children are cleared every time, because a recycled row may have carried a header
			// that this position doesn't need.
			row.removeAllViews();
			// With header ids [1, 1, 2], rows 0 and 2 get headers and row 1 does not.
			boolean startsGroup = position == 0 || mDelegate.getHeaderId(position) != mDelegate.getHeaderId(position - 1);
			if (startsGroup) {
				parts[0] = mDelegate.getHeaderView(position, parts[0], row);
				// addView throws if the child already has a parent, so a reused view is first
				// removed from its previous parent.
				detach(parts[0]);
				row.addView(parts[0]);
			}
			parts[1] = mDelegate.getView(position, parts[1], row);
			detach(parts[1]);
			row.addView(parts[1]);
			row.setTag(parts);
			return row;
		}

		private void detach(View v) {
			if (v.getParent() instanceof ViewGroup) {
				((ViewGroup) v.getParent()).removeView(v);
			}
		}
	}
}
