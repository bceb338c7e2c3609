/*
 * Renders a filter bar with four tappable sections: price sort, sales-count sort, an in-stock
 * toggle, and an entry that opens a right-side filter drawer. Each tap updates that section's
 * checked title and indicator icon, then hands the new value to a FilterManager, which reports the
 * combined selection to the registered OnFilterListener. setRootView must run first, with a root
 * that has a ViewGroup parent, because it builds the DrawerLayout and FilterMenuView that show and
 * close use. The menu view is given this banner in its constructor, and onCategoryFilter and
 * onCancel are the package-level entry points for confirming or dismissing it.
 */
package com.prisavia.jalsalia.component.filter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prisavia.jalsalia.R;

public class FilterBannerView extends FrameLayout implements View.OnClickListener {
    /**
     * Indexed by sort state; entry i is loaded into mSortDrawable[i] during init, so state 0 shows
     * the normal icon and states 1 and 2 show the two ordered icons.
     */
    static final int[] sSortIcon = new int[]{
            R.mipmap.sort_order_normal,
            R.mipmap.sort_order_increase,
            R.mipmap.sort_order_decrease
    };

    /**
     * Created in setRootView and null until then.
     */
    DrawerLayout mDrawerLayout;

    /**
     * Created in init so the delegating setters work right after construction, before setRootView
     * is called.
     */
    FilterManager mFilterManager;
    /**筛选列表**/
    FilterMenuView mFilterMenu;

    /**
     * Sort state of the active sort section: 0 means unsorted, 1 and 2 choose both the indicator
     * icon and, with mActivatePos, the sort string sent to the manager.
     */
    int mSortState;
    /**
     * Which sort section (0 price, 1 sales count) owns mSortState; -1 until the first sort tap.
     */
    int mActivatePos = -1;
    boolean mStockState = false;

    // 显示筛选标题
    CheckedTextView[] mTitleViews = new CheckedTextView[4];
    // 显示选中状态
    ImageView[] mIndicatorViews = new ImageView[4];

    /**
     * Filled from sSortIcon in init and indexed by mSortState.
     */
    Drawable[] mSortDrawable = new Drawable[4];
    /**
     * Index 0 is the unselected icon, index 1 the selected one.
     */
    Drawable[] mCategoryDrawable = new Drawable[2];
    Drawable[] mStockDrawable = new Drawable[2];

    // 为true时忽略点击
    boolean mBlocking;

    public FilterBannerView(Context context) {
        super(context);
        init(null, 0);
    }

    public FilterBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public FilterBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * The title and indicator arrays are bound in the order price, count, stock, filter;
     * switchSortState uses indices 0 and 1, switchStockState index 2 and onCategoryFilter index 3.
     */
    private void init(AttributeSet attrs, int defStyle) {
        LayoutInflater.from(getContext()).inflate(R.layout.filter_banner_view, this);

        mCategoryDrawable[0] = ActivityCompat.getDrawable(getContext(), R.mipmap.category_filter);
        mCategoryDrawable[1] = ActivityCompat.getDrawable(getContext(), R.mipmap.category_filter_selected);

        mStockDrawable[0] = ActivityCompat.getDrawable(getContext(), R.drawable.stock_filter);
        mStockDrawable[1] = ActivityCompat.getDrawable(getContext(), R.drawable.stock_filter_selected);

        for (int i = 0, size = sSortIcon.length; i < size; i++) {
            mSortDrawable[i] = ActivityCompat.getDrawable(getContext(), sSortIcon[i]);
        }

        findViewById(R.id.price_layout).setOnClickListener(this);
        findViewById(R.id.count_layout).setOnClickListener(this);
        findViewById(R.id.stock_layout).setOnClickListener(this);
        findViewById(R.id.filter_layout).setOnClickListener(this);

        mTitleViews[0] = (CheckedTextView) findViewById(R.id.sort_price_title);
        mTitleViews[1] = (CheckedTextView) findViewById(R.id.sort_count_title);
        mTitleViews[2] = (CheckedTextView) findViewById(R.id.sort_stock_title);
        mTitleViews[3] = (CheckedTextView) findViewById(R.id.filter_title);

        mIndicatorViews[0] = (ImageView) findViewById(R.id.sort_price_imageView);
        mIndicatorViews[1] = (ImageView) findViewById(R.id.sort_count_imageView);
        mIndicatorViews[2] = (ImageView) findViewById(R.id.sort_stock_imageView);
        mIndicatorViews[3] = (ImageView) findViewById(R.id.filter_imageView);
        mFilterManager = new FilterManager();
    }

    /**
     * 设置根视图
     *
     * @param root
     */
    public void setRootView(View root) {
        // A new DrawerLayout is built on every call; the root becomes its content and a
        // FilterMenuView sharing mFilterManager becomes the right-gravity drawer.
        mDrawerLayout = new DrawerLayout(getContext());
        // Locked closed stops swipe gestures from opening the drawer, while show can still open it
        // in code.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);//设置手势控制关闭隐藏
        mDrawerLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is consumed only while the drawer is open; otherwise false is returned so
                // normal back handling continues.
                if (keyCode == KeyEvent.KEYCODE_BACK && mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    mDrawerLayout.closeDrawer(Gravity.RIGHT);//如果打开状态，则关闭筛选列表
                    return true;
                }
                return false;
            }
        });
        // 有父视图替换为DrawerLayout
        if (root.getParent() instanceof ViewGroup) {
            ViewGroup parentContainer = (ViewGroup) root.getParent();
            // The index is read before removeView, and the drawer is inserted at that index with
            // the root's layout params, so it takes the exact slot the root had while the root
            // fills the drawer.
            int groupIndex = parentContainer.indexOfChild(root);
            parentContainer.removeView(root);
            ViewGroup.LayoutParams parentLayoutParams = root.getLayoutParams();
            mDrawerLayout.setLayoutParams(parentLayoutParams);
            mDrawerLayout.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            FilterMenuView menuLayout = new FilterMenuView(getContext(), mFilterManager, this);
            DrawerLayout.LayoutParams lp = new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.RIGHT;
            mDrawerLayout.addView(menuLayout, lp);
            mFilterMenu = menuLayout;
            parentContainer.addView(mDrawerLayout, groupIndex, parentLayoutParams);
            // 没有parent
        } else if (root.getParent() == null) {
            Log.e(getClass().getSimpleName(), "ParentView is needed");
        }
    }

    public void setOnFilterListener(OnFilterListener onFilterListener) {
        mFilterManager.setOnFilterListener(onFilterListener);
    }

    /**
     * 添加一个额外的参数,
     *
     * @param key
     * @param value
     * @see FilterManager#addRequestParam(java.lang.String, String)
     */
    public void addRequestParam(String key, String value) {
        mFilterManager.addRequestParam(key, value);
    }

    /**
     * 设置筛选的显示类型
     *
     * @see FilterManager#setType(int)
     */
    public void setType(int type) {
        mFilterManager.setType(type);
    }

    /**
     * Writes straight into the manager's fields without notifying the listener, so these values
     * only seed the selection reported by the next change.
     */
    public void setDefaultSection(String type, String categoryName, String size) {
        mFilterManager.mProductType = type;
        mFilterManager.mCategoryName = categoryName;
        mFilterManager.mSize = size;
    }

    /**
     * Relies on setRootView having created both mDrawerLayout and mFilterMenu.
     */
    public void show() {
        mDrawerLayout.openDrawer(Gravity.RIGHT);
        mFilterMenu.show();
    }

    public void close() {
        mDrawerLayout.closeDrawer(Gravity.RIGHT);
    }

    /**
     * 保存筛选的信息, 并过滤数据
     *
     * @param category
     */
    void onCategoryFilter(String productType, String category, String size) {
        // The filter title lights up when a product type or size is set, or a category is set
        // outside show type 1; with type 1 the category is ignored here and in changeFilterTag.
        // Example: ("", "Shoes", "") under type 1 leaves the title unchecked.
        close();
        if ((!TextUtils.isEmpty(productType) || !TextUtils.isEmpty(size) || (mFilterManager.mShowType != 1 && !TextUtils.isEmpty(category)))) {
            mTitleViews[3].setChecked(true);
            mIndicatorViews[3].setImageDrawable(mCategoryDrawable[1]);
        } else {
            mTitleViews[3].setChecked(false);
            mIndicatorViews[3].setImageDrawable(mCategoryDrawable[0]);
        }
        mFilterManager.changeFilterTag(productType, category, size);
    }

    /**
     * 取消筛选的信息
     */
    void onCancel() {
        // Closes only; the selection is unchanged and no listener is called.
        close();
    }

    public void setBlocking(boolean blocking) {
        this.mBlocking = blocking;
    }

    @Override
    public void onClick(View v) {
        // While blocking, all four sections ignore taps, including the one that opens the drawer.
        if (mBlocking) {
            return;
        }
        switch (v.getId()) {
            case R.id.price_layout:
                switchSortState(0);
                break;
            case R.id.count_layout:
                switchSortState(1);
                break;
            case R.id.stock_layout:
                switchStockState();
                break;
            case R.id.filter_layout:
                show();
                break;
        }
    }

    private void switchStockState() {
        // The manager dispatches immediately, so every toggle produces one listener call.
        mStockState = !mStockState;
        mTitleViews[2].setChecked(mStockState);
        mIndicatorViews[2].setImageDrawable(mStockDrawable[mStockState ? 1 : 0]);
        mFilterManager.changeStock(mStockState);
    }

    /**
     * 切换排序的方式
     */
    private void switchSortState(int pos) {
        // 类型相同则递增
        if (mSortState == 0 || mActivatePos == pos) {
            // Tapping the active section, or any section while unsorted, cycles the state: price
            // goes 0→1→2→0 and count goes 0→2→1→0, so price starts at 1 and count at 2.
            mSortState = pos == 0 ? (mSortState + 1) % 3 : (mSortState + 2) % 3;
        } else {
            // Switching sections resets the previous section's title and icon before the new one
            // starts at 1 for price or 2 for count.
            if (mActivatePos != -1) {
                // 还原之前选中的状态
                mTitleViews[mActivatePos].setChecked(false);
                mIndicatorViews[mActivatePos].setImageDrawable(mSortDrawable[0]);
            }
            mSortState = pos == 0 ? 1 : 2;
        }
        mActivatePos = pos;
        mTitleViews[mActivatePos].setChecked(mSortState != 0);
        mIndicatorViews[mActivatePos].setImageDrawable(mSortDrawable[mSortState]);
        // The order index is pos * 3 + state, always 0..5. Example: count (pos 1) in state 2 gives
        // 5, which selects the descending sales-count entry.
        mFilterManager.changeSort(mActivatePos * 3 + mSortState);

    }

    /**
     * Hides the drawer entry and its container and clears the bar's background; the sort and stock
     * sections stay visible.
     */
    public void setCustomStyle() {
        findViewById(R.id.filter_layout_view).setVisibility(View.GONE);
        findViewById(R.id.filter_layout).setVisibility(View.GONE);
        findViewById(R.id.root_filter_bannerview).setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    /**
     * Called on every change with the whole selection; order is null when unsorted and stock
     * arrives as "true" or "false".
     */
    public static interface OnFilterListener {
        void onFilter(String productType, String category, String size, String order, String stock);
    }

}
