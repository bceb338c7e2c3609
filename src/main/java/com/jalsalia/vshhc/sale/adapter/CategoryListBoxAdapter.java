/*
 * Binds category rows, each with an optional section header and up to three sub-category cells,
 * and keeps them in step with an expandable list adapter that slides a size grid open under a row.
 * A tap on a cell goes through a per-cell listener into dealClickEvent. That method compares the
 * tapped row and cell with mLastOpenParent and mLastOpenChild and then collapses the row, switches
 * cells inside the open row, or opens a new row. The choice is written to the shared
 * GoodCategoryListCacheBean, the model isShow flags are reset and one is set, and a
 * SUBCATEGORY_SELECTED local broadcast is sent. Several methods cast mListView.getAdapter() to
 * AbstractSlideExpandableListAdapter, so the ListView must hold that wrapper before
 * setOnItemExpandCollapseListener or any tap.
 */
package com.jalsalia.vshhc.sale.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.Utils;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.FlowerApplication;
import com.jalsalia.vshhc.base.widget.boxview.AbstractSlideExpandableListAdapter;
import com.jalsalia.vshhc.sale.manager.SubCategoryManager;
import com.jalsalia.vshhc.sale.model.cachebean.GoodCategoryListCacheBean;
import com.jalsalia.vshhc.sale.model.response.BoxCategoryModel;

import java.util.ArrayList;

/**
 * 手风琴判断规则，先判断父类position 再判断子类的pos 如果父，子类均相同 则为收缩，否则先收缩再展开
 *         //mLastOpenParent，mLastOpenChild均为-1时，无互斥
 */
public class CategoryListBoxAdapter extends BaseAdapter implements AbstractSlideExpandableListAdapter.OnItemExpandCollapseListener {
    /**
     * Rows shown by this adapter; a row's index here is the parent position used by the accordion
     * state and stored in each cell's tag.
     */
    private ArrayList<BoxCategoryModel> mData;
    /**
     * Only used to reach its adapter, which is cast to AbstractSlideExpandableListAdapter to
     * collapse, expand and register for expand/collapse callbacks.
     */
    private ListView mListView;
    private LayoutInflater mInflater;
    Context mContext;
    /**
     * 手风琴互斥功能用的变量
     */
    private int mLastOpenParent = -1;
    /**
     * Open cell within the open row, 1 to 3, or -1 when nothing is open; set by dealClickEvent,
     * while mLastOpenParent is also set by onExpand.
     */
    private int mLastOpenChild = -1;
    /**
     * Size adapter given to every GridHolder built while this instance is current; requestSize
     * replaces it after a successful load.
     */
    CategoryListSizeAdapter goodListSubCategorySizeAdapter;
    /**
     * Shared selection state: selectName picks the cell to reopen on bind, selectedSubcategoryName
     * records the tapped cell, and sizeList, nowSizeList and selectedSize feed the size grid.
     */
    GoodCategoryListCacheBean goodListCacheBean;
    /**
     * Row view of the most recently tapped cell, kept so closeBox can clear its arrows and
     * selected texts; stays null until the first tap.
     */
    View mLastView = null;
    int mLastPosition = -1;

    /**
     * The size adapter is built once here from the cache bean; holders created later all attach
     * this same instance to their grids.
     */
    public CategoryListBoxAdapter(Context context, ArrayList<BoxCategoryModel> categorys, GoodCategoryListCacheBean goodListCacheBean, ListView listView) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mData = categorys;
        mListView = listView;
        this.goodListCacheBean = goodListCacheBean;
        goodListSubCategorySizeAdapter = new CategoryListSizeAdapter(context, goodListCacheBean, true);
    }

    /**
     * Clears the open indices first, then every isShow flag, then asks the wrapper to collapse the
     * open row. The last tapped row's marks are reset only if a cell was ever tapped.
     */
    public void closeBox(){
        mLastOpenParent = -1;
        mLastOpenChild = -1;
        setAllCategoryHide();
        closeLastOpen();
        if (mLastView != null){
            hideAllArrow(mLastView);
            hideAllTxt(mLastView);
        }
    }
    /**
     * 注册一个item改变的监听事件
     */
    public void setOnItemExpandCollapseListener() {
        ((AbstractSlideExpandableListAdapter) mListView.getAdapter()).setItemExpandCollapseListener(this);
    }

    /**
     * 关闭上次已经打开的 对应的view
     */
    private void closeLastOpen() {
        ((AbstractSlideExpandableListAdapter) mListView.getAdapter()).collapseLastOpen();
    }

    /**
     * 展开点击的view
     *
     * @param slidableButton
     */
    private void openItem(View slidableButton) {
        //触发该view展开按钮的点击
        if ( ((AbstractSlideExpandableListAdapter) mListView.getAdapter()).getExpandToggleButton(slidableButton) != null) {
            ((AbstractSlideExpandableListAdapter) mListView.getAdapter()).getExpandToggleButton(slidableButton).performClick();
        }
    }

    @Override
    public int getCount() {
        // Unlike getItem this has no null check, so mData must be non-null when the list is laid
        // out.
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null list or for a position at or past the end.
        return mData != null && position < mData.size() ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so ids follow position rather than content.
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        // A recycled view carries its GridHolder as its tag (set in the GridHolder constructor),
        // so views are only looked up once per inflated row.
        GridHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.box_category_item, parent, false);
            holder = new GridHolder(convertView, goodListSubCategorySizeAdapter);
        } else {
            holder = (GridHolder) convertView.getTag();
        }
        if (position > mData.size()) {
            return convertView;
        }
        final BoxCategoryModel gridCategoryModel = mData.get(position);
        if (gridCategoryModel == null) {
            return convertView;
        }
            //categoryName
        if (position == 0) {
            // The first row shows a header only when it has a title.
            if (!TextUtils.isEmpty(gridCategoryModel.title)) {
                holder.getLinearLayout().setVisibility(View.VISIBLE);
                holder.getTitle().setText(gridCategoryModel.title);
            } else {
                holder.getLinearLayout().setVisibility(View.GONE);
            }
        } else if (position > 0 && !TextUtils.isEmpty(gridCategoryModel.title)) {
            // A later row hides its header when its title equals the previous row's, so a run of
            // rows shares one header. For example, titles Shoes, Shoes, Bags give headers at rows
            // 0 and 2. A null previous row counts as different.
            BoxCategoryModel model = mData.get(position - 1);
            if (model != null && gridCategoryModel.title.equals(model.title)) {
                holder.getLinearLayout().setVisibility(View.GONE);
            } else {
                holder.getLinearLayout().setVisibility(View.VISIBLE);
                holder.getTitle().setText(gridCategoryModel.title);
            }
        } else {
            // Rows with an empty title never show a header.
            holder.getLinearLayout().setVisibility(View.GONE);
        }
        //1
        if (gridCategoryModel.message1 != null && !TextUtils.isEmpty(gridCategoryModel.message1.message)) {
            // A recycled cell may still show the arrow or selected text of the row it displayed
            // before, so both are cleared before rebinding.
            hideAllArrow(holder.getFrameLayout1());
            hideAllTxt(holder.getFrameLayout1());
            holder.getTextView1().setText(gridCategoryModel.message1.message);
            holder.getFrameLayout1().setVisibility(View.VISIBLE);
            // The row position goes into the cell's tag under its own id, and the listener and
            // delayed open read it back, so a recycled view always reports the row it shows now.
            holder.getFrameLayout1().setTag(R.id.item_category_grid_layout1, position);
                // A fresh listener on each bind carries this row's size grid and this cell's name
                // into dealClickEvent.
                holder.getFrameLayout1().setOnClickListener(new FrameLayoutListener1(holder.gridView, gridCategoryModel.message1.message));
            //当有选中的类别时，初始化的时候需要展开相对应的view
            if (!TextUtils.isEmpty(goodListCacheBean.selectName) && goodListCacheBean.selectName.equals(gridCategoryModel.message1.message)){
                // A final copy of the holder is needed for the runnable below, because the holder
                // variable is reassigned in getView and cannot be captured.
                final GridHolder holder1 = holder;
                // This reopens the remembered selection after binding, with needRefresh false, so
                // no size request is made. The position is read from the tag when the runnable
                // runs, while the name comes from the model bound now. dealClickEvent toggles, so
                // the call is skipped if this cell is already open when it runs.
                FlowerApplication.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int position = (int)holder1.getFrameLayout1().getTag(R.id.item_category_grid_layout1);
                        if (mLastOpenParent != position || mLastOpenChild != 1) {
                            dealClickEvent(holder1.getFrameLayout1(), holder1.gridView, position, 1, R.id.arrow1, gridCategoryModel.message1.message,R.id.text1,false);
                        }
                    }
                },500);
            }
        } else {
            // INVISIBLE keeps the empty cell's space in the layout. Removing the listener makes a
            // tap on it do nothing.
            holder.getFrameLayout1().setVisibility(View.INVISIBLE);

                holder.getFrameLayout1().setOnClickListener(null);
        }
        //2
        if (gridCategoryModel.message2 != null && !TextUtils.isEmpty(gridCategoryModel.message2.message)) {
            hideAllArrow(holder.getFrameLayout2());
            hideAllTxt(holder.getFrameLayout2());
            holder.getTextView2().setText(gridCategoryModel.message2.message);
            holder.getFrameLayout2().setVisibility(View.VISIBLE);
            holder.getFrameLayout2().setTag(R.id.item_category_grid_layout2, position);
                holder.getFrameLayout2().setOnClickListener(new FrameLayoutListener2(holder.gridView, gridCategoryModel.message2.message));
            //当有选中的类别时，初始化的时候需要展开相对应的view
            if (!TextUtils.isEmpty(goodListCacheBean.selectName) && goodListCacheBean.selectName.equals(gridCategoryModel.message2.message)){
                // Same delayed reopen as the first cell, using cell index 2 and its own arrow,
                // text and tag ids.
                final GridHolder holder1 = holder;
                FlowerApplication.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int position = (int)holder1.getFrameLayout2().getTag(R.id.item_category_grid_layout2);
                        if (mLastOpenParent != position || mLastOpenChild != 2) {
                            dealClickEvent(holder1.getFrameLayout2(), holder1.gridView, position, 2, R.id.arrow2, gridCategoryModel.message2.message,R.id.text2,false);
                        }
                    }
                },500);
            }
        } else {
            holder.getFrameLayout2().setVisibility(View.INVISIBLE);
                holder.getFrameLayout2().setOnClickListener(null);
        }
        //3
        if (gridCategoryModel.message3 != null && !TextUtils.isEmpty(gridCategoryModel.message3.message)) {
            hideAllArrow(holder.getFrameLayout3());
            hideAllTxt(holder.getFrameLayout3());
            holder.getTextView3().setText(gridCategoryModel.message3.message);
            holder.getFrameLayout3().setVisibility(View.VISIBLE);
            holder.getFrameLayout3().setTag(R.id.item_category_grid_layout3, position);
                holder.getFrameLayout3().setOnClickListener(new FrameLayoutListener3(holder.gridView, gridCategoryModel.message3.message));
            //当有选中的类别时，初始化的时候需要展开相对应的view
            if (!TextUtils.isEmpty(goodListCacheBean.selectName) && goodListCacheBean.selectName.equals(gridCategoryModel.message3.message)){
                // Same delayed reopen as the first cell, using cell index 3 and its own arrow,
                // text and tag ids.
                final GridHolder holder1 = holder;
                FlowerApplication.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int position= (int)holder1.getFrameLayout3().getTag(R.id.item_category_grid_layout3);
                        if (mLastOpenParent != position || mLastOpenChild != 3) {
                            dealClickEvent(holder1.getFrameLayout3(), holder1.gridView, position, 3, R.id.arrow3, gridCategoryModel.message3.message,R.id.text3,false);
                        }
                    }
                },500);
            }
         } else {
            // Same as the first cell: the space is kept, and the stale listener from a recycled
            // view is removed.
            holder.getFrameLayout3().setVisibility(View.INVISIBLE);
                holder.getFrameLayout3().setOnClickListener(null);
        }
        return convertView;
    }

    /**
     * Caches the views of one row. Each getter looks its view up on first use and reuses it
     * afterwards.
     */
    private class GridHolder {
        private TextView textView1, textView2, textView3;
        private ImageView arrow1, arrow2, arrow3;
        /**
         * getView reads this field directly; that works because the constructor fills it through
         * getGridView.
         */
        private GridView gridView;
        private View v;

        public LinearLayout getLinearLayout() {
            if (linearLayout == null) {
                linearLayout = (LinearLayout) v.findViewById(R.id.category_title);
            }
            return linearLayout;
        }

        private TextView title;
        private FrameLayout frameLayout1, frameLayout2, frameLayout3;
        private LinearLayout linearLayout;

        public ImageView getArrow3() {
            if (arrow3 == null) {
                arrow3 = (ImageView) v.findViewById(R.id.arrow3);
            }
            return arrow3;
        }

        public ImageView getArrow2() {
            if (arrow2 == null) {
                arrow2 = (ImageView) v.findViewById(R.id.arrow2);
            }
            return arrow2;
        }

        public ImageView getArrow1() {
            if (arrow1 == null) {
                arrow1 = (ImageView) v.findViewById(R.id.arrow1);
            }
            return arrow1;
        }

        public TextView getTitle() {
            if (title == null) {
                title = (TextView) v.findViewById(R.id.category_name);
            }
            return title;
        }

        public TextView getTextView1() {
            if (textView1 == null) {
                textView1 = (TextView) v.findViewById(R.id.text1);
            }
            return textView1;
        }

        public TextView getTextView2() {
            if (textView2 == null) {
                textView2 = (TextView) v.findViewById(R.id.text2);
            }
            return textView2;
        }

        public TextView getTextView3() {
            if (textView3 == null) {
                textView3 = (TextView) v.findViewById(R.id.text3);
            }
            return textView3;
        }

        public FrameLayout getFrameLayout1() {
            if (frameLayout1 == null) {
                frameLayout1 = (FrameLayout) v.findViewById(R.id.item_category_grid_layout1);
            }
            return frameLayout1;
        }

        public FrameLayout getFrameLayout2() {
            if (frameLayout2 == null) {
                frameLayout2 = (FrameLayout) v.findViewById(R.id.item_category_grid_layout2);
            }
            return frameLayout2;
        }

        public FrameLayout getFrameLayout3() {
            if (frameLayout3 == null) {
                frameLayout3 = (FrameLayout) v.findViewById(R.id.item_category_grid_layout3);
            }
            return frameLayout3;
        }

        public GridView getGridView() {
            if (gridView == null) {
                gridView = (GridView) v.findViewById(R.id.gv_size);
            }
            return gridView;
        }

        /**
         * Stores itself as the row's tag and resolves every child view at once. It also attaches
         * the size adapter current at creation, so each grid keeps that adapter until requestSize
         * sets a newer one on it.
         */
        public GridHolder(View convertView, CategoryListSizeAdapter adapter) {
            v = convertView;
            convertView.setTag(this);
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
            getGridView().setAdapter(adapter);
        }
    }

    /**
     * Item展开的回调
     *
     * @param itemView
     */
    @Override
    public void onExpand(View itemView,int position) {
        // Only the row index comes from the wrapper. The cell index is set by dealClickEvent, so
        // after openItem the parent is known only once this callback has run.
        mLastOpenParent = position;
    }

    @Override
    public void onCollapse(View itemView,int position) {
        // Clearing both indices makes the next tap take the first-open branch of dealClickEvent.
        mLastOpenParent = -1;
        mLastOpenChild = -1;
        // The collapsed item's parent is the row whose arrows and selected texts are cleared.
        hideAllArrow((View) itemView.getParent());
        hideAllTxt((View) itemView.getParent());
    }
    /**
     * 重置箭头
     * @param rootParent
     */
    private void hideAllArrow(View rootParent){
        // Each lookup is checked, so a root that lacks some of the three arrows is handled; a null
        // root does nothing.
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
     * 重置Textview状态
     * @param rootParent
     */
    private void hideAllTxt(View rootParent){
        // Undoes showTxt for all three texts, with the same null handling as hideAllArrow.
        if (rootParent != null) {//selected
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
     * Shows one arrow by id inside the given row; it does nothing if the root or the view is
     * missing.
     */
    private void showArrow(View rootParent,int id){
        if (rootParent != null){
            if (rootParent.findViewById(id) != null){
                rootParent.findViewById(id).setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Marks one text as selected by id inside the given row; it does nothing if the root or the
     * view is missing.
     */
    private void showTxt(View rootParent,int id){
        if (rootParent != null){
            if (rootParent.findViewById(id) != null){
                rootParent.findViewById(id).setSelected(true);
            }
        }
    }
    /**
     * 清空所有选中状态
     */
    private void setAllCategoryHide(){
        // Clears isShow on every cell of every row. dealClickEvent calls it before showSubContent,
        // so at most one cell in mData has isShow set afterwards.
        for(BoxCategoryModel gridModel : mData){
            if (gridModel.message1 != null){
                gridModel.message1.isShow = false;
            }
            if (gridModel.message2 != null){
                gridModel.message2.isShow = false;
            }
            if (gridModel.message3 != null){
                gridModel.message3.isShow = false;
            }
        }
    }
    /**
     * Row position is read from the tag at tap time, while the grid and name were fixed at bind.
     * needRefresh is true, so a user tap requests a new size list.
     */
    private class FrameLayoutListener1 implements View.OnClickListener{
        GridView gridView;
        String name;
        public FrameLayoutListener1(GridView gridView,String message){
            this.gridView = gridView;
            name = message;
        }
        @Override
        public void onClick(View v) {
            int position = (int)v.getTag(R.id.item_category_grid_layout1);
            dealClickEvent(v,gridView,position,1,R.id.arrow1,name,R.id.text1,true);
        }
    }
    /**
     * Same as FrameLayoutListener1 for the second cell.
     */
    private class FrameLayoutListener2 implements View.OnClickListener{
        GridView gridView;
        String name;
        public FrameLayoutListener2(GridView gridView,String message){
            this.gridView = gridView;
            name = message;
        }
        @Override
        public void onClick(View v) {
            int position = (int)v.getTag(R.id.item_category_grid_layout2);
            dealClickEvent(v,gridView,position,2,R.id.arrow2,name,R.id.text2,true);
        }
    }
    /**
     * Same as FrameLayoutListener1 for the third cell.
     */
    private class FrameLayoutListener3 implements View.OnClickListener{
        GridView gridView;
        String name;
        public FrameLayoutListener3(GridView gridView,String message){
            this.gridView = gridView;
            name = message;
        }
        @Override
        public void onClick(View v) {
            int position = (int)v.getTag(R.id.item_category_grid_layout3);
            dealClickEvent(v,gridView,position,3,R.id.arrow3,name,R.id.text3,true);
        }
    }
    /**
     * Runs the accordion rules. Suppose row 2 cell 1 is open. A tap on row 2 cell 3 takes the
     * second branch: the arrow moves and the grid is refilled without collapsing. Another tap on
     * row 2 cell 3 takes the first branch: the row collapses and the name is cleared. A tap on row
     * 5 cell 1 takes the third branch and opens row 5.
     */
    private void dealClickEvent(View v, GridView gridView,int parentPosition,int childPosition,int id,String name,int txtId,boolean needRefresh){
        // The cell's grandparent is taken as the row view; every show and hide helper below works
        // on it.
        mLastView = (View) v.getParent().getParent();
        setAllCategoryHide();
        //1.相同位置点击，说明是要将打开的view收起，即手风琴功能中的点击收起功能
        if (mLastOpenParent == parentPosition && mLastOpenChild == childPosition) {
            // First branch: the same cell was tapped again. The name is cleared before the
            // broadcast, so receivers see no subcategory selected.
            goodListCacheBean.selectedSubcategoryName = null;
            closeLastOpen();
            hideAllArrow((View) v.getParent().getParent());
            hideAllTxt((View) v.getParent().getParent());
            mLastOpenChild = -1;
            mLastOpenParent = -1;
            LocalBroadcasts.sendLocalBroadcast("SUBCATEGORY_SELECTED");
            //2.同一大项的分类之间的切换
        } else if (mLastOpenParent != -1 && mLastOpenParent == parentPosition){
            // Second branch: switches to another cell of the already open row. No collapse or
            // expand is needed, only the marks and the grid contents change.
            if (mLastOpenParent == parentPosition && mLastOpenChild != childPosition) {
                goodListCacheBean.selectedSubcategoryName = name;
                hideAllArrow((View) v.getParent().getParent());
                hideAllTxt((View) v.getParent().getParent());
                mLastOpenChild = childPosition;
                showArrow((View) v.getParent().getParent(),id);
                showTxt((View) v.getParent().getParent(),txtId);
                showSubContent(gridView,parentPosition,childPosition,needRefresh);
                mLastPosition = childPosition;
                LocalBroadcasts.sendLocalBroadcast("SUBCATEGORY_SELECTED");
            }
            //3.首次点击，或者打开不同项的分类
        } else{
            // Third branch: covers the first open and a tap in a different row.
            goodListCacheBean.selectedSubcategoryName = name;
            // openItem clicks the row's expand toggle found through the wrapper. mLastOpenParent
            // is not set here; only onExpand sets it when the wrapper reports the expansion.
            openItem((View) v.getParent().getParent());
            mLastOpenChild = childPosition;
            showArrow((View) v.getParent().getParent(),id);
            showTxt((View) v.getParent().getParent(), txtId);
            showSubContent(gridView, parentPosition, childPosition, needRefresh);
            mLastPosition = childPosition;
            LocalBroadcasts.sendLocalBroadcast("SUBCATEGORY_SELECTED");
        }
    }
    private void showSubContent(GridView gridView,int parentPosition,int childPosition,boolean needRefresh){
        // Sets the tapped cell's isShow flag on its parent model, then either loads sizes or
        // resizes the grid to the cached list.
        if (mData != null && parentPosition <= mData.size()) {
            BoxCategoryModel categoryModelParent = mData.get(parentPosition);
            switch (childPosition){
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
            //刷新sizeList
            if (needRefresh) {
                requestSize(gridView);
            }else{
                // One grid row per 4 sizes, rounded up, at 53 plus 15 extra, converted to pixels
                // by Utils.sp2px. For example, 10 sizes give ceil(2.5) = 3 rows and 53 * 3 + 15 =
                // 174 before conversion.
                float verSize = (float) Math.ceil(goodListCacheBean.nowSizeList.size() / 4.0);
                int height = Utils.sp2px(mContext, 53 * verSize + 15);
                ViewGroup.LayoutParams params = gridView.getLayoutParams();
                params.height = height;
                gridView.setLayoutParams(params);
            }
        }
    }
    /**
     * 请求尺码列表并刷新尺码网格
     */
    private void requestSize(final GridView gridView) {
        // Loads sizes for the current cache bean. On success it sizes this grid from sizeList with
        // the same 4-per-row formula, clears selectedSize, and gives this grid a new adapter that
        // also replaces the shared field. On failure the grid is left unchanged.
        SubCategoryManager.requestCategorySizeList(goodListCacheBean, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                float verSize = (float) Math.ceil(goodListCacheBean.sizeList.size() / 4.0);
                int height = Utils.sp2px(mContext, 53 * verSize + 15);
                ViewGroup.LayoutParams params = gridView.getLayoutParams();
                params.height = height;
                gridView.setLayoutParams(params);
                goodListCacheBean.selectedSize.clear();
                goodListSubCategorySizeAdapter = new CategoryListSizeAdapter(mContext, goodListCacheBean, false);
                gridView.setAdapter(goodListSubCategorySizeAdapter);
                goodListSubCategorySizeAdapter.notifyDataSetChanged();
            }
            @Override
            public void onFailed(VipAPIStatus exception) {
                super.onFailed(exception);
            }
        });
    }
}
