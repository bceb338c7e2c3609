/*
 * Shows one size category's product list inside a host activity. Pages are requested through a
 * CategoryController built with this fragment, and results come back through setData, the finish
 * and loading methods, and showHasMoreView. newInstance stores the arguments; onAttach reads them,
 * onCreate builds the adapter from them, and onCreateView binds the views and fires the first
 * request, so the category model must be present before onCreate runs. Scrolling updates a
 * "current of total" counter and browse-depth counters that onBackCp reports. Vertical finger
 * movement toggles between that counter and a back-to-top button.
 */
package com.jalsalia.vshhc.sale.fragment;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.statistics.CpEvent;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.network.results.CategoryListModel;
import com.jalsalia.vshhc.base.utils.CpUtils;
import com.jalsalia.vshhc.base.widget.SizeCategoryPinnerLayout;
import com.jalsalia.vshhc.base.widget.XListView;
import com.jalsalia.vshhc.base.widget.ptr.scroll.ScrollableHelper;
import com.jalsalia.vshhc.sale.activity.ShortInSizeProductListActivity;
import com.jalsalia.vshhc.sale.adapter.SizeProductListAdapter;
import com.jalsalia.vshhc.sale.controller.CategoryController;
import com.jalsalia.vshhc.sale.model.GoodList;
import com.jalsalia.vshhc.sale.subcategory.SortType;
import com.jalsalia.vshhc.sale.subcategory.StockType;

import java.util.List;

/**
 * 短码二级分类商品列表列表
 */
public class SizeCategoryListFragment extends BaseCategoryProductListFragment
        implements View.OnClickListener, ScrollableHelper.ScrollableContainer {
    static final String TAG = SubCategoryProductListFragment.class.getSimpleName();
    private static final String CATEGORY_MODEL_KEY = "category_model_key";
    private static final String CATEGORY_KEY = "category_key";
    private static final String SIZETYPE_KEY = "sizetype_key";

    /**
     * Field-initialised with this fragment; checkoutController recreates it if the field is ever
     * null before a filter change is forwarded.
     */
    private CategoryController mController = new CategoryController(this);

    private CategoryListModel mCategoryModel;
    private XListView mListView;
    private SizeProductListAdapter mAdapter;
    private String mCategory;
    private String mSizeType;

    private static final float SCROLL_DESTANCE = 20f;
    private static final float SCROLL_STICKED_DISTANCE = 3f;
    private RelativeLayout mBack2TopLayout;
    private View mBack2TopView;
    private RelativeLayout mBack2TopCurrentCountLayout;
    private TextView mBack2TopText;
    private TextView mBack2TopCurrentCountText;
    private TextView mBack2TopTotalText;
    private ImageView mBacktoTopImage;
    private View mBacktoTopDividerLine;
    //刷新，加载相关
    private View mGlobalLoadingView;
    AnimationDrawable mAnimationDrawable;
    private ImageView mLoadingAnimationImage;
    /**
     * Browse-depth counters fed by the scroll listener: mVisibleCount holds the latest shown
     * position and mMaxVisibleCount the highest ever reached; onBackCp reports both.
     */
    private int mVisibleCount = 0;
    private int mMaxVisibleCount = 0;

    /**
     * Packs the three values into the fragment arguments, which the framework keeps across
     * re-creation; onAttach reads them back.
     */
    public static SizeCategoryListFragment newInstance(String category, String sizeType, CategoryListModel categoryListModel) {
        SizeCategoryListFragment fragment = new SizeCategoryListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CATEGORY_KEY, category);
        bundle.putString(SIZETYPE_KEY, sizeType);
        bundle.putSerializable(CATEGORY_MODEL_KEY, categoryListModel);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Only the model is also saved in onSaveInstanceState; the category and size type are
        // restored from these arguments alone.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mCategoryModel = (CategoryListModel) bundle.getSerializable(CATEGORY_MODEL_KEY);
            mCategory = bundle.getString(CATEGORY_KEY);
            mSizeType = bundle.getString(SIZETYPE_KEY);
        }
    }

    public String getThirdCategoryId() {
        // Falls back to an empty string when no model was passed, rather than returning null.
        return mCategoryModel != null ? mCategoryModel.categoryId : "";
    }

    public boolean isJingxuanCategory() {
        // Compares the model's name with a fixed literal; false when there is no model.
        return mCategoryModel != null && mCategoryModel.name.equals("精选");
    }


    public String getSizetype() {
        return mSizeType;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after onAttach, so a saved model replaces the one read from the arguments.
        if (null != savedInstanceState) onRestoreInstanceState(savedInstanceState);

        mAdapter = new SizeProductListAdapter(getActivity());
        mAdapter.setCategoryOneName(mCategory);//一级分类名字
        // Dereferences the model, so newInstance must have been given a non-null CategoryListModel
        // or one must have been saved.
        mAdapter.setCategoryThreeName(mCategoryModel.name);//三级分类名字
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view.
        View rootView = inflater.inflate(R.layout.fragment_category_product_list, null);
        initView(rootView);
        initData();

        return rootView;
    }

    private void initView(View rootView) {
        mBack2TopView = rootView.findViewById(R.id.goto_top_view);
        mBack2TopText = (TextView) rootView.findViewById(R.id.tv_goto_top_text);
        mBacktoTopDividerLine = rootView.findViewById(R.id.divider_line);
        mBacktoTopImage = (ImageView) rootView.findViewById(R.id.iv_goto_top);
        mBack2TopLayout = (RelativeLayout) rootView.findViewById(R.id.goto_top_layout);
        mBack2TopCurrentCountLayout = (RelativeLayout) rootView.findViewById(R.id.page_progress_layout);
        mBack2TopCurrentCountText = (TextView) rootView.findViewById(R.id.tv_good_count);
        mBack2TopTotalText = (TextView) rootView.findViewById(R.id.tv_good_total);

        mListView = (XListView) rootView.findViewById(R.id.product_listview);
        //不支持下拉刷新，只支持加载更多
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh is disabled just above, so this path runs only if the list
                // triggers onRefresh by itself.
                mController.requestProductList(true, false);
            }

            @Override
            public void onLoadMore() {
                // When the controller reports no further pages, the footer is stopped at once
                // instead of issuing a request that would return nothing.
                if (mController.getHasMore()) {
                    mController.requestProductList(false, false);
                } else {
                    mListView.stopLoadMore();
                }
            }
        });

        mGlobalLoadingView = rootView.findViewById(R.id.loadingView);
        mLoadingAnimationImage = (ImageView) mGlobalLoadingView.findViewById(R.id.upload_progress);

        mListView.setOnScrollListener(mOnScrollListener);
        mListView.setOnTouchListener(mListViewTouchListener);
        // The adapter already exists because onCreate runs before onCreateView.
        mListView.setAdapter(mAdapter);

        mBack2TopLayout.setOnClickListener(this);
        // Applies one fixed colour scheme to the back-to-top bar; nothing in this fragment
        // switches it to another.
        refreshGoToTopViewStyle();
    }

    private void refreshGoToTopViewStyle() {
        mBack2TopView.setBackgroundResource(R.drawable.good_list_page__white_bg);
        mBack2TopText.setTextColor(getResources().getColor(R.color.top_text_color));
        mBacktoTopImage.setImageResource(R.drawable.good_list_goto_top_gray);
        mBacktoTopDividerLine.setBackgroundColor(getResources().getColor(R.color.top_text_color));
        mBack2TopCurrentCountText.setTextColor(getResources().getColor(R.color.top_text_color));
        mBack2TopTotalText.setTextColor(getResources().getColor(R.color.top_text_color));
    }

    private void initData() {
        // The only call that passes true as the second argument; the pull-to-refresh and load-more
        // paths both pass false.
        mController.requestProductList(true, true);
    }

    /**
     * Each filter-change entry point ensures a controller exists, then lets it re-query; the
     * pinner bar is updated separately through invalidatePinnerLayout.
     */
    public void onChangedPriceType() {
        checkoutController();
        if (mController != null) {
            mController.onChangedPriceType();
        }
    }

    public void onChangedDiscountType() {
        checkoutController();
        if (mController != null) {
            mController.onChangedDiscountType();
        }
    }

    public void onChangedHasGoodsType() {
        checkoutController();
        if (mController != null) {
            mController.onChangedHasGoodsType();
        }
    }

    private void checkoutController() {
        if (mController == null) {
            mController = new CategoryController(this);
        }
    }

    public void scrollToTop() {
        mListView.setSelection(0);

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

    /**
     * Each call loads a fresh animation drawable and keeps it in mAnimationDrawable, so
     * stopLoading stops the one most recently started.
     */
    public void startLoading() {
        mGlobalLoadingView.setVisibility(View.VISIBLE);
        mLoadingAnimationImage.setImageResource(R.drawable.anim_loading);
        mAnimationDrawable = (AnimationDrawable) mLoadingAnimationImage.getDrawable();
        mAnimationDrawable.start();
    }

    public void stopLoading() {
        mGlobalLoadingView.setVisibility(View.GONE);
        // The null check covers stopLoading being called before any startLoading.
        if (mAnimationDrawable != null) {
            mAnimationDrawable.stop();
        }
    }

    /**
     * Acts only when the host is ShortInSizeProductListActivity and reports this fragment as the
     * current page, so a background page never overwrites the shared bar.
     */
    public void invalidatePinnerLayout() {
        if (getActivity() instanceof ShortInSizeProductListActivity && ((ShortInSizeProductListActivity) getActivity()).isCurrentFragment(this)) {
            SizeCategoryPinnerLayout pinnerLayout = ((ShortInSizeProductListActivity) getActivity()).getSubCategoryPinnerLayout();
            // Copies the controller's price, discount and stock selections onto the activity's
            // shared pinner layout.
            setPriceType(pinnerLayout, mController.getPriceType());
            setDiscountType(pinnerLayout, mController.getDiscontType());
            setHaveGoods(pinnerLayout, mController.getHasGoodsType());
        }
    }

    private void setPriceType(SizeCategoryPinnerLayout pinnerLayout, SortType priceType) {
        switch (priceType) {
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

    private void setDiscountType(SizeCategoryPinnerLayout pinnerLayout, SortType discountType) {
        switch (discountType) {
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

    private void setHaveGoods(SizeCategoryPinnerLayout pinnerLayout, StockType hasGoodType) {
        // A stock type other than HAS or DEFAULT leaves the pinner layout unchanged.
        switch (hasGoodType) {
            case HAS:
                pinnerLayout.onHasGoodSelected();
                break;
            case DEFAULT:
                pinnerLayout.onHasGoodUnSelected();
                break;
        }
    }

    public void clear() {
        // Any exception thrown while clearing the controller's list is caught and ignored, so
        // clear never throws.
        try {
            mController.getDatas().clear();
        } catch (Exception e) {
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(CATEGORY_MODEL_KEY, mCategoryModel);
    }

    private void onRestoreInstanceState(Bundle savedState) {
        if (null != savedState) {
            mCategoryModel = (CategoryListModel) savedState.getSerializable(CATEGORY_MODEL_KEY);
        }
    }

    public void setData(List<GoodList> list) {
        // Hands the list straight to the adapter.
        mAdapter.setDatas(list);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.goto_top_layout:
                scrollToTop();
                break;
            default:
                break;
        }
    }

    public void showHasMoreView(boolean hasMore) {
        // Inverted because the list's end view marks that no more pages exist.
        mListView.showEndView(!hasMore);
    }

    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        int lastVisibleItem;

        @Override
        public void onScrollStateChanged(AbsListView absListView, int i) {
        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // With no items the counter shows "--" and the depth counters keep their previous
            // values.
            if (mAdapter == null || mAdapter.getCount() <= 0) {
                mBack2TopCurrentCountText.setText("--");
                return;
            }
            // The position is read from the list itself rather than from the callback arguments.
            int lastVisibleItem = mListView.getLastVisiblePosition();

            int currentPositon = mController.getCurrentPositionByVisibleCount(lastVisibleItem);
            //currentPositon是根据当前可见item在数据源中计算，有总数的限制。
            currentPositon = Math.min(currentPositon, mController.getGoodsTotal());
            mBack2TopCurrentCountText.setText(String.valueOf(currentPositon));
            mBack2TopTotalText.setText(String.valueOf(mController.getGoodsTotal()));

            //浏览深度统计 最大曝光
            if (mMaxVisibleCount < currentPositon)
                mMaxVisibleCount = currentPositon;
            //浏览深度统计 最后一个曝光商品
            mVisibleCount = currentPositon;

        }
    };

    /**
     * true shows the back-to-top button and hides the counter; false does the reverse. The views
     * use INVISIBLE, so they keep their layout space.
     */
    private void changeScrollTopView(boolean isScrollToTop) {
        if (isScrollToTop) {
            mBack2TopLayout.setVisibility(View.VISIBLE);
            mBack2TopCurrentCountLayout.setVisibility(View.INVISIBLE);
        } else {
            mBack2TopLayout.setVisibility(View.INVISIBLE);
            mBack2TopCurrentCountLayout.setVisibility(View.VISIBLE);
        }
    }

    private View.OnTouchListener mListViewTouchListener = new View.OnTouchListener() {
        // -1 marks "no gesture in progress"; event Y values are measured from the view top, so a
        // real touch stores a non-negative value.
        private float mLastY = -1;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            final int action = event.getAction();
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    mLastY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mLastY = -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float currentY = event.getY();
                    // A move with no prior ACTION_DOWN only records its Y, and comparison starts
                    // from the next move.
                    if (mLastY >= 0) {
                        if (currentY > mLastY) {
                            // The threshold applies to each pair of consecutive move events, since
                            // mLastY is updated on every move. Example: a jump from 100 to 125 (25
                            // > 20) shows the back-to-top button, but steps 100→110→120 never
                            // trigger it.
                            if ((currentY - mLastY) > SCROLL_DESTANCE) {
                                //change to scroll top layout
                                changeScrollTopView(true);

                            }
                        } else {
                            if ((mLastY - currentY) > SCROLL_DESTANCE) {
                                //change to visible position
                                changeScrollTopView(false);
                            }
                        }
                    }
                    mLastY = currentY;
                    break;
            }
            // Returning false lets the list still handle the touch and scroll normally.
            return false;
        }
    };


    /**
     * Controls the outer back-to-top view, independently of the inner toggle done by
     * changeScrollTopView.
     */
    public void setBack2TopLayoutVisible(boolean visible) {
        if (mBack2TopView != null) {
            mBack2TopView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    //////////////////////// ↓-- NestedScrolling view  --↓ ////////////////////////
    //////////////////////// ↓-- NestedScrolling view  --↓ ////////////////////////
    //////////////////////// ↓-- NestedScrolling view  --↓ ////////////////////////
    @Override
    public View getScrollableView() {
        // Exposes the list to ScrollableHelper so the enclosing nested-scroll container can
        // coordinate with it.
        return mListView;
    }

    public void onBackCp() {
        //页面回退预处理-埋点
        CpUtils.cpClickSlidGoods(mVisibleCount);
        CpEvent.trig(CpBaseDefine.EVENT_DUANMALIEBIAO_LIULANSHENDU, CpEvent.JsonKeyValuePairToString("liulanshendu", String.valueOf(mMaxVisibleCount)));

    }


}
