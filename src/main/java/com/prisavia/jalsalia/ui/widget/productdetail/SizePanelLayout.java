/*
 * Renders a product's selectable size buttons in a flow layout and tracks their state. addSizeItem
 * adds items in order and keeps them in mAllSizeItems, whose positions are the indices every
 * update method takes. clearViews empties both the flow layout and that list. The owner styles
 * items as on sale, upcoming, sold out or over. It moves the selection by clearing the last index
 * and setting the new one. It reports a pick through callSelectListener, which stores the index
 * and notifies the registered SizeSelectedListener. The panel starts hidden until
 * updateVisibility(true).
 */
package com.prisavia.jalsalia.ui.widget.productdetail;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.productdetail.viewcallback.SizePanelView;
import com.prisavia.jalsalia.ui.widget.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class SizePanelLayout extends LinearLayout implements SizePanelView {

    FlowLayout mPanelContent;
    View mCheckSize;

    /**
     * Matches the children of mPanelContent in the order they were added. The update methods read
     * from it with get, which throws for an index outside the list.
     */
    List<View> mAllSizeItems = new ArrayList<>();

    SizeSelectedListener mSizeListener;

    /**
     * -1 means no size has been picked yet; clearViews does not reset it.
     */
    int mIndex = -1;

    public SizePanelLayout(Context context) {
        this(context, null);
    }

    public SizePanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SizePanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.VERTICAL);
        setVisibility(GONE);

        View v = inflate(context, R.layout.layout_size_panel, this);
        mPanelContent = (FlowLayout) v.findViewById(R.id.size_panel_content);
        mCheckSize = findViewById(R.id.size_panel_check);
    }

    public void setSizeListener(SizeSelectedListener sizeSelectedListener) {
        mSizeListener = sizeSelectedListener;
    }

    @Override
    public void updateSizeTable(String sizeTableStr, OnClickListener sizeTableClick) {
        mCheckSize.setVisibility(VISIBLE);
        // The size table string is stored as the view's tag, so the click listener can read it
        // from the clicked view.
        mCheckSize.setTag(sizeTableStr);
        mCheckSize.setOnClickListener(sizeTableClick);
    }

    @Override
    public void clearViews() {
        mPanelContent.removeAllViews();
        mAllSizeItems.clear();
    }

    public int getSelectedSizeIndex() {
        return mIndex;
    }

    @Override
    public void updateVisibility(boolean show) {
        setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void addSizeItem(String sizeIndex, int index, OnClickListener listener, ViewGroup.LayoutParams lp, int minWidth) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View rowItem = inflater.inflate(R.layout.layout_size_panel_item, null);
        rowItem.setVisibility(View.VISIBLE);
        // The tag carries the caller's index for the click listener. It is separate from the list
        // position the update methods use; the two match when items are added with indices 0, 1, 2
        // in order.
        rowItem.setTag(index);
        rowItem.setOnClickListener(listener);
        TextView name = (TextView) rowItem.findViewById(R.id.sku_button);
        name.setMinWidth(minWidth);
        name.setText(sizeIndex);
        mPanelContent.addView(rowItem, lp);
        mAllSizeItems.add(rowItem);
    }

    @Override
    public void callSelectListener(int index) {
        mIndex = index;
        if (null != mSizeListener) {
            mSizeListener.onSizeSelected(index);
        }
    }

    /**
     * Applies the red selector background and colour state list. The row and its text are disabled
     * only when isLeavingAlready is true.
     */
    @Override
    public void updateItemOnSaleStatus(int i, boolean isLeavingAlready) {
        View rowItem = mAllSizeItems.get(i);
        TextView name = (TextView) rowItem.findViewById(R.id.sku_button);
        name.setBackgroundResource(R.drawable.sl_color_item_enable_red);
        name.setTextColor(getResources().getColorStateList(R.color.sl_color_item_enable));

        if (isLeavingAlready) {
            rowItem.setEnabled(false);
            name.setEnabled(false);
        }
    }

    /**
     * isLeavingAlready is not used here and the row stays enabled; only the background and a fixed
     * text colour change.
     */
    @Override
    public void updateItemWillSaleStatus(int i, boolean isLeavingAlready) {
        View rowItem = mAllSizeItems.get(i);
        TextView name = (TextView) rowItem.findViewById(R.id.sku_button);
        name.setBackgroundResource(R.drawable.sl_bg_color_fav);
        name.setTextColor(Color.parseColor("#5c5c5c"));
    }

    /**
     * Sold-out and sale-over items look the same: the red selector style with both views disabled,
     * whatever the flag.
     */
    @Override
    public void updateItemSaleOutStatus(int i, boolean isLeavingAlready) {
        View rowItem = mAllSizeItems.get(i);
        TextView name = (TextView) rowItem.findViewById(R.id.sku_button);
        name.setBackgroundResource(R.drawable.sl_color_item_enable_red);
        name.setTextColor(getResources().getColorStateList(R.color.sl_color_item_enable));
        rowItem.setEnabled(false);
        name.setEnabled(false);
    }

    @Override
    public void updateItemSaleOverStatus(int i, boolean isLeavingAlready) {
        View rowItem = mAllSizeItems.get(i);
        TextView name = (TextView) rowItem.findViewById(R.id.sku_button);
        name.setBackgroundResource(R.drawable.sl_color_item_enable_red);
        name.setTextColor(getResources().getColorStateList(R.color.sl_color_item_enable));
        rowItem.setEnabled(false);
        name.setEnabled(false);
    }

    @Override
    public void updateLeavingPop(int i, String message) {
        View rowItem = mAllSizeItems.get(i);
        TextView pop = (TextView) rowItem.findViewById(R.id.sku_pop);
        pop.setVisibility(View.VISIBLE);
        pop.setText(message);
    }

    @Override
    public void updateSingleOnSaleSizeSelectStatus() {
        // Needs at least one item. Only the row is selected, not its inner text view as in
        // updateNowSelectStatus.
        mAllSizeItems.get(0).setSelected(true);
    }

    @Override
    public void updateNowSelectStatus(int nowSelectIndex) {
        // Indices at or past the list size are ignored. A negative index still reaches get, so
        // callers pass only real positions.
        if (nowSelectIndex < mAllSizeItems.size()) {
            View rowItem = mAllSizeItems.get(nowSelectIndex);
            TextView name = (TextView) rowItem.findViewById(R.id.sku_button);
            rowItem.setSelected(true);
            name.setSelected(true);
        }
    }

    @Override
    public void updateLastSelectStatus(int lastIndex, boolean isLeavingStock) {
        if (lastIndex < mAllSizeItems.size()) {
            View rowItem = mAllSizeItems.get(lastIndex);
            TextView name = (TextView) rowItem.findViewById(R.id.sku_button);
            TextView pop = (TextView) rowItem.findViewById(R.id.sku_pop);
            rowItem.setSelected(false);
            name.setSelected(false);

            // The pop text is hidden with INVISIBLE only for items leaving stock, which keeps its
            // space in the row.
            if (isLeavingStock) {
                pop.setVisibility(View.INVISIBLE);
            }
        }
    }

    public interface SizeSelectedListener {
        public void onSizeSelected(int index);
    }
}
