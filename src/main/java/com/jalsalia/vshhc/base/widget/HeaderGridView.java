/*
 * Wraps the caller's adapter, when headers exist, so that each header takes a whole row of grid
 * slots ahead of the data. The wrapper maps positions: the first headers × columns positions
 * belong to headers and the rest shift down to the wrapped adapter. In each header row the first
 * slot holds the header inside a full-width FrameLayout and the other slots get invisible
 * placeholders.
 */
package com.jalsalia.vshhc.base.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * 可以加头部的GridView：每个头部占满一行，放在数据之前.
 */
public class HeaderGridView extends GridView {

    /**
     * Headers in row order; the wrapper reads this list on every call, so its counts follow it.
     */
    private final ArrayList<View> mHeaderViews = new ArrayList<View>();

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 须在setAdapter之前调用.
     */
    public void addHeaderView(View v) {
        mHeaderViews.add(v);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // With no headers the adapter is passed through as is, which is why headers must be added
        // first.
        super.setAdapter(mHeaderViews.isEmpty() ? adapter : new HeaderViewGridAdapter(adapter));
    }

    private int getColumns() {
        // Keeps the column count at least 1 so the slot count and the division and modulo in
        // getView stay valid.
        return Math.max(1, getNumColumns());
    }

    /**
     * 头部所在的格子：宽度按整个GridView测量，超出本格的部分画到同一行其余格子上.
     */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft() - HeaderGridView.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    private class HeaderViewGridAdapter extends BaseAdapter {
        private final ListAdapter mAdapter;

        HeaderViewGridAdapter(ListAdapter adapter) {
            mAdapter = adapter;
            // Forwards the wrapped adapter's change and invalidation events so the grid refreshes
            // when the data changes.
            mAdapter.registerDataSetObserver(new DataSetObserver() {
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

        private int getHeaderSlots() {
            // Two headers in a 3-column grid take slots 0 to 5, and position 6 maps to wrapped
            // position 0.
            return mHeaderViews.size() * getColumns();
        }

        @Override
        public int getCount() {
            return getHeaderSlots() + mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            int slots = getHeaderSlots();
            return position < slots ? null : mAdapter.getItem(position - slots);
        }

        @Override
        public long getItemId(int position) {
            int slots = getHeaderSlots();
            return position < slots ? -1 : mAdapter.getItemId(position - slots);
        }

        @Override
        public boolean isEnabled(int position) {
            int slots = getHeaderSlots();
            // Header slots are never enabled, so they cannot be clicked or selected.
            return position >= slots && mAdapter.isEnabled(position - slots);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            int slots = getHeaderSlots();
            if (position < slots) {
                // IGNORE_ITEM_VIEW_TYPE keeps header containers and placeholders out of view
                // recycling, so the wrapped adapter never receives them as convertView.
                return IGNORE_ITEM_VIEW_TYPE;
            }
            return mAdapter.getItemViewType(position - slots);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int slots = getHeaderSlots();
            if (position >= slots) {
                return mAdapter.getView(position - slots, convertView, parent);
            }
            // The header index is the row: in 3 columns position 4 is header 1, column 1, so it
            // gets a placeholder, while position 3 gets the header itself.
            View header = mHeaderViews.get(position / getColumns());
            if (position % getColumns() == 0) {
                FullWidthLayout container = new FullWidthLayout(parent.getContext());
                // A view can have only one parent, so the header is detached from any earlier
                // container before addView, which would otherwise throw.
                if (header.getParent() instanceof ViewGroup) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                container.addView(header);
                return container;
            }
            // 同一行其余的格子：与头部等高的空白
            View placeholder = new View(parent.getContext());
            // The placeholder copies the header's current height so the rest of the row keeps the
            // header's height.
            placeholder.setMinimumHeight(header.getHeight());
            placeholder.setVisibility(View.INVISIBLE);
            return placeholder;
        }
    }
}
