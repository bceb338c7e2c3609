/*
 * Shows a full-screen drop-down popup with two lists: the categories of a BrandCatResult and the
 * sizes of whichever category is chosen. It then asks the host NewProductListActivity to search by
 * the picked category and size. Selection state lives on the model objects themselves through
 * setSelect, and groupPosition records which category's sizes the size list is showing; both click
 * handlers read that field. Picking a category clears every category flag, marks the new one and
 * swaps in a fresh SizeListAdapter; picking a size clears all size flags, marks it, starts the
 * search and closes the popup.
 */
package com.prisavia.jalsalia.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.newactivity.NewProductListActivity;
import com.jalsalia.sdk.middleware.model.BrandCatResult;
import com.jalsalia.sdk.middleware.model.CatResult;
import com.jalsalia.sdk.middleware.model.SizeResult;

import java.util.ArrayList;
import java.util.List;

public class NewProductSizePopup implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Root of the inflated new_productsize_list layout; every list and panel below is looked up
     * inside it.
     */
    private View mViewGroup;
    private View anchor;// 锚点
    private PopupWindow mPopup;
    private View cartView, sizeView;
    private ListView cartListView, sizeListView;
    /**
     * Both adapters stay null when the result or its data list is null, which is why
     * sizeListAdapter is checked before it is notified.
     */
    private CartListAdapter cartListAdapter = null;
    private SizeListAdapter sizeListAdapter = null;
    private Context context;
    private BrandCatResult brandCatResult;
    /**
     * Index of the chosen category in brandCatResult.getData(). It starts at 0 so the first
     * category's sizes show when the popup opens, and only a category click changes it.
     */
    private int groupPosition = 0;

    public NewProductSizePopup(Context con, BrandCatResult result, boolean isCutDown, View anchorView) {
        context = con;
        brandCatResult = result;
        anchor = anchorView;
        mViewGroup = LayoutInflater.from(context).inflate(R.layout.new_productsize_list, null);
        // The popup is sized MATCH_PARENT both ways and made focusable by the last argument, so it
        // takes key input while shown.
        mPopup = new PopupWindow(mViewGroup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // An empty background lets touches outside the popup and the back key dismiss it, which
        // PopupWindow does not do without a background on older platform versions.
        mPopup.setBackgroundDrawable(new BitmapDrawable());
        initView();
    }

    /**
     * 显示
     */
    public void show() {
        // Showing only when not already shown keeps repeated calls from reopening it; it opens as
        // a drop-down attached to the anchor view.
        if (!mPopup.isShowing()) {
            mPopup.showAsDropDown(anchor);
        }
    }

    public boolean isShowing() {
        return mPopup.isShowing();
    }

    /**
     * 隐藏
     */
    public void dismiss() {
        if (mPopup != null && mPopup.isShowing()) {
            mPopup.dismiss();
        }
    }

    /**
     * 自定义监听关闭
     * 
     * @param listener
     */
    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        // A null listener is ignored, so a listener once set cannot be cleared through this
        // method.
        if (listener != null) {
            mPopup.setOnDismissListener(listener);
        }
    }

    /**
     * Wires both lists and the bottom area, which closes the popup; it needs mViewGroup to be
     * inflated first, as the constructor does before calling it.
     */
    public void initView() {
        sizeListView = (ListView) mViewGroup.findViewById(R.id.size_listview);
        sizeListView.setOnItemClickListener(this);
        cartView = mViewGroup.findViewById(R.id.cartlist_layout);
        sizeView = mViewGroup.findViewById(R.id.sizelist_layout);
        mViewGroup.findViewById(R.id.bottom_layout).setOnClickListener(this);
        cartView.setVisibility(View.VISIBLE);
        sizeView.setVisibility(View.VISIBLE);
        cartListView = (ListView) mViewGroup.findViewById(R.id.cart_listview);
        // With no result or no data, neither adapter is set and both lists stay empty.
        if (brandCatResult != null && brandCatResult.getData() != null) {
            cartListAdapter = new CartListAdapter(brandCatResult.getData());
            cartListView.setAdapter(cartListAdapter);
            // Marks the first shown category as selected so the category list highlights it on
            // first draw.
            if (brandCatResult.getData() != null && groupPosition < brandCatResult.getData().size()
                    && brandCatResult.getData().get(groupPosition) != null) {
                CatResult catResult = brandCatResult.getData().get(groupPosition);
                if (catResult != null) {
                    catResult.setSelect(true);
                }
            }
            sizeListAdapter = new SizeListAdapter(groupPosition);
            sizeListView.setAdapter(sizeListAdapter);
        }

        // Category clicks go to this anonymous listener, while size clicks go to this class's own
        // onItemClick, registered above.
        cartListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (brandCatResult != null && brandCatResult.getData() != null
                        && position < brandCatResult.getData().size() && brandCatResult.getData() != null
                        && position < brandCatResult.getData().size()) {
                    // The category is recorded before the flags are reset and the size adapter
                    // rebuilt, so the size handler later reads sizes from the same category;
                    // clicking row 2 sets groupPosition to 2 and shows the sizes of data.get(2).
                    groupPosition = position;
                    CatResult catResult = brandCatResult.getData().get(groupPosition);
                    if (catResult != null) {
                        // Clears only category flags; size flags in other categories are left as
                        // they were.
                        resetAllItem(true, false);
                        catResult.setSelect(true);
                        cartListAdapter.notifyDataSetChanged();
                    }
                    sizeView.setVisibility(View.VISIBLE);
                    sizeListAdapter = new SizeListAdapter(position);
                    sizeListView.setAdapter(sizeListAdapter);
                }
            }
        });
    }

    /**
     * Handles a size row click. It resolves the SizeResult at position inside the category at
     * groupPosition, checking each level for null and range, and does nothing if any check fails.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SizeResult sizeResult = null;
        if (brandCatResult != null && brandCatResult.getData() != null && groupPosition < brandCatResult.getData().size()
                && brandCatResult.getData().get(groupPosition) != null
                && brandCatResult.getData().get(groupPosition).getSizes() != null
                && position < brandCatResult.getData().get(groupPosition).getSizes().size()
                && brandCatResult.getData().get(groupPosition).getSizes().get(position) != null) {
            sizeResult = brandCatResult.getData().get(groupPosition).getSizes().get(position);
        }
        if (sizeResult != null) {
            // Every size flag in every category is cleared before the clicked one is marked, so
            // after this at most one size is selected across the whole result.
            resetAllItem(false, true);
            sizeResult.setSelect(true);
            if (sizeListAdapter != null) {
                sizeListAdapter.notifyDataSetChanged();
            }
            // Row 0 searches by category alone with an empty size name, and any other row passes
            // that size's name. The search runs only when the popup was created with a
            // NewProductListActivity context.
            if (position == 0) {//全部
                CatResult catResult = brandCatResult.getData().get(groupPosition);
                if (catResult != null && context instanceof NewProductListActivity) {
                    ((NewProductListActivity) context).searchProduct(catResult.getCat_id(), "");
                }
            } else {
                CatResult catResult = brandCatResult.getData().get(groupPosition);
                if (catResult != null && context instanceof NewProductListActivity) {
                    ((NewProductListActivity) context).searchProduct(catResult.getCat_id(),sizeResult.getName());
                }
            }
            // The popup closes only after a valid size was resolved; a click that fails the checks
            // leaves it open.
            dismiss();
        }
    }

    /**
     * Adapter for the sizes of one category, chosen by the index given to its constructor rather
     * than by the groupPosition field.
     */
    public class SizeListAdapter extends BaseAdapter {
        private ArrayList<SizeResult> dataList;
        private CatResult catResult;

        public SizeListAdapter(int groupPosition) {
            // When the index is out of range or the category or its sizes are null, dataList stays
            // null and getCount returns 0, so the list shows nothing.
            if (brandCatResult != null && brandCatResult.getData() != null && groupPosition < brandCatResult.getData().size()) {
                catResult = brandCatResult.getData().get(groupPosition);
                if (catResult != null && catResult.getSizes() != null) {
                    dataList = catResult.getSizes();
                }
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SizeResult sizeResult = dataList.get(position);
            if (sizeResult != null) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.new_sizemenu_item, null);
                }
                // A selected size gets red text and a visible check mark, the others black text
                // with the mark gone; both branches set the state because convertView may be a
                // recycled row.
                if (sizeResult.isSelect()) {
                    ((TextView) convertView.findViewById(R.id.size_list_tx)).setTextColor(context.getResources().getColor(R.color.app_text_red));
                    convertView.findViewById(R.id.size_list_gou).setVisibility(View.VISIBLE);
                } else {
                    ((TextView) convertView.findViewById(R.id.size_list_tx)).setTextColor(context.getResources().getColor(R.color.app_text_black));
                    convertView.findViewById(R.id.size_list_gou).setVisibility(View.GONE);
                }
                TextView name = (TextView) convertView.findViewById(R.id.size_list_tx);
                // Only the first row shows a count; a name X with cnt 12 reads "X(12)".
                if (position == 0) {
                    name.setText(sizeResult.getName() + "(" + sizeResult.getCnt() + ")");
                } else {
                    name.setText(sizeResult.getName());
                }
            }
            return convertView;
        }

        @Override
        public final int getCount() {
            return dataList != null ? dataList.size() : 0;
        }

        @Override
        public final Object getItem(int position) {
            return dataList != null ? dataList.get(position) : null;
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }
    }

    /**
     * Adapter for the category column. Its count and items come from the list given to its
     * constructor, while getView reads rows from brandCatResult.getData(); initView passes that
     * same list in.
     */
    public class CartListAdapter extends BaseAdapter {
        private List<CatResult> dataList;

        public CartListAdapter(List<CatResult> dataList) {
            this.dataList = dataList;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CatResult catResult = null;
            if (brandCatResult != null && brandCatResult.getData() != null && position < brandCatResult.getData().size()
                    && brandCatResult.getData().get(position) != null) {
                catResult = brandCatResult.getData().get(position);
            }
            if (catResult != null) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.new_cartmenu_item, null);
                }
                // Selected rows get a flat colour and the rest the new_cartmenu_item drawable;
                // setting one or the other on every call keeps recycled rows from holding an old
                // highlight.
                if (catResult.isSelect()) {
                    convertView.setBackgroundColor(context.getResources().getColor(R.color.cartmenu_select));
                } else {
                    convertView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.new_cartmenu_item));
                }
                TextView name = (TextView) convertView.findViewById(R.id.cart_list_tx);
                // Every category row shows its count; a name X with cnt 8 reads "X(8)".
                name.setText(catResult.getName() + "(" + catResult.getCnt() + ")");
            }
            return convertView;
        }

        @Override
        public final int getCount() {
            return dataList.size();
        }

        @Override
        public final Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }
    }

    /**
     * parent clears the flag on each category, and sub clears the flag on every size of each
     * category.
     */
    public void resetAllItem(boolean parent, boolean sub) {
        if (brandCatResult != null && brandCatResult.getData() != null && brandCatResult.getData().size() > 0) {
            for (CatResult catResult : brandCatResult.getData()) {
                if (parent) {
                    catResult.setSelect(false);
                }
                if (sub && catResult.getSizes() != null && catResult.getSizes().size() > 0) {
                    for (SizeResult sizeResult : catResult.getSizes()) {
                        if (sizeResult != null) {
                            sizeResult.setSelect(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Only the bottom area is registered with this listener, and a tap there closes the popup.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.bottom_layout:
            dismiss();
            break;
        }
    }
}
