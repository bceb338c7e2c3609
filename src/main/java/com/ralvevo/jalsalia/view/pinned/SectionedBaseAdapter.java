package com.ralvevo.jalsalia.view.pinned;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A list adapter made of sections: each section is its header row followed by its item rows.
 * Subclasses give the sections, their items and the views of both.
 */
public abstract class SectionedBaseAdapter extends BaseAdapter implements
		PinnedHeaderListView.PinnedSectionedHeaderAdapter {

	private static final int HEADER_VIEW_TYPE = 0;
	private static final int ITEM_VIEW_TYPE = 1;

	public abstract int getSectionCount();

	public abstract int getCountForSection(int section);

	public abstract Object getItem(int section, int position);

	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

	@Override
	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

	@Override
	public int getSectionHeaderViewType(int section) {
		return HEADER_VIEW_TYPE;
	}

	@Override
	public final int getCount() {
		int count = 0;
		for (int s = 0; s < getSectionCount(); s++) {
			count += getCountForSection(s) + 1;
		}
		return count;
	}

	/** {section, position in section} of a list position; position -1 is the section's header. */
	private int[] locate(int position) {
		int start = 0;
		for (int s = 0; s < getSectionCount(); s++) {
			int size = getCountForSection(s) + 1;
			if (position < start + size) {
				return new int[] { s, position - start - 1 };
			}
			start += size;
		}
		return new int[] { Math.max(0, getSectionCount() - 1), -1 };
	}

	@Override
	public boolean isSectionHeader(int position) {
		return locate(position)[1] < 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		return locate(position)[0];
	}

	/** The position of a row inside its section (-1 for the header row). */
	public int getPositionInSectionForPosition(int position) {
		return locate(position)[1];
	}

	@Override
	public final Object getItem(int position) {
		int[] at = locate(position);
		return at[1] < 0 ? null : getItem(at[0], at[1]);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return isSectionHeader(position) ? HEADER_VIEW_TYPE : ITEM_VIEW_TYPE;
	}

	@Override
	public boolean isEnabled(int position) {
		return !isSectionHeader(position);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		int[] at = locate(position);
		if (at[1] < 0) {
			return getSectionHeaderView(at[0], convertView, parent);
		}
		return getItemView(at[0], at[1], convertView, parent);
	}
}
