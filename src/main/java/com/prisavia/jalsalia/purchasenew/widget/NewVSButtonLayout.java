/*
 * Lays out SKU option buttons in rows of three and keeps a single selection among them, with
 * enablement driven by the sale state. A caller supplies labels, per-item stock counts (mLeving)
 * and subscribed indices, then calls initView to build the rows. refreshView later re-applies
 * state to those same buttons, and addFavor marks one as subscribed. Every selection change goes
 * through onClick, which moves the selected state, may show a low-stock tip and reports the index
 * to the ItemSelectListener. checkIndex and mAllButtons are shared by all of these.
 */
package com.prisavia.jalsalia.purchasenew.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.purchasenew.SaleStatu;

import java.util.ArrayList;

public class NewVSButtonLayout extends LinearLayout implements View.OnClickListener {

    private Context mContext;

    /**
     * Items per row; initView places index i in row i / 3 and slot i % 3.
     */
    private int mColumn = 3;

    private String[] mList = null;

    /**
     * Remaining stock per item, indexed like mList. It is read only in the ONSALE state, where it
     * must be at least as long as mList.
     */
    private int mLeving[] = null;

    /**
     * Indices of subscribed items in the WILLSALE state; may be null.
     */
    private ArrayList<Integer> favorIndex = null;

    private SaleStatu mSaleStatu;

    private ArrayList<View> mAllButtons = new ArrayList<View>();

    private ItemSelectListener mItemSelectListener;

    /**
     * Index of the selected button, or -1 for none. onClick sets it, while initView, addFavor and
     * refreshView can reset it to -1.
     */
    private int checkIndex = -1;

    private boolean isDefaultSelect = true;

    /**
     * First selectable index found by the last initView or refreshView pass, or -1 if none was
     * found.
     */
    private int mDefaultSelect = -1;

    public NewVSButtonLayout(Context context) {
        super(context);
    }

    public NewVSButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewVSButtonLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets mContext, which initView uses to inflate each row.
     */
    public NewVSButtonLayout(Context context, String[] list, int[] leving, ArrayList<Integer> favorIndex,
                             SaleStatu mSaleStatu) {
        super(context);
        this.mLeving = leving;
        this.mList = list;
        this.favorIndex = favorIndex;
        this.mSaleStatu = mSaleStatu;
        this.mContext = context;
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Same as the constructor above, but passing false for isDefaultSelect stops initView from
     * selecting the first available item.
     */
    public NewVSButtonLayout(Context context, String[] list, int[] leving, ArrayList<Integer> favorIndex,
                             SaleStatu mSaleStatu, boolean isDefaultSelect) {
        super(context);
        this.mLeving = leving;
        this.mList = list;
        this.favorIndex = favorIndex;
        this.mSaleStatu = mSaleStatu;
        this.mContext = context;
        this.isDefaultSelect = isDefaultSelect;
        setOrientation(LinearLayout.VERTICAL);

    }

    public void initView() {
        mDefaultSelect = -1;
        if (mList == null || mList.length == 0) {
            return;
        }
        // Rebuilding starts from an empty layout and no selection, so calling initView again does
        // not duplicate rows.
        removeAllViews();
        mAllButtons.clear();
        checkIndex = -1;
        View item;
        TextView skubtn;
        TextView skupop;
        LinearLayout rowLayout = null;
        for (int i = 0; i < mList.length; i++) {

            // A new row is inflated every mColumn items. For example, i = 4 falls in the row
            // created at i = 3 and uses slot 4 % 3 = 1.
            if (i % mColumn == 0) {
                rowLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.sku_button_layout,
                        null, true);
                rowLayout.setGravity(Gravity.CENTER_VERTICAL);
                android.widget.RelativeLayout.LayoutParams rp = new android.widget.RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                addView(rowLayout, rp);
            }
            // Relies on the sku_item ids being consecutive, so that sku_item_1 plus the slot
            // offset names the right cell.
            item = rowLayout.findViewById(R.id.sku_item_1 + (i % mColumn));
            // The tag carries the item's index back to onClick.
            item.setTag(i);
            item.setVisibility(View.VISIBLE);

            skubtn = (TextView) item.findViewById(R.id.sku_button);
            skupop = (TextView) item.findViewById(R.id.sku_pop);

            skubtn.setText(mList[i]);
            // The label is not clickable and copies the item's drawable state, so the whole cell
            // acts as one button.
            skubtn.setClickable(false);
            skubtn.setDuplicateParentStateEnabled(true);
            // WILLSALE disables subscribed items and tags them 已订阅, SALEOVER disables every item,
            // and ONSALE disables items with no stock. In WILLSALE and ONSALE, the first item left
            // enabled becomes mDefaultSelect.
            if (mSaleStatu == SaleStatu.WILLSALE) {
                skubtn.setBackgroundResource(R.drawable.pur_sku_favor_but_selected);
                if (favorIndex != null && favorIndex.size() > 0 && favorIndex.contains(i)) {
                    skupop.setText("已订阅");
                    skupop.setVisibility(View.VISIBLE);
                    if (item.isSelected()) {
                        item.setSelected(false);
                    }
                    skubtn.setEnabled(false);
                    item.setEnabled(false);
                } else {
                    if (mDefaultSelect == -1) {
                        mDefaultSelect = i;
                    }
                }
            } else if (mSaleStatu == SaleStatu.SALEOVER) {
                item.setEnabled(false);
                skubtn.setEnabled(false);
            } else if (mSaleStatu == SaleStatu.ONSALE) {
                if (mLeving[i] <= 0) {
                    item.setEnabled(false);
                    skubtn.setEnabled(false);
                } else {
                    if (mDefaultSelect == -1) {
                        mDefaultSelect = i;
                    }
                }
            }
            mAllButtons.add(item);
            item.setOnClickListener(this);

        }
        // Selecting through onClick keeps the listener and tip logic in one place. For example,
        // with three items where only the first is sold out, the second is selected and the
        // listener receives 1.
        if (isDefaultSelect && mDefaultSelect != -1) {
            onClick(mAllButtons.get(mDefaultSelect));
        }
    }

    public int getDefaultSelect() {
        return mDefaultSelect;
    }

    public void setLeavings(int[] leavings) {
        this.mLeving = leavings;
    }

    public void setmSaleStatu(SaleStatu mSaleStatu) {
        this.mSaleStatu = mSaleStatu;
    }

    public void setFavorIndex(ArrayList<Integer> favorIndex) {
        this.favorIndex = favorIndex;
    }

    public void setmList(String[] mList) {
        this.mList = mList;
    }

    /**
     * Ignored outside WILLSALE or when index is out of range. mAllButtons must already have been
     * built by initView.
     */
    public void addFavor(int index) {
        if (mSaleStatu == SaleStatu.WILLSALE && mList.length > index && index >= 0) {
            View item = mAllButtons.get(index);
            TextView skubtn = (TextView) item.findViewById(R.id.sku_button);
            TextView skupop = (TextView) item.findViewById(R.id.sku_pop);
            skupop.setText("已订阅");
            skupop.setVisibility(View.VISIBLE);

            item.setEnabled(false);
            skubtn.setEnabled(false);

            if (favorIndex == null) {
                favorIndex = new ArrayList<Integer>();
            }
            // Selection then moves to the next unsubscribed index, searching forward from index
            // and then from the start. For example, with four items and 0 already subscribed,
            // addFavor(1) selects 2.
            favorIndex.add(index);
            // 尝试寻找下一个selected
            for (int i = index; i < mList.length; i++) {
                if (!favorIndex.contains(i)) {
                    onClick(mAllButtons.get(i));
                    return;
                }
            }
            if (index != 0) {
                for (int i = 0; i < index; i++) {
                    if (!favorIndex.contains(i)) {
                        onClick(mAllButtons.get(i));
                        return;
                    }
                }
            }
            // Reached only when no unsubscribed index remains, e.g. addFavor(3) with 0 to 2
            // already subscribed. The item is deselected and, if it held the selection, the
            // listener receives -1.
            item.setSelected(false);
            if (index == checkIndex) {
                checkIndex = -1;
                if (mItemSelectListener != null) {
                    mItemSelectListener.selectItem(checkIndex);
                }
            }

        }
    }

    /**
     * Re-applies state to the buttons built by initView, so mList must still have the same length.
     * Unlike initView, it hides every tip first and re-enables items, so a change of sale state or
     * stock is shown without rebuilding the rows.
     */
    public void refreshView() {
        mDefaultSelect = -1;
        for (int i = 0; i < mList.length; i++) {
            View item = mAllButtons.get(i);
            TextView skubtn = (TextView) item.findViewById(R.id.sku_button);
            TextView skupop = (TextView) item.findViewById(R.id.sku_pop);
            skubtn.setText(mList[i]);
            skubtn.setDuplicateParentStateEnabled(true);
            skupop.setVisibility(View.INVISIBLE);
            if (mSaleStatu == SaleStatu.WILLSALE) {
                skubtn.setBackgroundResource(R.drawable.pur_sku_favor_but_selected);
                if (favorIndex != null && favorIndex.size() > 0 && favorIndex.contains(i)) {
                    skupop.setText("已订阅");
                    skupop.setVisibility(View.VISIBLE);
                    skubtn.setSelected(false);
                    item.setEnabled(false);
                    skubtn.setEnabled(false);
                } else {
                    skupop.setVisibility(View.INVISIBLE);
                    skubtn.setEnabled(true);
                    item.setEnabled(true);
                }
            } else if (mSaleStatu == SaleStatu.SALEOVER) {
                skubtn.setBackgroundResource(R.drawable.pur_sku_but_selected);
                item.setEnabled(false);
                skubtn.setEnabled(false);
            } else if (mSaleStatu == SaleStatu.ONSALE) {
                skubtn.setBackgroundResource(R.drawable.pur_sku_but_selected);
                if (mLeving[i] <= 0) {
                    // A selected item that has sold out loses the selection, so the default pick
                    // below can replace it.
                    if (checkIndex == i) {
                        checkIndex = -1;
                        item.setSelected(false);
                    }
                    item.setEnabled(false);
                    skubtn.setEnabled(false);
                } else {
                    item.setEnabled(true);
                    skubtn.setEnabled(true);
                    if (mDefaultSelect == -1) {
                        mDefaultSelect = i;
                    }
                }

            }
        }
        // 默认选中
        if (mSaleStatu == SaleStatu.ONSALE) {
            // Only ONSALE restores a selection here. The current item is clicked again so its
            // stock tip, hidden above, reappears; otherwise the first item in stock is picked.
            if (checkIndex < 0) {
                if (mDefaultSelect >= 0) {
                    onClick(mAllButtons.get(mDefaultSelect));
                }
            } else {
                onClick(mAllButtons.get(checkIndex));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Disabled items are ignored, so clicks on sold-out or subscribed items change nothing.
        if (v.isEnabled()) {
            int index = (Integer) v.getTag();
            if (checkIndex != -1) {
                View checkedView = mAllButtons.get(checkIndex);
                View skuPop = checkedView.findViewById(R.id.sku_pop);
                checkedView.setSelected(false);
                // In WILLSALE the tip area shows 已订阅, which must stay visible when the selection
                // moves away.
                if (skuPop.getVisibility() == View.VISIBLE && mSaleStatu != SaleStatu.WILLSALE) {
                    skuPop.setVisibility(View.INVISIBLE);
                }
            }
            v.setSelected(true);
            // Fewer than 10 left shows a count tip. For example, mLeving[index] = 7 is formatted
            // into sku_left_tips_format with the value 7.
            if (mSaleStatu == SaleStatu.ONSALE && mLeving != null && mLeving[index] < 10) {
                TextView pop = (TextView) v.findViewById(R.id.sku_pop);
                pop.setVisibility(View.VISIBLE);
                String text = String.format(mContext.getString(R.string.sku_left_tips_format), mLeving[index]);
                pop.setText(text);
            }
            if (mItemSelectListener != null) {
                mItemSelectListener.selectItem(index);
            }
            // Set after the listener runs, so during the callback getCheckIndex still returns the
            // previous index.
            checkIndex = index;
        }

    }

    public void setmItemSelectListener(ItemSelectListener mItemSelectListener) {
        this.mItemSelectListener = mItemSelectListener;
    }

    public interface ItemSelectListener {
        public void selectItem(int index);
    }

    /**
     * Drops the tags, buttons and listener. mAllButtons becomes null, so this must be the last
     * call made on the layout.
     */
    public void clear() {
        if (mAllButtons != null) {
            for (View button : mAllButtons) {
                button.setTag(null);
            }
            mAllButtons.clear();
            mAllButtons = null;
        }
        mItemSelectListener = null;
        removeAllViews();
    }

    public int getCheckIndex() {
        return checkIndex;
    }

}
