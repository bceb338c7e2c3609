/*
 * Shows a slide-in drawer where the user picks sizes for one category and toggles an in-stock
 * filter, then returns the choice to the caller as an activity result. The input, a
 * BoxSubCategoryExtra under key_intent_data, supplies the category, the in-stock flag and
 * previously selected sizes, and without a category model the activity finishes at once. The size
 * grid starts empty and is refilled when requestSize's network call succeeds, with 全部 placed
 * first. Confirming sets RESULT_OK with the selected sizes and stock flag and finishes. Cancel,
 * back or closing the drawer finish through onDrawerClosed without setting a result.
 */
package com.jalsalia.vshhc.sale.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.session.common.utils.Utils;
import com.synerel.sdk.statistics.CpEvent;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.BaseActivity;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.FlowerApplication;
import com.jalsalia.vshhc.base.constants.AppConfig;
import com.jalsalia.vshhc.base.manager.BrandIDCacheManager;
import com.jalsalia.vshhc.base.model.page.BoxSubCategoryExtra;
import com.jalsalia.vshhc.base.network.networks.CategoryNetworks;
import com.jalsalia.vshhc.base.network.results.CategoryListModel;
import com.jalsalia.vshhc.base.widget.HeaderGridView;
import com.jalsalia.vshhc.sale.adapter.BoxSubCategorySizeAdapter;
import com.jalsalia.vshhc.sale.model.request.CategorySizeParam;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * 分类盒子
 */
public class BoxSubCategoryActivity extends BaseActivity implements DrawerLayout.DrawerListener, View.OnClickListener {

    private DrawerLayout mDrawerLayout;
    private RelativeLayout subcategoryLayout;
    private TextView tvClear;

    private String mCategoryOneName;
    private CategoryListModel mCategoryListModel;
    BoxSubCategorySizeAdapter adapter;
    HeaderGridView mGridView;
    /**
     * 有货
     */
    private ImageView mHasStockIcon;
    /**
     * Current state of the in-stock toggle. It is kept in step with the header icon's selected
     * state through hasStock().
     */
    private boolean mHasStock;

    /**
     * The same list instance is handed to every adapter built here, so it holds the selection
     * across adapter rebuilds, and clear() and commit() act on exactly what the grid was given.
     */
    final List<String> mSeletectedList = new ArrayList<>();
    /**
     * Filled only by a successful size request. Until then the grid shows no sizes.
     */
    final List<String> mSizeList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_box_subcategory);
        initView();
        initSwipeLayout();
        initData();

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The 500 ms delay also covers the early finish() in initData: isFinishing is then true,
        // so the drawer is not opened.
        FlowerApplication.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    mDrawerLayout.openDrawer(subcategoryLayout);
                }
            }
        }, 500);
    }

    private void initView() {
        mGridView = (HeaderGridView) findViewById(R.id.gv_size);
        tvClear = (TextView) findViewById(R.id.tv_subcategory_clear);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        subcategoryLayout = (RelativeLayout) findViewById(R.id.left_drawer);

        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_box_sub_headerview, null);

        mHasStockIcon = (ImageView) headerView.findViewById(R.id.iv_has_stock);
        // The header row holds the in-stock icon, so that toggle scrolls with the size grid.
        mGridView.addHeaderView(headerView);

        int screenWidth = AndroidUtils.getDisplayWidth();
        int padding2 = Utils.dp2px(FlowerApplication.getAppContext(), 65);
        // Four columns share the width left after 65 dp of padding. For example, 1080 pixels minus
        // 195 pixels for 65 dp leaves 885, and integer division gives 221 pixels per column.
        int columnWith = (screenWidth - padding2) / 4;

        mGridView.setColumnWidth(columnWith);

        mHasStockIcon.setOnClickListener(this);
        findViewById(R.id.subcategory_action_bar_cancel).setOnClickListener(this);
        findViewById(R.id.tv_subcategory_clear).setOnClickListener(this);
        findViewById(R.id.tv_subcategory_ok).setOnClickListener(this);
    }

    private void initSwipeLayout() {
        ViewGroup.LayoutParams layoutParams = subcategoryLayout.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // The drawer is 55 dp narrower than the display, using the same conversion as the column
        // width above.
        layoutParams.width = AndroidUtils.getDisplayWidth() - Utils.dp2px(FlowerApplication.getAppContext(), 55);
        subcategoryLayout.setLayoutParams(layoutParams);
        mDrawerLayout.setDrawerListener(this);
    }

    private void initData() {

        Intent intent = getIntent();
        // A missing extra leaves mCategoryListModel null, which ends the activity just below.
        BoxSubCategoryExtra extra = (BoxSubCategoryExtra) intent.getSerializableExtra("key_intent_data");
        List<String> mSizeList1 = null;
        if (extra != null) {
            mCategoryOneName = extra.categoryOneName;
            mCategoryListModel = extra.categoryListModel;
            mHasStock = extra.hasStock;
            mSizeList1 = extra.selectedSizes;
        }

        if (mCategoryListModel == null) {
            finish();
            return;
        }
        if (mSizeList1 != null) {
            // Copies the caller's previously chosen sizes so they show as selected once the sizes
            // arrive. Changes here do not alter the caller's list.
            mSeletectedList.addAll(mSizeList1);
        }
        // Built over the still-empty mSizeList so the grid has an adapter before the request
        // answers.
        adapter = new BoxSubCategorySizeAdapter(this, mSizeList, mSeletectedList, true);
        mGridView.setAdapter(adapter);
        hasStock(mHasStock);

        // The category id of the passed model is used as the third-level exhibition category in
        // the size request.
        requestSize(mCategoryListModel.categoryId);

    }

    private void hasStock(boolean stock) {
        mHasStockIcon.setSelected(stock);
    }

    @Override
    public void onBackPressed() {
        closeDrawerLayout();
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {

    }

    @Override
    public void onDrawerClosed(View drawerView) {
        finish();
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    public void finish() {
        mDrawerLayout.setAlpha(0);
        super.finish();
    }

    private void closeDrawerLayout() {
        mDrawerLayout.closeDrawer(subcategoryLayout);
    }

    private void clear() {

        // The adapter is notified only when something was actually deselected. The stock flag and
        // icon are reset either way.
        if (mSeletectedList.size() > 0) {
            mSeletectedList.clear();
            adapter.notifyDataSetChanged();
        }
        mHasStock = false;
        hasStock(mHasStock);


    }

    /**
     * Returns the selection straight from this method via setResult and finish(), without waiting
     * for the drawer to close. The list and the stock flag use separate keys, key_intent_data and
     * key_intent_data1.
     */
    private void commit() {

        Intent data = new Intent();
        data.putExtra("key_intent_data", (Serializable) mSeletectedList);
        data.putExtra("key_intent_data1", mHasStock);
        this.setResult(RESULT_OK, data);
        finish();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.subcategory_action_bar_cancel:
                closeDrawerLayout();
                break;
            case R.id.tv_subcategory_clear:
                clear();
                break;
            case R.id.tv_subcategory_ok:
                commit();
                CpEvent.trig(CpBaseDefine.EVENT_FENLEILIEBIAO_SHAIXUANQUEDING);
                break;


            case R.id.iv_has_stock: {
                // Each tap flips the flag and updates the icon's selected state to match.
                mHasStock = !mHasStock;
                hasStock(mHasStock);
                break;
            }

            default:
                break;
        }

    }


    /**
     * 请求尺码
     */
    private void requestSize(String categoryId) {
        CategorySizeParam categorySizeParam = new CategorySizeParam();
        categorySizeParam.warehouse = AppConfig.getWareHouse();
        categorySizeParam.brandId = BrandIDCacheManager.getInstance().getBrandId();
        // With no cached brand id no request is sent, and the grid stays empty.
        if(!TextUtils.isEmpty(categorySizeParam.brandId))
        {
            categorySizeParam.exhibitionCateIdThree = categoryId ;
            VipAPICallback callback = new VipAPICallback() {
                @Override
                public void onSuccess(Object result) {
                    // The list is cleared first so a repeated success does not duplicate sizes. 全部
                    // is always at index 0, ahead of the returned sizes.
                    if (result != null) {
                        mSizeList.clear();
                        mSizeList.add("全部");
                        mSizeList.addAll((ArrayList<String>) result);

                        // A new adapter is built over the refilled list. It keeps the same
                        // selection list, so previously chosen sizes stay marked.
                        adapter = new BoxSubCategorySizeAdapter(BoxSubCategoryActivity.this, mSizeList,mSeletectedList, true);
                        mGridView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailed(VipAPIStatus error) {
                }
            };

            CategoryNetworks.getCategorySizeList(categorySizeParam, callback);
        }

    }
}
