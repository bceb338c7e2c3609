/*
 * Binds a list of BoxCategoryModel rows. Each row shows an optional section title, up to three
 * tappable entries, and a grid of sizes underneath that opens and closes through the list's
 * slide-expandable wrapper adapter. Taps go to dealClickEvent, which compares the tapped row and
 * entry with mLastOpenParent and mLastOpenChild and then collapses the row, moves the arrow and
 * highlight within the open row, or expands a new row by clicking the wrapper's toggle button. The
 * wrapper reports back through onExpand and onCollapse, which keep the open-row index in step.
 * requestSize fetches sizes from CategoryNetworks, refills the shared mSizeList, resizes the grid
 * and installs a new size adapter; setOnItemExpandCollapseListener must run after the ListView
 * holds the wrapper, because castAdapter reads it from mListView.
 */
package com.jalsalia.vshhc.sale.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.Utils;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.FlowerApplication;
import com.jalsalia.vshhc.base.constants.AppConfig;
import com.jalsalia.vshhc.base.manager.BrandIDCacheManager;
import com.jalsalia.vshhc.base.network.networks.CategoryNetworks;
import com.jalsalia.vshhc.base.widget.boxview.AbstractSlideExpandableListAdapter;
import com.jalsalia.vshhc.sale.model.request.CategorySizeParam;
import com.jalsalia.vshhc.sale.model.response.BoxCategoryModel;

import java.util.ArrayList;
import java.util.List;

public class BoxSubCategoryListAdapter extends BaseAdapter implements AbstractSlideExpandableListAdapter.OnItemExpandCollapseListener {

    private LayoutInflater mInflater;
    private ListView mListView;
    private ArrayList<BoxCategoryModel> mData;
    /**
     * Latest size adapter, replaced on each successful size request; it is null until the first
     * one succeeds, so holders built before then give their grid a null adapter.
     */
    BoxSubCategorySizeAdapter BoxSubCategorySizeAdapter;
    Context mContext;
    /**
     * Sent as exhibitionCateIdThree with every size request.
     */
    private String mCategoryThreeId;
    /**
     * Index of the row the wrapper reports as expanded, or -1 when none is open; set by onExpand
     * and cleared by onCollapse, closeBox and a repeat tap.
     */
    private int mLastOpenParent = -1;
    /**
     * Which entry (1 to 3) of the open row shows its arrow and highlight, or -1 when none does.
     */
    private int mLastOpenChild = -1;
    /**
     * Row view of the last tapped entry, kept so closeBox can clear its arrows and highlights.
     */
    View mLastView = null;
    int mLastPosition = -1;
    /**
     * Preset selections passed to every size adapter; when non-empty, the first entry of the first
     * bound row is highlighted and opened automatically.
     */
    final List<String> mSelectedList;
    /**
     * One list shared by every size request: each success clears and refills it, so all grids'
     * adapters end up reading the same contents.
     */
    final List<String> mSizeList = new ArrayList<>();
    /**
     * Makes the automatic opening happen once, for the first bound row that has a first entry,
     * instead of on every rebind.
     */
    private boolean mAutoOpened = false;

    public BoxSubCategoryListAdapter(Context context, ArrayList<BoxCategoryModel> categorys, String categoryId, List<String> selectedList, ListView listView) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mData = categorys;
        mListView = listView;
        mCategoryThreeId = categoryId;
        mSelectedList = selectedList;
    }

    /**
     * Resets both open indices, clears isShow on every model, collapses whatever the wrapper has
     * open and removes the arrow and highlight from the last touched row.
     */
    public void closeBox() {
        mLastOpenParent = -1;
        mLastOpenChild = -1 ;
        setAllCategoryHide();
        closeLastOpen();
        if (mLastView != null) {
            hideAllArrow(mLastView);
            hideAllTxt(mLastView);
        }
    }

    /**
     * Without this registration, mLastOpenParent is not updated when the wrapper expands or
     * collapses a row.
     */
    public void setOnItemExpandCollapseListener() {
        AbstractSlideExpandableListAdapter expandableListAdapter = castAdapter();
        expandableListAdapter.setItemExpandCollapseListener(this);
    }

    private void closeLastOpen() {
        AbstractSlideExpandableListAdapter expandableListAdapter = castAdapter();
        expandableListAdapter.collapseLastOpen();
    }

    /**
     * Expands by clicking the wrapper's own toggle button, so the wrapper runs its usual expand
     * logic and calls onExpand; if the row has no toggle, nothing happens.
     */
    private void openItem(View mOption) {
        AbstractSlideExpandableListAdapter expandableListAdapter = castAdapter();
        if(expandableListAdapter.getExpandToggleButton(mOption) != null) {
            expandableListAdapter.getExpandToggleButton(mOption).performClick();
        }
    }

    /**
     * A ListView with headers or footers wraps its adapter in HeaderViewListAdapter, so that layer
     * is peeled off first; in both branches the cast requires the underlying adapter to be an
     * AbstractSlideExpandableListAdapter.
     */
    private AbstractSlideExpandableListAdapter castAdapter() {
        AbstractSlideExpandableListAdapter expandableListAdapter;
        Adapter adapter = mListView.getAdapter();
        if(adapter instanceof HeaderViewListAdapter) {
            expandableListAdapter = (AbstractSlideExpandableListAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        } else {
            expandableListAdapter = (AbstractSlideExpandableListAdapter) adapter;
        }
        return expandableListAdapter;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end give null instead of an exception.
        return mData != null && position < mData.size() ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rebinds every part of the row, because a recycled convertView still carries the previous
     * row's visibility, tags and listeners.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GridHolder holder;
        if (convertView == null) {
            // A new holder caches the row's views, tags itself onto convertView and starts a size
            // request for that row's grid.
            convertView = mInflater.inflate(R.layout.box_category_item, parent, false);
            holder = new GridHolder(convertView, BoxSubCategorySizeAdapter);
        } else {
            holder = (GridHolder) convertView.getTag();
        }

        if (position <=  mData.size()) {
            final BoxCategoryModel gridCategoryModel = mData.get(position);
            if (gridCategoryModel != null) {

                // Row 0 shows its header whenever the title is non-empty; a later row shows it
                // only when its title differs from the row above. For titles "A", "A", "B",
                // headers appear on rows 0 and 2.
                if (position == 0) {
                    if (!TextUtils.isEmpty(gridCategoryModel.title)) {
                        holder.getLinearLayout().setVisibility(View.VISIBLE);
                        holder.getTitle().setText(gridCategoryModel.title);
                    } else {
                        holder.getLinearLayout().setVisibility(View.GONE);
                    }
                } else {
                    if (position > 0 && !TextUtils.isEmpty(gridCategoryModel.title)) {
                        BoxCategoryModel model = mData.get(position - 1);
                        if (model != null && gridCategoryModel.title.equals(model.title)) {
                            holder.getLinearLayout().setVisibility(View.GONE);
                        } else {
                            holder.getLinearLayout().setVisibility(View.VISIBLE);
                            holder.getTitle().setText(gridCategoryModel.title);
                        }
                    } else {
                        holder.getLinearLayout().setVisibility(View.GONE);
                    }
                }

                // An entry slot appears only when its message is non-empty; otherwise it turns
                // INVISIBLE, keeping its space in the layout, and loses the click listener left
                // from the view's earlier binding.
                if (gridCategoryModel.message1 != null && !TextUtils.isEmpty(gridCategoryModel.message1.message)) {
                    // Clears any arrow and highlight inside this slot that the recycled view may
                    // still show from another row.
                    hideAllArrow(holder.getFrameLayout1());
                    hideAllTxt(holder.getFrameLayout1());
                    holder.getTextView1().setText(gridCategoryModel.message1.message);
                    holder.getFrameLayout1().setVisibility(View.VISIBLE);
                    // Stores the row position on the slot under the slot's own id, so the click
                    // listener reads the current row at click time.
                    holder.getFrameLayout1().setTag(R.id.item_category_grid_layout1, position);
                    holder.getFrameLayout1().setOnClickListener(new FrameLayoutListener1(holder.gridView, gridCategoryModel.message1.message));
                    // With preset selections, the first matching binding marks slot 1 as chosen
                    // and schedules it to open.
                    if (mSelectedList != null && mSelectedList.size() > 0 && !mAutoOpened)  {
                        mAutoOpened = true;
                        holder.getFrameLayout1().setVisibility(View.VISIBLE);
                        holder.getArrow1().setVisibility(View.VISIBLE);
                        holder.getTextView1().setSelected(true);
                        final GridHolder holder1 = holder;
                        // With a preset selection, open the first entry once the layout has settled
                        FlowerApplication.getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Reads the row position from the tag when the callback runs and
                                // passes needRefresh as false, so opening the row triggers no
                                // extra size request.
                                int i = (int)holder1.getFrameLayout1().getTag(R.id.item_category_grid_layout1);
                                dealClickEvent(holder1.getFrameLayout1(), holder1.gridView, i, 1, R.id.arrow1, gridCategoryModel.message1.message, R.id.text1, false);
                            }
                        }, 500);
                    }
                } else {
                    holder.getFrameLayout1().setVisibility(View.INVISIBLE);
                    holder.getFrameLayout1().setOnClickListener(null);
                }

                // Slot 2 follows the same rules as slot 1 but is never opened automatically.
                if (gridCategoryModel.message2 != null && !TextUtils.isEmpty(gridCategoryModel.message2.message)) {
                    hideAllArrow(holder.getFrameLayout2());
                    hideAllTxt(holder.getFrameLayout2());
                    holder.getTextView2().setText(gridCategoryModel.message2.message);
                    holder.getFrameLayout2().setVisibility(View.VISIBLE);
                    holder.getFrameLayout2().setTag(R.id.item_category_grid_layout2, position);
                    holder.getFrameLayout2().setOnClickListener(new FrameLayoutListener2(holder.gridView, gridCategoryModel.message2.message));
                } else {
                    holder.getFrameLayout2().setVisibility(View.INVISIBLE);
                    holder.getFrameLayout2().setOnClickListener(null);
                }

                // Slot 3 follows the same rules as slot 2.
                if (gridCategoryModel.message3 != null && !TextUtils.isEmpty(gridCategoryModel.message3.message)) {
                    hideAllArrow(holder.getFrameLayout3());
                    hideAllTxt(holder.getFrameLayout3());
                    holder.getTextView3().setText(gridCategoryModel.message3.message);
                    holder.getFrameLayout3().setVisibility(View.VISIBLE);
                    holder.getFrameLayout3().setTag(R.id.item_category_grid_layout3, position);
                    holder.getFrameLayout3().setOnClickListener(new FrameLayoutListener3(holder.gridView, gridCategoryModel.message3.message));
                } else {
                    holder.getFrameLayout3().setVisibility(View.INVISIBLE);
                    holder.getFrameLayout3().setOnClickListener(null);
                }

            }
        }

        return convertView;
    }


    /**
     * Records only the row; the entry index is set by dealClickEvent.
     */
    @Override
    public void onExpand(View itemView, int position) {
        mLastOpenParent = position;
    }

    /**
     * Resets both indices and clears arrows and highlights under the parent of the item the
     * wrapper collapsed.
     */
    @Override
    public void onCollapse(View itemView, int position) {
        mLastOpenParent = -1;
        mLastOpenChild = -1;
        hideAllArrow((View)itemView.getParent());
        hideAllTxt((View)itemView.getParent());
    }

    /**
     * Does nothing for a null root or for arrows it cannot find; INVISIBLE keeps each arrow's
     * space so the slots don't shift.
     */
    private void hideAllArrow(View rootParent) {
        if (rootParent != null) {
            if (rootParent.findViewById(R.id.arrow1) != null) {
                rootParent.findViewById(R.id.arrow1).setVisibility(View.INVISIBLE);
            }
            if (rootParent.findViewById(R.id.arrow2) != null) {
                rootParent.findViewById(R.id.arrow2).setVisibility(View.INVISIBLE);
            }
            if (rootParent.findViewById(R.id.arrow3) != null) {
                rootParent.findViewById(R.id.arrow3).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The text views' selected state is what marks an entry as highlighted, so clearing it removes
     * the highlight from all three.
     */
    private void hideAllTxt(View rootParent) {
        if (rootParent != null) {
            if (rootParent.findViewById(R.id.text1) != null) {
                rootParent.findViewById(R.id.text1).setSelected(false);
            }
            if (rootParent.findViewById(R.id.text2) != null) {
                rootParent.findViewById(R.id.text2).setSelected(false);
            }
            if (rootParent.findViewById(R.id.text3) != null) {
                rootParent.findViewById(R.id.text3).setSelected(false);
            }
        }
    }

    /**
     * Shows one arrow by id under the root; nothing happens if the root is null or the id is
     * missing.
     */
    private void showArrow(View rootParent, int id) {
        if (rootParent != null) {
            if (rootParent.findViewById(id) != null) {
                rootParent.findViewById(id).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Highlights one entry's text by id under the root; nothing happens if the root is null or the
     * id is missing.
     */
    private void showTxt(View rootParent, int id) {
        if (rootParent != null) {
            if (rootParent.findViewById(id) != null) {
                rootParent.findViewById(id).setSelected(true);
            }
        }
    }

    /**
     * Per-row view cache; each getter looks its view up once with findViewById and reuses the
     * result afterward.
     */
    private class GridHolder {
        private TextView title;
        private LinearLayout linearLayout;
        private TextView textView1;
        private TextView textView2;
        private TextView textView3;
        private ImageView arrow1;
        private ImageView arrow2;
        private ImageView arrow3;
        private FrameLayout frameLayout1;
        private FrameLayout frameLayout2;
        private FrameLayout frameLayout3;
        private GridView gridView;
        private View v;

        /**
         * Tags v with this holder so getView can reuse it, resolves every view up front, gives the
         * grid the current size adapter and requests sizes for it. When preset selections exist,
         * slot 1 starts visible, with its arrow shown and its text selected.
         */
        public GridHolder(View v, BoxSubCategorySizeAdapter adapter) {
            this.v = v;
            v.setTag(this);
            getTitle();
            getLinearLayout();
            getTextView1();
            getTextView2();
            getTextView3();
            getArrow1();
            getArrow2();
            getArrow3();
            getFrameLayout1();
            getFrameLayout2();
            getFrameLayout3();
            getGridView();
            gridView.setAdapter(adapter);
            requestSize(gridView, true);
            if (mSelectedList != null && mSelectedList.size() > 0) {
                getFrameLayout1().setVisibility(View.VISIBLE);
                getArrow1().setVisibility(View.VISIBLE);
                getTextView1().setSelected(true);
            }
        }

        public LinearLayout getLinearLayout() {
            if (null == linearLayout) {
                linearLayout = (LinearLayout) v.findViewById(R.id.category_title);
            }
            return linearLayout;
        }

        public ImageView getArrow3() {
            if (null == arrow3) {
                arrow3 = (ImageView) v.findViewById(R.id.arrow3);
            }
            return arrow3;
        }

        public ImageView getArrow2() {
            if (null == arrow2) {
                arrow2 = (ImageView) v.findViewById(R.id.arrow2);
            }
            return arrow2;
        }

        public ImageView getArrow1() {
            if (null == arrow1) {
                arrow1 = (ImageView) v.findViewById(R.id.arrow1);
            }
            return arrow1;
        }

        public TextView getTitle() {
            if (null == title) {
                title = (TextView) v.findViewById(R.id.category_name);
            }
            return title;
        }

        public TextView getTextView1() {
            if (null == textView1) {
                textView1 = (TextView) v.findViewById(R.id.text1);
            }
            return textView1;
        }

        public TextView getTextView2() {
            if (null == textView2) {
                textView2 = (TextView) v.findViewById(R.id.text2);
            }
            return textView2;
        }

        public TextView getTextView3() {
            if (null == textView3) {
                textView3 = (TextView) v.findViewById(R.id.text3);
            }
            return textView3;
        }

        public FrameLayout getFrameLayout1() {
            if (null == frameLayout1) {
                frameLayout1= (FrameLayout) v.findViewById(R.id.item_category_grid_layout1);
            }
            return frameLayout1;
        }

        public FrameLayout getFrameLayout2() {
            if (null == frameLayout2) {
                frameLayout2 = (FrameLayout) v.findViewById(R.id.item_category_grid_layout2);
            }
            return frameLayout2;
        }

        public FrameLayout getFrameLayout3() {
            if (null == frameLayout3) {
                frameLayout3 = (FrameLayout) v.findViewById(R.id.item_category_grid_layout3);
            }
            return frameLayout3;
        }

        public GridView getGridView() {
            if (null == gridView) {
                gridView = (GridView) v.findViewById(R.id.gv_size);
            }
            return gridView;
        }

    }

    /**
     * Captures the grid and message of the row it was bound to; the row position comes from the
     * slot's tag when the click happens.
     */
    private class FrameLayoutListener1 implements View.OnClickListener {

        GridView gridView;
        String name;

        public FrameLayoutListener1(GridView gridView, String message) {
            this.gridView = gridView;
            this.name = message;
        }

        @Override
        public void onClick(View v) {
            int position = (int)v.getTag(R.id.item_category_grid_layout1);
            // Entry 1 uses arrow1 and text1; needRefresh is true, so a user tap fetches sizes
            // again.
            dealClickEvent(v, gridView, position, 1, R.id.arrow1, name, R.id.text1, true);
        }
    }

    private class FrameLayoutListener2 implements View.OnClickListener {

        GridView gridView;
        String name;

        public FrameLayoutListener2(GridView gridView, String message) {
            this.gridView = gridView;
            this.name = message;
        }

        @Override
        public void onClick(View v) {
            int position = (int)v.getTag(R.id.item_category_grid_layout2);
            // Entry 2 uses arrow2 and text2 and also refreshes sizes.
            dealClickEvent(v, gridView, position, 2, R.id.arrow2, name, R.id.text2, true);
        }
    }

    private class FrameLayoutListener3 implements View.OnClickListener {

        GridView gridView;
        String name;

        public FrameLayoutListener3(GridView gridView, String message) {
            this.gridView = gridView;
            this.name = message;
        }

        @Override
        public void onClick(View v) {
            int position = (int)v.getTag(R.id.item_category_grid_layout3);
            // Entry 3 uses arrow3 and text3 and also refreshes sizes.
            dealClickEvent(v, gridView, position, 3, R.id.arrow3, name, R.id.text3, true);
        }
    }

    /**
     * Clears isShow on every non-null slot of every model, so that afterward at most the slot
     * marked by showSubContent is flagged.
     */
    private void setAllCategoryHide() {
        for (BoxCategoryModel gridModel : mData) {
            if (gridModel.message1 != null) {
                gridModel.message1.isShow = false;
            }
            if (gridModel.message2 != null) {
                gridModel.message2.isShow = false;
            }
            if (gridModel.message3 != null) {
                gridModel.message3.isShow = false;
            }
        }
    }

    /**
     * v is the tapped slot, and v.getParent().getParent() is treated as its row view. Example with
     * row 2 entry 1 open: tapping row 2 entry 1 collapses it; tapping row 2 entry 3 moves the
     * arrow and highlight and keeps the row open; tapping row 5 expands row 5 instead.
     */
    private void dealClickEvent(View v, GridView gridView , int parentPosition, int childPosition, int id, String name, int txtId, boolean needRefresh) {
        mLastView = (View)v.getParent().getParent();
        // All isShow flags are cleared before any branch runs, so a collapse leaves none of them
        // set.
        setAllCategoryHide();
        // The same entry tapped again closes the row and resets both indices.
        if ((mLastOpenParent == parentPosition) && (mLastOpenChild == childPosition)) {
            closeLastOpen();
            hideAllArrow((View)v.getParent().getParent());
            hideAllTxt((View)v.getParent().getParent());
            mLastOpenChild = -1;
            mLastOpenParent = -1;
        } else if (mLastOpenParent != -1 && (mLastOpenParent == parentPosition)) {
            if ((mLastOpenParent == parentPosition) && (mLastOpenChild != childPosition)) {
                hideAllArrow((View)v.getParent().getParent());
                hideAllTxt((View)v.getParent().getParent());
                mLastOpenChild = childPosition;
                showArrow((View)v.getParent().getParent(),id);
                showTxt((View)v.getParent().getParent(),txtId);
                showSubContent(gridView, parentPosition, childPosition, needRefresh);
                mLastPosition = childPosition;
            }
        } else {
            // A row that is not open is expanded through the wrapper; onExpand then sets
            // mLastOpenParent to that row.
            openItem((View)v.getParent().getParent());
            mLastOpenChild = childPosition;
            showArrow((View)v.getParent().getParent(), id);
            showTxt((View)v.getParent().getParent(), txtId);
            showSubContent(gridView, parentPosition, childPosition, needRefresh);
            mLastPosition = childPosition;
        }
    }

    /**
     * Flags the chosen entry of the row as shown; a childPosition outside 1 to 3 flags nothing.
     * With needRefresh, the grid's sizes are fetched again.
     */
    private void showSubContent(GridView gridView, int parentPosition, int childPosition, boolean needRefresh) {
        if (mData != null && parentPosition <= mData.size()) {
            BoxCategoryModel categoryModelParent = mData.get(parentPosition);
            switch (childPosition) {
                case 1:
                    categoryModelParent.message1.isShow = true;
                    break;
                case 2:
                    categoryModelParent.message2.isShow = true;
                    break;
                case 3:
                    categoryModelParent.message3.isShow = true;
                    break;
            }
            if (needRefresh) {
                requestSize(gridView, true);
            }
        }
    }

    /**
     * Makes no request while the cached brand id is empty, so the grid keeps whatever adapter it
     * already has.
     */
    private void requestSize(final GridView gridView, final boolean isFirstShow) {
        CategorySizeParam param = new CategorySizeParam();
        param.warehouse = AppConfig.getWareHouse();
        param.brandId = BrandIDCacheManager.getInstance().getBrandId();
        if (!TextUtils.isEmpty(param.brandId)) {
            param.exhibitionCateIdThree = mCategoryThreeId;
            VipAPICallback callback = new VipAPICallback() {
                @Override
                public void onSuccess(Object data) {
                    // Null data and failures both leave the grid as it is.
                    if (data != null) {
                        mSizeList.clear();
                        // A fixed entry goes ahead of the returned sizes, so the grid holds one
                        // more cell than there are sizes.
                        mSizeList.add("\u5168\u90e8");
                        mSizeList.addAll((ArrayList<String>)data);

                        // Four sizes per row; grow the grid to fit all rows
                        float verSize = (float)Math.ceil(mSizeList.size() / 4.0);
                        // Each row of four is 53 sp, plus 15 sp in total. For example, 7 sizes
                        // plus the leading entry make 8 cells, which is 2 rows, giving 53 * 2 + 15
                        // = 121 sp before conversion to pixels.
                        int height = Utils.sp2px(mContext, 53 * verSize + 15);
                        ViewGroup.LayoutParams params = gridView.getLayoutParams();
                        params.height = height;
                        gridView.setLayoutParams(params);
                        // Replaces the shared field as well, so holders created later bind their
                        // grid to this adapter.
                        BoxSubCategorySizeAdapter = new BoxSubCategorySizeAdapter(mContext, mSizeList, mSelectedList, isFirstShow);
                        gridView.setAdapter(BoxSubCategorySizeAdapter);
                        BoxSubCategorySizeAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailed(VipAPIStatus error) {
                }
            };

            // The callback does its work only when a response comes back, and it updates the grid
            // that was captured when the request was made.
            CategoryNetworks.getCategorySizeList(param, callback);
        }
    }

}
