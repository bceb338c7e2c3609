/*
 * An adapter that wraps another ListAdapter and adds one expandable area per row, opened and
 * closed by a toggle button in that row. Subclasses find the button and the area in each row view.
 * getView binds each row and restores its open or closed state from lastOpenPosition. Opening a
 * row first closes the one open before, so lastOpenPosition and lastOpen describe at most one row.
 * Counts, ids, types and enabled state all come from the wrapped adapter, and its change events
 * are passed on.
 */
package com.jalsalia.vshhc.base.widget.boxview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

/**
 * 包装一个ListAdapter：每行有一个展开按钮和一块可展开的区域，点按钮展开或收起该行；同一时间只展开一行.
 */
public abstract class AbstractSlideExpandableListAdapter extends BaseAdapter {

    /**
     * 某行展开或收起时的回调，itemView为展开区域.
     */
    public interface OnItemExpandCollapseListener {
        void onExpand(View itemView, int position);

        void onCollapse(View itemView, int position);
    }

    private final ListAdapter wrapped;
    /**
     * -1 means no row is open; otherwise it is the adapter position of the open row.
     */
    private int lastOpenPosition = -1;
    /**
     * The expandable view last bound to the open position; rows are recycled, so getView keeps it
     * pointing at the view that now shows that position.
     */
    private View lastOpen;
    private OnItemExpandCollapseListener expandCollapseListener;

    public AbstractSlideExpandableListAdapter(ListAdapter wrapped) {
        this.wrapped = wrapped;
        // Passing the wrapped adapter's events on lets the list rebind when the wrapped data
        // changes.
        wrapped.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    public void setItemExpandCollapseListener(OnItemExpandCollapseListener listener) {
        expandCollapseListener = listener;
    }

    /**
     * 行里的展开按钮.
     */
    public abstract View getExpandToggleButton(View parent);

    /**
     * 行里可展开的区域.
     */
    public abstract View getExpandableView(View parent);

    /**
     * 收起当前展开的行；有展开的行时返回true.
     */
    public boolean collapseLastOpen() {
        if (lastOpenPosition != -1) {
            int position = lastOpenPosition;
            // The position is cleared before the listener is told, so a listener that queries the
            // adapter sees the row as closed.
            lastOpenPosition = -1;
            if (lastOpen != null) {
                lastOpen.setVisibility(View.GONE);
                notifyCollapse(lastOpen, position);
            }
            // Cleared even if no view was bound, so the state returns fully to closed.
            lastOpen = null;
            return true;
        }
        return false;
    }

    private void notifyExpand(View view, int position) {
        if (expandCollapseListener != null) {
            expandCollapseListener.onExpand(view, position);
        }
    }

    private void notifyCollapse(View view, int position) {
        if (expandCollapseListener != null) {
            expandCollapseListener.onCollapse(view, position);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = wrapped.getView(position, convertView, parent);
        final View target = getExpandableView(view);
        View button = getExpandToggleButton(view);
        if (target != null) {
            // Recycled views may come from an open row, so visibility is set on every bind from
            // the stored position.
            target.setVisibility(position == lastOpenPosition ? View.VISIBLE : View.GONE);
            if (position == lastOpenPosition) {
                lastOpen = target;
            }
        }
        if (button != null && target != null) {
            // A new listener is set on every bind, capturing this bind's position and target, so a
            // recycled button acts for its current row.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == lastOpenPosition) {
                        collapseLastOpen();
                    } else {
                        // Any other open row is closed first, with its collapse callback, before
                        // this one opens, which keeps only one row open.
                        collapseLastOpen();
                        lastOpenPosition = position;
                        lastOpen = target;
                        target.setVisibility(View.VISIBLE);
                        notifyExpand(target, position);
                    }
                }
            });
        }
        return view;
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
    public boolean hasStableIds() {
        return wrapped.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        return wrapped.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return wrapped.getViewTypeCount();
    }

    @Override
    public boolean isEnabled(int position) {
        return wrapped.isEnabled(position);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return wrapped.areAllItemsEnabled();
    }
}
