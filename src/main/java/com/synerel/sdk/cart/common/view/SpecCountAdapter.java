package com.synerel.sdk.cart.common.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

/**
 * <code>SpecCountAdapter</code> returns specified wrapped 'real' ListAdapter's
 * items. If the specified number is larger than the item count,
 * {@link #getCount()} returns the actual item count.
 */
public class SpecCountAdapter extends BaseAdapter {
    /**
     * The default is 0, so an adapter built with the no-arg constructor reports no items until a
     * count is set.
     */
    private int mSpecCount;
    private ListAdapter mWrappedAdaper;

    public SpecCountAdapter() {
        super();
    }

    /**
     * Create the specified count ListAdapter.
     *
     * @param adapter the target adapter, which will be wrapped to return the appropriate count's items.
     * @param count the maximum number of items to return
     */
    public SpecCountAdapter(ListAdapter adapter, int count) {
        mWrappedAdaper = adapter;
        mSpecCount = count;
    }

    /**
     * Observers are not notified here, so a list already showing this adapter is not refreshed.
     */
    public void setWrappedAdaper(ListAdapter adapter) {
        mWrappedAdaper = adapter;
    }

    public ListAdapter getWrappedAdaper() {
        return mWrappedAdaper;
    }

    public void setSpecCount(int count) {
        mSpecCount = count;
    }

    public int getSpecCount() {
        return mSpecCount;
    }

    @Override
    public int getCount() {
        // Example: with 5 wrapped items, a count of 3 gives 3 and a count of 8 gives 5. A negative
        // count or a null adapter gives 0.
        return mWrappedAdaper != null ? Math
                .max(0, Math.min(mWrappedAdaper.getCount(), mSpecCount)) : 0;
    }

    @Override
    public Object getItem(int position) {
        // Positions pass through unchanged, so only the wrapped adapter's first items are ever
        // exposed.
        return mWrappedAdaper == null ? null : mWrappedAdaper.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return mWrappedAdaper == null ? 0 : mWrappedAdaper.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return mWrappedAdaper == null ? null : mWrappedAdaper.getView(position, convertView,
                parent);
    }

    @Override
    public int getItemViewType(int position) {
        return mWrappedAdaper == null ? 0 : mWrappedAdaper.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return mWrappedAdaper == null ? 1 : mWrappedAdaper.getViewTypeCount();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Drop-down rows use the same view as normal rows.
        return getView(position, convertView, parent);
    }
}
