/*
 * Binds a list of category rows, each with an optional section header, up to three clickable
 * subcategory cells and a size grid, and drives the expandable list that wraps this adapter. A
 * cell click goes to dealClickEvent, which compares the clicked row and cell with mLastOpenParent
 * and mLastOpenChild to close, open or switch the row's panel. It then moves the arrow and text
 * selection, marks the model's isShow flag, sets the selected subcategory name on the shared
 * GoodListCacheBean and sends a SUBCATEGORY_SELECTED local broadcast. Opening a cell by a click
 * fetches its sizes through SubCategoryManager and resizes the grid, while a cached selection is
 * replayed after binding without a fetch. onExpand and onCollapse, registered with the wrapper by
 * setOnItemExpandCollapseListener, keep the open-row state in step, and closeBox resets it all.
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
import com.jalsalia.vshhc.sale.model.cachebean.GoodListCacheBean;
import com.jalsalia.vshhc.sale.model.response.BoxCategoryModel;

import java.util.ArrayList;

public class BoxCategoryListAdapter extends BaseAdapter implements AbstractSlideExpandableListAdapter.OnItemExpandCollapseListener {
    private LayoutInflater mInflater;

    /**
     * Holds the caller's own list, not a copy, since it is simply assigned; setAllCategoryHide and
     * showSubContent change its models in place, so isShow flags set here are visible to whoever
     * holds the list.
     */
    private ArrayList<BoxCategoryModel> mData;

    /**
     * Row index of the panel currently open, or -1 when none is; within this class only onExpand
     * sets it to a row, while closeBox, onCollapse and the close branch of dealClickEvent reset
     * it.
     */
    private int mLastOpenParent = -1;
    /**
     * Which of the open row's cells (1, 2 or 3) is selected, or -1; set by dealClickEvent and
     * cleared together with mLastOpenParent.
     */
    private int mLastOpenChild = -1;

    /**
     * Row view of the last clicked cell (the cell's grandparent), kept so closeBox can clear its
     * arrows and text selection.
     */
    View mLastView = null;

    int mLastPosition = -1;
    Context mContext;

    private ListView mListView;

    /**
     * Shared selection state: read for the cached selection to replay, written with the selected
     * subcategory name, and filled with size lists by the size request.
     */
    GoodListCacheBean goodListCacheBean;

    /**
     * Size adapter given to the grid of every newly inflated row; requestSize replaces it after
     * each successful fetch, so rows inflated later get the newest one.
     */
    GoodListSubCategorySizeAdapter goodListSubCategorySizeAdapter;

    public BoxCategoryListAdapter(Context context, ArrayList<BoxCategoryModel> categorys, GoodListCacheBean goodListCacheBean, ListView mListView) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        this.mData = categorys;
        this.mListView = mListView;

        this.goodListCacheBean = goodListCacheBean;
        goodListSubCategorySizeAdapter = new GoodListSubCategorySizeAdapter(context, goodListCacheBean, true);
    }

    /**
     * Collapses whatever is open and returns every model and the last clicked row to the
     * unselected state; the open indices are reset before the collapse request goes to the
     * wrapper.
     */
    public void closeBox() {
        mLastOpenParent = -1;
        mLastOpenChild = -1;

        setAllCategoryHide();
        closeLastOpen();

        if (mLastView != null) {
            hideAllArrow(mLastView);
            hideAllTxt(mLastView);
        }
    }

    /**
     * Registers this adapter for expand and collapse callbacks. It casts the ListView's current
     * adapter, so it must be called after the list has been given the
     * AbstractSlideExpandableListAdapter wrapper; until it is, mLastOpenParent never leaves -1 and
     * the switch-cell branch of dealClickEvent cannot be reached.
     */
    public void setOnItemExpandCollapseListener(){
        ((AbstractSlideExpandableListAdapter)mListView.getAdapter()).setItemExpandCollapseListener(this);
    }

    /**
     * Asks the wrapper to collapse its last opened item; used when the open cell is clicked again
     * and by closeBox.
     */
    private void closeLastOpen(){
        ((AbstractSlideExpandableListAdapter)mListView.getAdapter()).collapseLastOpen();
    }

    /**
     * Opens a row by simulating a click on the wrapper's expand toggle for that row view; nothing
     * happens if the row has no toggle.
     */
    private void openItem(View parent){
        if(((AbstractSlideExpandableListAdapter)mListView.getAdapter()).getExpandToggleButton(parent) != null){
            ((AbstractSlideExpandableListAdapter)mListView.getAdapter()).getExpandToggleButton(parent).performClick();
        }
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null rather than throwing for an index past the end or a missing list.
        return (mData != null && position < mData.size()) ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GridHolder holder;
        // A new row gets a holder that looks up all its views once and attaches the shared size
        // adapter to its grid; a recycled row reuses the holder stored in its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.box_category_item, parent, false);
            holder = new GridHolder(convertView, goodListSubCategorySizeAdapter);
        } else {
            holder = (GridHolder) convertView.getTag();
        }

        if (position <= mData.size()) {
            final BoxCategoryModel gridCategoryModel = mData.get(position);
            if (gridCategoryModel != null) {

                // Section header rule: row 0 shows it whenever its title is non-empty; a later row
                // shows it only when its title is non-empty and differs from the row above. For
                // titles A, A, B the header appears on rows 0 and 2 and is hidden on row 1.
                if (position == 0) { //new title
                    if (!TextUtils.isEmpty(gridCategoryModel.title)) {
                        holder.getLinearLayout().setVisibility(View.VISIBLE);
                        holder.getTitle().setText(gridCategoryModel.title);
                    } else {
                        holder.getLinearLayout().setVisibility(View.GONE);
                    }
                } else if (position > 0 && !TextUtils.isEmpty(gridCategoryModel.title)) {
                    BoxCategoryModel model = mData.get(position - 1);
                    // A null row above counts as a different title, so the header is shown.
                    if (model != null && gridCategoryModel.title.equals(model.title)) {
                        holder.getLinearLayout().setVisibility(View.GONE);
                    } else {
                        holder.getLinearLayout().setVisibility(View.VISIBLE);
                        holder.getTitle().setText(gridCategoryModel.title);
                    }

                } else {
                    holder.getLinearLayout().setVisibility(View.GONE);
                }

                // Each of the three cells is bound the same way: reset, fill, tag, attach a
                // listener and possibly replay a cached selection; a cell without text is hidden
                // and loses its listener.
                if (gridCategoryModel.message1 != null && !TextUtils.isEmpty(gridCategoryModel.message1.message)) {
                    // Clears any arrow or selected text inside this cell first, because a recycled
                    // row may still show the state of the row it last displayed.
                    hideAllArrow(holder.getFrameLayout1());
                    hideAllTxt(holder.getFrameLayout1());
                    holder.getTextView1().setText(gridCategoryModel.message1.message);
                    holder.getFrameLayout1().setVisibility(View.VISIBLE);
                    // The row position is stored on the cell under the cell's own id. Rows are
                    // recycled, so the click listener reads the position when it runs rather than
                    // capturing it, and the delayed runnable checks it before acting.
                    holder.getFrameLayout1().setTag(R.id.item_category_grid_layout1, position);
                    // The listener carries the cell's text and the row's grid; a new one is
                    // attached on every bind, so its name always matches the text just set.
                    holder.getFrameLayout1().setOnClickListener(new FrameLayoutListener1(holder.gridView, gridCategoryModel.message1.message));

                    // Re-selects the cached subcategory once it is bound, after 500 ms. The
                    // runnable reads the tag when it runs, so if the row was rebound in that time,
                    // or the cell is already open, it does nothing.
                    if(!TextUtils.isEmpty(goodListCacheBean.selectName) && goodListCacheBean.hasGoodStatus && goodListCacheBean.selectName.equals(gridCategoryModel.message1.message)){
                        FlowerApplication.getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!Integer.valueOf(position).equals(holder.getFrameLayout1().getTag(R.id.item_category_grid_layout1))
                                        || (mLastOpenParent == position && mLastOpenChild == 1)) {
                                    return;
                                }
                                // needRefresh is false, so the grid is sized from the already
                                // cached nowSizeList instead of fetching sizes again.
                                dealClickEvent(holder.getFrameLayout1(), holder.gridView, position, 1, R.id.arrow1, gridCategoryModel.message1.message, R.id.text1, false);
                            }
                        }, 500);
                    }
                } else {
                    // INVISIBLE keeps the cell's space in the row; removing the listener stops a
                    // recycled cell from acting for the row it showed before.
                    holder.getFrameLayout1().setVisibility(View.INVISIBLE);
                    holder.getFrameLayout1().setOnClickListener(null);
                }
                if (gridCategoryModel.message2 != null && !TextUtils.isEmpty(gridCategoryModel.message2.message)) {
                    hideAllArrow(holder.getFrameLayout2());
                    hideAllTxt(holder.getFrameLayout2());
                    holder.getTextView2().setText(gridCategoryModel.message2.message);
                    holder.getFrameLayout2().setVisibility(View.VISIBLE);
                    // Cell 2 uses its own id as the tag key, so the three positions stored on one
                    // row never overwrite each other.
                    holder.getFrameLayout2().setTag(R.id.item_category_grid_layout2, position);
                    holder.getFrameLayout2().setOnClickListener(new FrameLayoutListener2(holder.gridView, gridCategoryModel.message2.message));

                    if(!TextUtils.isEmpty(goodListCacheBean.selectName) && goodListCacheBean.hasGoodStatus && goodListCacheBean.selectName.equals(gridCategoryModel.message2.message)){
                        FlowerApplication.getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!Integer.valueOf(position).equals(holder.getFrameLayout2().getTag(R.id.item_category_grid_layout2))
                                        || (mLastOpenParent == position && mLastOpenChild == 2)) {
                                    return;
                                }
                                dealClickEvent(holder.getFrameLayout2(), holder.gridView, position, 2, R.id.arrow2, gridCategoryModel.message2.message, R.id.text2, false);
                            }
                        }, 500);
                    }
                } else {
                    holder.getFrameLayout2().setVisibility(View.INVISIBLE);
                    holder.getFrameLayout2().setOnClickListener(null);
                }
                if (gridCategoryModel.message3 != null && !TextUtils.isEmpty(gridCategoryModel.message3.message)) {
                    hideAllArrow(holder.getFrameLayout3());
                    hideAllTxt(holder.getFrameLayout3());
                    holder.getTextView3().setText(gridCategoryModel.message3.message);
                    holder.getFrameLayout3().setVisibility(View.VISIBLE);
                    holder.getFrameLayout3().setTag(R.id.item_category_grid_layout3, position);
                    holder.getFrameLayout3().setOnClickListener(new FrameLayoutListener3(holder.gridView, gridCategoryModel.message3.message));
                    if(!TextUtils.isEmpty(goodListCacheBean.selectName) && goodListCacheBean.hasGoodStatus && goodListCacheBean.selectName.equals(gridCategoryModel.message3.message)){
                        FlowerApplication.getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!Integer.valueOf(position).equals(holder.getFrameLayout3().getTag(R.id.item_category_grid_layout3))
                                        || (mLastOpenParent == position && mLastOpenChild == 3)) {
                                    return;
                                }
                                dealClickEvent(holder.getFrameLayout3(), holder.gridView, position, 3, R.id.arrow3, gridCategoryModel.message3.message, R.id.text3, false);
                            }
                        }, 500);
                    }
                } else {
                    holder.getFrameLayout3().setVisibility(View.INVISIBLE);
                    holder.getFrameLayout3().setOnClickListener(null);
                }

            }
        }

        return convertView;
    }

    /**
     * Holds a row's views so getView does not search the layout on every bind; each getter looks
     * its view up once and caches it.
     */
    private class GridHolder {
        private View v;
        private TextView title;
        private LinearLayout linearLayout;
        private TextView textView1;
        private TextView textView2;
        private TextView textView3;
        private FrameLayout frameLayout1;
        private FrameLayout frameLayout2;
        private FrameLayout frameLayout3;
        private ImageView arrow1;
        private ImageView arrow2;
        private ImageView arrow3;
        private GridView gridView;

        public GridHolder(View convertView, GoodListSubCategorySizeAdapter adapter) {
            v = convertView;
            // Stored on the row so getView can get this holder back when the row is recycled.
            convertView.setTag(this);

            // The getters are called only for their caching side effect, so every field, gridView
            // in particular, is filled before it is read directly.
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
            // Every row starts with the size adapter instance that is current when it is inflated.
            this.gridView.setAdapter(adapter);

        }


        public LinearLayout getLinearLayout(){
            if (linearLayout == null) {
                linearLayout = (LinearLayout) v.findViewById(R.id.category_title);
            }
            return linearLayout;
        }

        public ImageView getArrow3(){
            if (arrow3 == null) {
                arrow3 = (ImageView) v.findViewById(R.id.arrow3);
            }
            return arrow3;
        }

        public ImageView getArrow2(){
            if (arrow2 == null) {
                arrow2 = (ImageView) v.findViewById(R.id.arrow2);
            }
            return arrow2;
        }

        public ImageView getArrow1(){
            if (arrow1 == null) {
                arrow1 = (ImageView) v.findViewById(R.id.arrow1);
            }
            return arrow1;
        }

        public TextView getTitle(){
            if (title == null) {
                title = (TextView) v.findViewById(R.id.category_name);
            }
            return title;
        }

        public TextView getTextView1(){
            if (textView1 == null) {
                textView1 = (TextView) v.findViewById(R.id.text1);
            }
            return textView1;
        }

        public TextView getTextView2(){
            if (textView2 == null) {
                textView2 = (TextView) v.findViewById(R.id.text2);
            }
            return textView2;
        }

        public TextView getTextView3(){
            if (textView3 == null) {
                textView3 = (TextView) v.findViewById(R.id.text3);
            }
            return textView3;
        }

        public FrameLayout getFrameLayout1(){
            if (frameLayout1 == null) {
                frameLayout1 = (FrameLayout) v.findViewById(R.id.item_category_grid_layout1);
            }
            return frameLayout1;
        }

        public FrameLayout getFrameLayout2(){
            if (frameLayout2 == null) {
                frameLayout2 = (FrameLayout) v.findViewById(R.id.item_category_grid_layout2);
            }
            return frameLayout2;
        }

        public FrameLayout getFrameLayout3(){
            if (frameLayout3 == null) {
                frameLayout3 = (FrameLayout) v.findViewById(R.id.item_category_grid_layout3);
            }
            return frameLayout3;
        }

        public GridView getGridView(){
            if (gridView == null) {
                gridView = (GridView) v.findViewById(R.id.gv_size);
            }
            return gridView;
        }
    }

    /**
     * Records the row just expanded; the cell index is not touched here, since in dealClickEvent
     * it is set right after openItem.
     */
    @Override
    public void onExpand(View itemView,int position) {
        mLastOpenParent = position;
    }

    /**
     * Forgets the open row and cell, then clears arrows and text selection in the view that
     * contains itemView.
     */
    @Override
    public void onCollapse(View itemView,int position) {
        mLastOpenParent = -1;
        mLastOpenChild = -1;

        hideAllArrow((View)itemView.getParent());
        hideAllTxt((View)itemView.getParent());
    }


    /**
     * Hides all three arrows under the given view; a null view or a missing arrow is skipped, so
     * it also works when called on one cell rather than a whole row.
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
     * Unselects all three cell texts under the given view, with the same null handling as
     * hideAllArrow.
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
     * Shows the one arrow with the given id under the view, if it is found.
     */
    private void showArrow(View rootParent, int id) {
        if (rootParent != null && rootParent.findViewById(id) != null) {
            rootParent.findViewById(id).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Marks the text with the given id as selected, if it is found.
     */
    private void showTxt(View rootParent, int id) {
        if (rootParent != null && rootParent.findViewById(id) != null) {
            rootParent.findViewById(id).setSelected(true);
        }
    }

    /**
     * Clears isShow on every cell of every row, so at most one cell, the one marked afterwards by
     * showSubContent, is flagged at a time.
     */
    private void setAllCategoryHide(){
        for(BoxCategoryModel gridModel : mData){
            if(gridModel.message1 != null){
                gridModel.message1.isShow = false;
            }

            if(gridModel.message2 != null){
                gridModel.message2.isShow = false;
            }

            if(gridModel.message3 != null){
                gridModel.message3.isShow = false;
            }
        }
    }

    /**
     * Click handler for cell 1; reads the row from the cell's tag at click time, because the row
     * may have been rebound since the listener was made. getView always sets the tag just before
     * attaching this listener.
     */
    private class FrameLayoutListener1 implements View.OnClickListener {

        GridView gridView;

        String name;

        public FrameLayoutListener1(GridView gridView, String message){
            this.gridView = gridView;
            this.name = message;
        }

        @Override
        public void onClick(View v) {
            // needRefresh is true, so a user click always fetches the size list anew.
            int position = (Integer)v.getTag(R.id.item_category_grid_layout1);
            dealClickEvent(v, gridView, position, 1, R.id.arrow1, name, R.id.text1, true);
        }
    }

    /**
     * Same as FrameLayoutListener1 for cell 2, with its own tag key, arrow id and text id.
     */
    private class FrameLayoutListener2 implements View.OnClickListener {
        GridView gridView;

        String name;

        public FrameLayoutListener2(GridView gridView, String message){
            this.gridView = gridView;
            this.name = message;
        }

        @Override
        public void onClick(View v) {
            int position = (Integer)v.getTag(R.id.item_category_grid_layout2);
            dealClickEvent(v, gridView, position, 2, R.id.arrow2, name, R.id.text2, true);
        }
    }

    private class FrameLayoutListener3 implements View.OnClickListener {
        GridView gridView;

        String name;

        public FrameLayoutListener3(GridView gridView, String message){
            this.gridView = gridView;
            this.name = message;
        }

        @Override
        public void onClick(View v) {
            int position = (Integer)v.getTag(R.id.item_category_grid_layout3);
            dealClickEvent(v, gridView, position, 3, R.id.arrow3, name, R.id.text3, true);
        }
    }

    /**
     * Handles a click on cell childPosition (1 to 3) of row parentPosition, where id and txtId are
     * that cell's arrow and text ids and v's grandparent is the row view holding all arrows and
     * texts. needRefresh is false only for the delayed replay from getView. The three branches
     * cover every case, so each call ends in exactly one of them and sends SUBCATEGORY_SELECTED,
     * including a deselect where the name is null.
     */
    private void dealClickEvent(View v, GridView gridView, int parentPosition, int childPosition, int id, String name, int txtId, boolean needRefresh){
        mLastView = (View) v.getParent().getParent();
        setAllCategoryHide();

        if (mLastOpenParent == parentPosition && mLastOpenChild ==childPosition) {  //若点击的和上次的一样，则收起布局
            goodListCacheBean.selectedSubcategoryName = null;

            closeLastOpen();
            hideAllArrow((View) v.getParent().getParent());
            hideAllTxt((View) v.getParent().getParent());
            mLastOpenChild = -1;
            mLastOpenParent = -1;

            LocalBroadcasts.sendLocalBroadcast("SUBCATEGORY_SELECTED");

        } else if(mLastOpenParent == -1 || mLastOpenParent != parentPosition){ //若未打开箱子，则需要打开当前箱子
            // mLastOpenParent is not set in this branch; only onExpand assigns it a row.
            // mLastOpenChild is set after openItem has run.
            goodListCacheBean.selectedSubcategoryName = name;

            openItem((View) v.getParent().getParent());
            mLastOpenChild = childPosition;
            showArrow((View) v.getParent().getParent(), id);
            showTxt((View) v.getParent().getParent(), txtId);
            showSubContent(gridView, parentPosition, childPosition, needRefresh);

            mLastPosition = childPosition;

            LocalBroadcasts.sendLocalBroadcast("SUBCATEGORY_SELECTED");

        }else if(mLastOpenParent == parentPosition && mLastOpenChild != childPosition){//若点击的和上次不一样，则收起之前的布局，打开当前布局
            // Same row, other cell: the panel stays open and only the arrow, text selection and
            // size grid move to the new cell.
            goodListCacheBean.selectedSubcategoryName = name;

            hideAllArrow((View) v.getParent().getParent());
            hideAllTxt((View) v.getParent().getParent());
            mLastOpenChild = childPosition;
            showArrow((View) v.getParent().getParent(), id);
            showTxt((View) v.getParent().getParent(), txtId);
            showSubContent(gridView, parentPosition, childPosition, needRefresh);

            mLastPosition = childPosition;

            LocalBroadcasts.sendLocalBroadcast("SUBCATEGORY_SELECTED");
        }
    }

    private void showSubContent(GridView gridView, int parentPosition, int childPosition, boolean needRefresh){
        // Marks the chosen cell's model as shown, then sizes the grid: a click fetches sizes
        // first, while a replay uses the cached list.
        if(mData != null && parentPosition <= mData.size()){
            BoxCategoryModel categoryModelParent = mData.get(parentPosition);
            switch (childPosition){
                case 1: {
                    categoryModelParent.message1.isShow = true;
                    break;
                }
                case 2: {
                    categoryModelParent.message2.isShow = true;
                    break;
                }
                case 3: {
                    categoryModelParent.message3.isShow = true;
                    break;
                }
                default:
                    break;
            }

            if (needRefresh) {
                requestSize(gridView);
            } else {
                // Grid height counts rows of four sizes, 53 per row plus 15, converted with
                // Utils.sp2px. For 9 sizes: ceil(9 / 4.0) = 3 rows, 3 * 53 + 15 = 174.
                float verSize = (float) Math.ceil(goodListCacheBean.nowSizeList.size() / 4.0);
                int height = Utils.sp2px(mContext, verSize * 53 + 15);
                ViewGroup.LayoutParams params = gridView.getLayoutParams();
                params.height = height;
                gridView.setLayoutParams(params);
            }
        }
    }

    /**
     * Fetches the size list into goodListCacheBean and, on success, resizes the grid with the same
     * formula as showSubContent, clears selected sizes and swaps in a fresh size adapter. On
     * failure only the base callback runs, so the grid keeps its old height and adapter.
     */
    private void requestSize(final GridView gridView) {
        SubCategoryManager.requestSubCategorySizeList(goodListCacheBean, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                float verSize = (float) Math.ceil(goodListCacheBean.sizeList.size() / 4.0);
                int height = Utils.sp2px(mContext, verSize * 53 + 15);
                ViewGroup.LayoutParams params = gridView.getLayoutParams();
                params.height = height;
                gridView.setLayoutParams(params);
                // Sizes selected before the fetch are dropped before the new adapter is built from
                // the shared bean.
                goodListCacheBean.selectedSize.clear();
                // The field is replaced too, so rows inflated from now on share this adapter,
                // while grids of other existing rows keep theirs.
                goodListSubCategorySizeAdapter = new GoodListSubCategorySizeAdapter(mContext, goodListCacheBean, false);
                gridView.setAdapter(goodListSubCategorySizeAdapter);
                goodListSubCategorySizeAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);
            }
        });
    }
}
