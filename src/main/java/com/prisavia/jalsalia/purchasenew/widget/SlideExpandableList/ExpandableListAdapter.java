/*
 * Hands counts, items, ids and view types to the wrapped adapter. In getView it shows or hides
 * each row's expandable view from openItems, which is keyed by position. The toggle's click
 * rewrites openItems and calls notifyDataSetChanged, so the list binds again and every visible row
 * picks up the new state.
 */
package com.prisavia.jalsalia.purchasenew.widget.SlideExpandableList;

import android.database.DataSetObserver;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

/**
 * Wraps a list adapter so that each row has a part that opens and closes: tapping the row's
 * toggle area (or its toggle image) shows or hides the row's expandable view. Only one row is
 * open at a time.
 */
public class ExpandableListAdapter extends BaseAdapter {

	private final ListAdapter wrapped;
	private final int toggleButtonId;
	private final int expandableViewId;
	private final int toggleImageId;
	/**
	 * Positions of open rows, with at most one entry set to true.
	 */
	private final SparseBooleanArray openItems = new SparseBooleanArray();

	public ExpandableListAdapter(ListAdapter wrapped, int toggleButtonId, int expandableViewId, int toggleImageId) {
		this.wrapped = wrapped;
		this.toggleButtonId = toggleButtonId;
		this.expandableViewId = expandableViewId;
		this.toggleImageId = toggleImageId;
		// Passes on the wrapped adapter's changes so the list refreshes when the data changes.
		wrapped.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				// On invalidation the stored positions may no longer name the same rows, so all
				// rows close.
				openItems.clear();
				notifyDataSetInvalidated();
			}
		});
	}

	@Override
	public int getCount() {
		return wrapped.getCount();
	}

	@Override
	public Object getItem(int position) {
		return wrapped.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return wrapped.getItemId(position);
	}

	@Override
	public int getViewTypeCount() {
		return wrapped.getViewTypeCount();
	}

	@Override
	public int getItemViewType(int position) {
		return wrapped.getItemViewType(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = wrapped.getView(position, convertView, parent);
		final View expandable = view.findViewById(expandableViewId);
		final View toggleImage = view.findViewById(toggleImageId);
		View toggle = view.findViewById(toggleButtonId);
		// A position with no entry reads false, so rows start closed.
		boolean open = openItems.get(position);
		if (expandable != null) {
			expandable.setVisibility(open ? View.VISIBLE : View.GONE);
		}
		if (toggleImage != null) {
			toggleImage.setSelected(open);
		}
		if (toggle != null) {
			// The listener is set again on each bind because a recycled row may now show a
			// different position.
			toggle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean nowOpen = !openItems.get(position);
					// Clearing before setting keeps one row open at most: with row 2 open, a tap
					// on row 5 leaves only row 5 open, and a second tap on row 5 closes it.
					openItems.clear();
					if (nowOpen) {
						openItems.put(position, true);
					}
					notifyDataSetChanged();
				}
			});
		}
		return view;
	}
}
