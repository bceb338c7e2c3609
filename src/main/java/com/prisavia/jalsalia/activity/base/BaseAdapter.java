package com.prisavia.jalsalia.activity.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * An adapter whose rows come from one layout (a new row's tag is the subclass's getViewHolder, if
 * any). Subclasses fill a row in bindItemView; hasCache tells
 * them the row was already filled for this position (then they may leave it). Unless built with
 * cacheViews false, each position keeps its own row; rebindView fills them all again.
 */
public abstract class BaseAdapter<T> extends ArrayAdapter<T> {

	protected int mSelectPositison = -1;
	private final LayoutInflater mInflater;
	private final int mLayoutId;
	private final boolean mCacheViews;
	private final SparseArray<View> mViews = new SparseArray<View>();
	private ViewGroup mParent;

	public BaseAdapter(Context context, int resource, List<T> objects) {
		this(context, resource, objects, true);
	}

	public BaseAdapter(Context context, int resource, List<T> objects, boolean cacheViews) {
		super(context, resource, objects);
		mInflater = LayoutInflater.from(context);
		mLayoutId = resource;
		mCacheViews = cacheViews;
	}

	protected abstract View bindItemView(View view, int position, int selected, boolean hasCache, T item);

	/**
	 * A new row: the layout inflated, with the subclass's view holder (getViewHolder) as its tag
	 * when it gives one.
	 */
	protected View createItemLayout(ViewGroup parent, int position, T item) {
		View view = mInflater.inflate(mLayoutId, parent, false);
		Object holder = getViewHolder(view, item);
		if (holder != null) {
			view.setTag(holder);
		}
		return view;
	}

	/** The holder of a new row's views, kept as its tag; null (the default) for none. */
	protected Object getViewHolder(View view, T item) {
		return null;
	}

	/** The list that the rows were last drawn for. */
	protected ViewGroup getParent() {
		return mParent;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		mParent = parent;
		T item = getItem(position);
		if (mCacheViews) {
			View cached = mViews.get(position);
			if (cached != null) {
				return bindItemView(cached, position, mSelectPositison, true, item);
			}
			View view = bindItemView(createItemLayout(parent, position, item), position, mSelectPositison, false, item);
			mViews.put(position, view);
			return view;
		}
		View view = convertView != null ? convertView : createItemLayout(parent, position, item);
		return bindItemView(view, position, mSelectPositison, false, item);
	}

	/** Fills every kept row again, e.g. after the selection changed. */
	public void rebindView() {
		for (int i = 0; i < mViews.size(); i++) {
			int position = mViews.keyAt(i);
			if (position < getCount()) {
				bindItemView(mViews.valueAt(i), position, mSelectPositison, false, getItem(position));
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetInvalidated() {
		mViews.clear();
		super.notifyDataSetInvalidated();
	}
}
