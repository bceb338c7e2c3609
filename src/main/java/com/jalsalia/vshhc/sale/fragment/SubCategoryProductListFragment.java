/*
 * Shows a paged list of products for one third-level category and keeps its price sort, discount
 * sort, stock filter, brand filter and size filter in a FragmentCategoryController created with
 * the fragment. The hosting activity calls the public change methods, which pass the new state to
 * the controller; the two sort changes also send a statistics event. onAttach reads the arguments
 * before onCreate builds the adapter, and onCreateView binds the views and then either requests
 * the first data or restores the saved scroll position. While the user scrolls, the list updates a
 * position/total counter, tracks browse depth and preloads the next page. Vertical drags swap the
 * back-to-top button with the counter, and onBackCp reports the depth that was reached.
 */
package com.jalsalia.vshhc.sale.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.statistics.CpEvent;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.network.results.BrandListModel;
import com.jalsalia.vshhc.base.network.results.CategoryListModel;
import com.jalsalia.vshhc.base.utils.CpUtils;
import com.jalsalia.vshhc.base.utils.LogUtils;
import com.jalsalia.vshhc.base.widget.SubCategoryPinnerLayout;
import com.jalsalia.vshhc.base.widget.XListView;
import com.jalsalia.vshhc.sale.activity.CategoryProductListActivity;
import com.jalsalia.vshhc.sale.adapter.SubCategoryProductListAdapter;
import com.jalsalia.vshhc.sale.controller.FragmentCategoryController;
import com.jalsalia.vshhc.sale.subcategory.SortType;
import com.jalsalia.vshhc.sale.subcategory.StockType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 二级分类下的商品列表管理
 * <p>
 * 1、分页管理
 * 2、排序
 * 3、过滤
 */
public class SubCategoryProductListFragment extends BaseCategoryProductListFragment implements View.OnClickListener {

    static final String TAG = SubCategoryProductListFragment.class.getSimpleName();
    private static final String ONE_CATEGORY_KEY = "one_category_key";
    /**
     * Bundle key under which newInstance stores the first-level category id; onAttach reads it
     * back into mOneCategoryId.
     */
    private static final String THIRD_CATEGORY_ID_KEY = "third_category_id_key";
    private static final String THIRD_CATEGORY_KEY = "third_category_key";

    //滑动导致跳转顶部按钮显示/隐藏距离
    private static final float SCROLL_DESTANCE = 20;

    /**
     * Set from the arguments in onAttach, or from saved state in onCreate; its name is passed to
     * the adapter and written in every lifecycle log line.
     */
    private CategoryListModel mThirdCategory;
    private String mOneCategoryName; //中间-商品列表的对应一级分类的名称
    private String mOneCategoryId; //中间-商品列表的对应一级分类的id

    /**
     * Built once per fragment instance in onCreate, so views recreated by onCreateView reuse the
     * same adapter.
     */
    private SubCategoryProductListAdapter mSubCategoryProductListAdapter;

    private View mGlobalLoadingView;
    private XListView mListView;
    private ImageView mLoadingAnimationImage;
    /**
     * Kept so that stopLoading can stop the frame animation started by startLoading; it is null
     * until startLoading first runs.
     */
    AnimationDrawable mAnimationDrawable;

    private View mBack2TopView;
    private RelativeLayout mBack2TopLayout;
    private RelativeLayout mBack2TopCurrentCountLayout;
    private TextView mBack2TopCurrentCountText;
    private TextView mBack2TopTotalText;
    /**
     * Created in the constructor and recreated by checkoutController if it is ever null; it holds
     * the list data, paging state and the sort and filter state.
     */
    private FragmentCategoryController mController;

    /**
     * Source page read from CategoryProductListActivity.getFrom; it stays 0 when the host is any
     * other activity, and it is handed to the adapter as the page-from value.
     */
    private int mCategoryFrom;

    //浏览深度
    private int mVisibleCount = 0;

    //最大浏览深度
    private int mMaxVisibleCount = 0;

    /**
     * The third parameter is the whole category model, not just a name. It is stored serialized,
     * next to the first-level name and id.
     */
    public static SubCategoryProductListFragment newInstance(String categoryOneName, String categoryOneId, CategoryListModel categoryThreeName) {
        SubCategoryProductListFragment fragment = new SubCategoryProductListFragment();

        Bundle bundle = new Bundle();
        bundle.putString(ONE_CATEGORY_KEY, categoryOneName);
        bundle.putString(THIRD_CATEGORY_ID_KEY, categoryOneId);
        bundle.putSerializable(THIRD_CATEGORY_KEY, categoryThreeName);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The controller exists from construction on, so onCreate can ask it for the adapter list
     * without a null check.
     */
    public SubCategoryProductListFragment() {
        //用于初始化 分页面数据源。
        mController = new FragmentCategoryController(this);
    }

    //region Activity LifeCycle
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mThirdCategory = (CategoryListModel) bundle.getSerializable(THIRD_CATEGORY_KEY);
            mOneCategoryName = bundle.getString(ONE_CATEGORY_KEY);
            mOneCategoryId = bundle.getString(THIRD_CATEGORY_ID_KEY);
            // mCategoryFrom is only filled when the host is CategoryProductListActivity; other
            // hosts leave it at its default.
            if (getActivity() instanceof CategoryProductListActivity) {
                mCategoryFrom = ((CategoryProductListActivity) getActivity()).getFrom();
            }
        }
        LogUtils.debug(TAG, "onAttach --->  " + mThirdCategory.name);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state replaces the third category and first-level name read in onAttach;
        // mOneCategoryId is not in saved state and keeps the argument value.
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }

        // The adapter gets the list returned by getAdapterList plus the source page and category
        // labels set on the next lines.
        mSubCategoryProductListAdapter = new SubCategoryProductListAdapter(getActivity(), mController.getAdapterList());
        //设置来源页
        mSubCategoryProductListAdapter.setPageFrom(mCategoryFrom);
        //设置一级分类名称
        mSubCategoryProductListAdapter.setCategoryOneName(mOneCategoryName);
        //设置三级分类名称
        mSubCategoryProductListAdapter.setCategoryThreeName(mThirdCategory.name);
        LogUtils.debug(TAG, "onCreate --->  " + mThirdCategory.name);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtils.debug(TAG, "onCreateView--->  " + mThirdCategory.name);
        // Inflated with a null parent, so the root's layout_* attributes are not resolved against
        // the container.
        View root = inflater.inflate(R.layout.fragment_category_product_list, null);
        // initView must run first, because initData may call compat on mListView.
        initView(root);
        initData();
        return root;
    }

    @Override
    public void onDestroyView() {
        LogUtils.debug(TAG, "onDestroyView() ---> " + " " + mThirdCategory.name);
        // Hands the list view to the controller before the view is torn down; the next initData
        // reads getListViewState from the same controller to jump back to the saved position.
        mController.onSavedListViewInstanceState(mListView);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        LogUtils.debug(TAG, "onDetach() ---> " + " " + mThirdCategory.name);
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        LogUtils.debug(TAG, "onDestroy() ---> " + " " + mThirdCategory.name);
        // Releases the controller's data only when the fragment itself is destroyed, not on
        // onDestroyView, so a recreated view can reuse the loaded items.
        clear();
        super.onDestroy();
    }

    private void initView(View root) {
        mBack2TopView = root.findViewById(R.id.goto_top_view);
        mBack2TopLayout = (RelativeLayout) root.findViewById(R.id.goto_top_layout);
        mBack2TopCurrentCountLayout = (RelativeLayout) root.findViewById(R.id.page_progress_layout);
        mBack2TopCurrentCountText = (TextView) root.findViewById(R.id.tv_good_count);
        mBack2TopTotalText = (TextView) root.findViewById(R.id.tv_good_total);

        mListView = (XListView) root.findViewById(R.id.product_listview);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        // Pull-to-refresh and load-more both go through requestProductList; they differ only in
        // the first argument, which is true for refresh and false for load-more.
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                mController.requestProductList(true, false);
            }

            @Override
            public void onLoadMore() {
                if (mController.hasMore()) {
                    mController.requestProductList(false, false);
                } else {
                    // With no further page, the load-more footer is stopped at once so it does not
                    // stay in its loading state.
                    mListView.stopLoadMore();
                }
            }
        });

        mGlobalLoadingView = root.findViewById(R.id.loadingView);
        mLoadingAnimationImage = (ImageView) mGlobalLoadingView.findViewById(R.id.upload_progress);

        mListView.setOnScrollListener(mOnScrollListener);
        mListView.setOnTouchListener(mListViewTouchListener);
        mListView.setAdapter(mSubCategoryProductListAdapter);

        mBack2TopLayout.setOnClickListener(this);
    }

    private void initData() {
        // An empty list means nothing was loaded yet, so the first request is made. Otherwise the
        // items survived an earlier onDestroyView, and only the position is restored.
        if (mController.getAdapterList().size() == 0) {
            mController.requestData();
        } else {
            FragmentCategoryController.ListViewState listViewState = mController.getListViewState();
            if (listViewState != null) {
                compat(mListView, listViewState.position);
            }
        }
    }
    //endregion

    //region Activity  interface implementation

    /**
     * 价格排序发生变化时触发
     */
    public void onChangedPriceType() {
        // Makes sure a controller exists before the price sort is toggled.
        checkoutController();
        if (mController != null) {
            mController.onChangedPriceType();
        }
        // sortType is read after the toggle, so the event carries the new price order. sortId 1
        // marks price sorting; the discount handler uses 2.
        int sortType = mController.getPriceType().to();
        int sortId = 1;
        Map<String, String> customParamsMap = new HashMap<>();
        customParamsMap.put("paixu_id", String.valueOf(sortId));
        customParamsMap.put("leixing_type", String.valueOf(sortType));
        CpEvent.trigWithJsonMap(CpBaseDefine.EVENT_FENLEILIEBIAO_PAIXU, customParamsMap);
    }

    /**
     * 折扣排序发生变化时触发
     */
    public void onChangedDiscountType() {
        checkoutController();
        if (mController != null) {
            mController.onChangedDiscountType();
        }
        // Same event as for price, but sortId 2 marks discount sorting, and sortType is the new
        // discount order.
        int sortType = mController.getDiscontType().to();
        int sortId = 2;
        Map<String, String> customParamsMap = new HashMap<>();
        customParamsMap.put("paixu_id", String.valueOf(sortId));
        customParamsMap.put("leixing_type", String.valueOf(sortType));
        CpEvent.trigWithJsonMap(CpBaseDefine.EVENT_FENLEILIEBIAO_PAIXU, customParamsMap);
    }

    /**
     * 是否只看有货商品发送变化时触发
     */
    public void onChangedHasGoodsType() {
        checkoutController();
        if (mController != null) {
            mController.onChangedHasGoodsType();
        }
    }

    /**
     * 品牌选择变化并通知更新
     *
     * @param brandIds selected brand id list
     */
    public void setBrandChangedAndNotify(List<String> brandIds) {
        checkoutController();
        if (mController != null) {
            mController.setBrandChangedAndNotify(brandIds);
        }
    }

    /**
     * 尺码和是否有有库存改变并通知更新
     *
     * @param sizeList
     * @param isOnlyHasStock
     */
    public void setSizeAndStockNotify(List<String> sizeList, boolean isOnlyHasStock) {
        checkoutController();
        if (mController != null) {
            mController.setSizeAndStockChanged(sizeList, isOnlyHasStock);
        }
    }

    /**
     * 判断当前三级分类列表下是否被选中的品牌列表
     *
     * @return list of selected brand
     */
    public List<String> getSelectedBrandSn() {
        checkoutController();
        // checkoutController has just run, so the null branch is reached only if a controller
        // could not be created.
        return mController != null ? mController.getSelectedBrandSns() : null;
    }

    /**
     * @return Get third category name
     */
    public String getThirdCategoryName() {
        // Returns an empty string rather than null, so callers such as setSizeFilter can compare
        // the result directly.
        return mThirdCategory != null ? mThirdCategory.name : "";
    }


    public CategoryListModel getThirdCategory() {
        return mThirdCategory;
    }

    /**
     * 当前列表中选中尺码的id集合列表
     *
     * @return
     */
    public List<String> getSelectedSizeList() {
        return mController.getSelectedSizeList();
    }

    /**
     * @return 一级分类名称
     */
    public String getOneCategoryName() {
        return mOneCategoryName;
    }


    public String getThirdCategoryId() {
        return mThirdCategory != null ? mThirdCategory.categoryId : null;
    }

    /**
     * @return 当前是否只显示有货商品
     */
    public boolean hasStock() {
        // True only for StockType.HAS; any other stock type counts as showing all goods.
        return mController.getHasGoodsType() == StockType.HAS;
    }


    public String getOneCategoryId() {
        return mOneCategoryId;
    }

    /**
     * 设置是否显示回到顶部
     *
     * @param visible
     */
    public void setBack2TopLayoutVisible(boolean visible) {
        // The view exists only after initView, so calls made before onCreateView do nothing.
        if (mBack2TopView != null) {
            mBack2TopView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 返回在品牌选择里面显示品牌列表
     *
     * @return
     */
    public ArrayList<BrandListModel> getBrandList() {
        return mController.getBrandList();
    }
    
    public void scrollToTop() {
        mListView.smoothScrollToPosition(0);
    }

    /**
     * 通知去刷新UI
     */
    public void notifyDataChanged() {
        // Called after the controller's list changes, so the adapter redraws from it.
        mSubCategoryProductListAdapter.notifyDataSetChanged();
    }

    public void refreshSucessFinish() {
        mListView.setRefreshSucess();
    }

    public void refreshFinish() {
        mListView.stopRefresh();
    }

    public void loadFinish() {
        mListView.stopLoadMore();
    }

    public void startLoading() {
        // The animation resource is set again on every call, and the drawable is fetched again,
        // before it is started; the cast requires anim_loading to be an animation-list drawable.
        mGlobalLoadingView.setVisibility(View.VISIBLE);
        mLoadingAnimationImage.setImageResource(R.drawable.anim_loading);
        mAnimationDrawable = (AnimationDrawable) mLoadingAnimationImage.getDrawable();
        mAnimationDrawable.start();
    }

    public void stopLoading() {
        mGlobalLoadingView.setVisibility(View.GONE);
        // stopLoading can run before any startLoading, when no animation has been created yet.
        if (mAnimationDrawable != null) {
            mAnimationDrawable.stop();
        }
    }

    public void invalidatePinnerLayout() {
        //只有当前Fragment加载到当前页面Act的时候再去更新SubCategoryPinnerLayout信息
        if (getActivity() instanceof CategoryProductListActivity && ((CategoryProductListActivity) getActivity()).isCurrentFragment(this)) {
            SubCategoryPinnerLayout pinnerLayout = ((CategoryProductListActivity) getActivity()).getSubCategoryPinnerLayout();
            setPriceType(pinnerLayout, mController.getPriceType());
            setDiscountType(pinnerLayout, mController.getDiscontType());
            setHaveGoods(pinnerLayout, mController.getHasGoodsType());
            setSizeFilter(pinnerLayout);
        }

    }

    /**
     * 设置价格排序状态显示
     */
    private void setPriceType(SubCategoryPinnerLayout pinnerLayout, SortType mPriceType) {
        // The three handled sort values map to the three price states of the pinner bar. A value
        // outside these cases leaves the bar as it is.
        switch (mPriceType) {
            case DEFAULT:
                pinnerLayout.onPriceDefault();
                break;
            case UP:
                pinnerLayout.onPriceUp();
                break;
            case DOWN:
                pinnerLayout.onPriceDown();
                break;
        }
    }

    /**
     * 设置折扣排序状态显示
     */
    private void setDiscountType(SubCategoryPinnerLayout pinnerLayout, SortType mDiscountType) {
        // Discount sorting uses the same three-way mapping as price sorting, applied to the
        // discount controls.
        switch (mDiscountType) {
            case DEFAULT:
                pinnerLayout.onDiscountDefault();
                break;
            case UP:
                pinnerLayout.onDiscountUp();
                break;
            case DOWN:
                pinnerLayout.onDiscountDown();
                break;
        }
    }

    /**
     * 设置是否只看有货且已选择时状态显示
     */
    private void setHaveGoods(SubCategoryPinnerLayout pinnerLayout, StockType mHasGoodType) {
        // HAS marks the stock toggle as selected, and DEFAULT as unselected.
        switch (mHasGoodType) {
            case HAS:
                pinnerLayout.onHasGoodSelected();
                break;
            case DEFAULT:
                pinnerLayout.onHasGoodUnSelected();
                break;
        }
    }


    private void setSizeFilter(SubCategoryPinnerLayout pinnerLayout) {
        // The size filter is hidden for the category named 精选. The second flag is true when either
        // the size or the stock condition differs from its default; for example, default sizes
        // with stock filtering on give isDefault false, so the flag is true.
        boolean isJingxuan = "精选".equals(getThirdCategoryName());
        boolean isDefault = mController.sizeDefaultCondition() && mController.hasStockDefaultCondition();
        pinnerLayout.sizeLayoutVisible(!isJingxuan, !isDefault);
    }

    /**
     * 判断mController是否为空，防止view被复用后，mController还没有初始化
     */
    private void checkoutController() {
        // Recreates the controller when it is null, so the public filter methods can run on a
        // fragment that was reused.
        if (mController == null) {
            mController = new FragmentCategoryController(this);
        }
    }

    public void clear() {
        // Exceptions from the controller's clear are swallowed, so onDestroy still reaches
        // super.onDestroy.
        try {
            mController.clear();
        } catch (Exception e) {

        }
    }
    //endregion

    //region 保存当前Fragment状态
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the third category and the first-level name are saved; onRestoreInstanceState reads
        // back these same two keys.
        outState.putSerializable(THIRD_CATEGORY_KEY, mThirdCategory);
        outState.putString(ONE_CATEGORY_KEY, mOneCategoryName);
    }

    private void onRestoreInstanceState(Bundle savedState) {
        if (savedState != null) {
            mThirdCategory = (CategoryListModel) savedState.getSerializable(THIRD_CATEGORY_KEY);
            mOneCategoryName = savedState.getString(ONE_CATEGORY_KEY);
        }
    }
    //endregion

    //region base activity  result
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    //endregion

    //region Utils
    static void compat(ListView listView, int position) {
        // Jumps to the position without animation, unlike scrollToTop.
        listView.setSelection(position);
    }

    //listview onScrollListener
    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        int lastVisibleItem;

        @Override
        public void onScrollStateChanged(AbsListView absListView, int i) {

        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // The counter is updated only when the adapter has items; an empty list shows "--" as
            // the current count.
            if (mSubCategoryProductListAdapter != null && mSubCategoryProductListAdapter.getCount() > 0) {
                int currentPosition = mListView.getLastVisiblePosition();
                // The controller turns the list's last visible position into a goods index, and
                // the index is capped at the total. For example, index 52 with 50 goods shows 50 /
                // 50.
                int currentIndex = mController.getCurrentPositionByVisibleCount(currentPosition);
                currentIndex = Math.min(currentIndex, mController.getGoodsTotalCount());
                mBack2TopCurrentCountText.setText(String.valueOf(currentIndex));
                mBack2TopTotalText.setText(String.valueOf(mController.getGoodsTotalCount()));

                // mMaxVisibleCount only ever grows, while mVisibleCount follows the current index
                // up or down; onBackCp reports both.
                if (mMaxVisibleCount < currentIndex) {
                    mMaxVisibleCount = currentIndex;
                }
                mVisibleCount = currentIndex;

                preLoading(currentPosition, mVisibleCount);

            } else {
                mBack2TopCurrentCountText.setText("--");
            }
        }
    };

    //listview onTouchListener 实现上下滑动  跳转顶部按钮的切换显示效果
    private View.OnTouchListener mListViewTouchListener = new View.OnTouchListener() {
        // -1 means no gesture is being tracked. It is reset on up or cancel, so a move without a
        // preceding down changes nothing.
        private float mLastY = -1;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            int action = event.getAction();
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    mLastY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float currentY = event.getY();
                    if (mLastY >= 0) {
                        if (currentY > mLastY) { //向下滑
                            // The distance is measured from the previous move event, not from the
                            // touch-down, because mLastY is updated on every move. A 25-pixel jump
                            // in one event toggles the views, but five moves of 5 pixels each
                            // never do.
                            if (SCROLL_DESTANCE < currentY - mLastY) {
                                changeScrollTopView(true);
                            }
                        } else {
                            if (SCROLL_DESTANCE < mLastY - currentY) {
                                changeScrollTopView(false);
                            }
                        }
                    }
                    mLastY = currentY;
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    mLastY = -1;
                    break;
            }
            // Returning false leaves the event to the list, so it still scrolls and handles
            // pull-to-refresh.
            return false;
        }
    };

    //UI动画变化
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the back-to-top layout is registered with this listener in initView.
            case R.id.goto_top_layout:
                scrollToTop();
                break;
            default:
                break;
        }
    }

    private void changeScrollTopView(boolean show) {

        // The hidden view is made INVISIBLE, not GONE, so the button and the counter keep their
        // place in the layout.
        if (show) {
            mBack2TopLayout.setVisibility(View.VISIBLE);
            mBack2TopCurrentCountLayout.setVisibility(View.INVISIBLE);
        } else {
            mBack2TopLayout.setVisibility(View.INVISIBLE);
            mBack2TopCurrentCountLayout.setVisibility(View.VISIBLE);
        }
    }
    //endregion


    //预加载
    private void preLoading(int lastVisibleIndex, int visibleCount) {

        // Preloads only while the controller reports more pages and the browse depth is below the
        // total. The request fires when exactly 3 adapter rows remain after the last visible one;
        // for example, 20 rows with the last visible at 17.
        if (mController.hasMore() && visibleCount < mController.getGoodsTotalCount()) {

            if (mSubCategoryProductListAdapter.getCount() - lastVisibleIndex == 3) {
                mController.requestProductList(false, false);
            }
        }
    }

    public void showHasMoreView(boolean isVisible) {
        // The argument is inverted: when no more data is available, the list's end view is shown.
        mListView.showEndView(!isVisible);
    }

    public void onBackCp() {
        // The current browse depth goes to CpUtils, and the maximum depth reached is sent as the
        // liulanshendu event value.
        CpUtils.cpClickSlidGoods(mVisibleCount);
        CpEvent.trig(CpBaseDefine.EVENT_FENLEILIEBIAO_LIULANSHENDU, CpEvent.JsonKeyValuePairToString("liulanshendu", String.valueOf(mMaxVisibleCount)));
    }

}
