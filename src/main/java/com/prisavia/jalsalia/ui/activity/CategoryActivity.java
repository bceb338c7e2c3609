/*
 * Browses categories in two panes: a one-column parent list and a three-column child grid, both
 * backed by lists that CategoryManager owns. requestCategory shows the loading view and asks the
 * manager to fetch. onLoadSuccess and onLoadFailed then switch the VaryViewHelper to the data or
 * error view, and the error view's refresh click calls requestCategory again. Choosing a parent
 * passes it to the manager's updateSecCategory, onShowSecCategory redraws the child grid, and
 * tapping a child records an event and opens ClassifiedProductListActivity.
 */
package com.prisavia.jalsalia.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.api.model.CategoryEntity;
import com.prisavia.jalsalia.api.service.CategoryManager;
import com.prisavia.jalsalia.ui.adapter.CategoryChildAdapter;
import com.prisavia.jalsalia.ui.adapter.CategoryChildItemDecoration;
import com.prisavia.jalsalia.ui.adapter.CategoryParentAdapter;
import com.prisavia.jalsalia.ui.adapter.CategoryParentItemDecoration;
import com.prisavia.jalsalia.ui.base.BaseWrapperActivity;
import com.prisavia.jalsalia.ui.widget.viewhelper.VaryViewHelper;
import com.synerel.sdk.statistics.CpEvent;
import com.jalsalia.netcontainer.recyclerview.HackyGridLayoutManager;

public class CategoryActivity extends BaseWrapperActivity implements CategoryManager.CategoryCallback,
        CategoryParentAdapter.SelectCategoryCallback, CategoryChildAdapter.ClickCategoryCallback {

    /**
     * Created in initData; the child grid's span lookup reads it, so it is null until then.
     */
    CategoryManager mCategoryManager;
    RecyclerView mParentRecyclerView;
    RecyclerView mChildRecyclerView;
    CategoryParentAdapter mParentAdapter;
    CategoryChildAdapter mChildAdapter;

    // 类似与viewhelper
    VaryViewHelper mVaryView;

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_category_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // 父类目recyclerview，以listview自居
        mParentRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_category_parent);
        // A grid with one span lays the parents out as a vertical list.
        mParentRecyclerView.setLayoutManager(new HackyGridLayoutManager(this, 1));
        mParentRecyclerView.addItemDecoration(new CategoryParentItemDecoration(this));

        // 子类目recyclerview，以gridview自居
        mChildRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_category_child);
        HackyGridLayoutManager layoutManager = new HackyGridLayoutManager(this, 3);
        // 设置每个item占据的列数
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 类型为4的item占1列，其余占满3列。
                return mCategoryManager.mVariableList.get(position).getType() == 4? 1 : 3;
            }
        });

        mChildRecyclerView.setLayoutManager(layoutManager);
        mChildRecyclerView.addItemDecoration(new CategoryChildItemDecoration(this));

        // 类似其它项目中的viewhelper
        mVaryView = new VaryViewHelper.Builder()
                .setDataView(findViewById(R.id.layout_category))
                .setErrorView(R.layout.common_error_layout)
                .setRefreshListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestCategory();
                    }
                })
                .setLoadingView(R.layout.common_loading_layout)
                .build();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // 分类管理类
        mCategoryManager = new CategoryManager(this);
        // Both adapters are given the manager's lists, so the manager must be created first; after
        // a fetch onLoadSuccess calls notifyDataSetChanged on the parent adapter.
        mParentAdapter = new CategoryParentAdapter(mCategoryManager.mCategoryFirstList, this);
        mParentRecyclerView.setAdapter(mParentAdapter);
        // 这里没有数据，因为是listview式的承接关系。
        mChildAdapter = new CategoryChildAdapter(this, mCategoryManager.mVariableList, this);
        mChildRecyclerView.setAdapter(mChildAdapter);

        // The first request runs only after both adapters are attached.
        requestCategory();
    }

    protected void requestCategory() {
        // 执行请求
        mVaryView.showLoadingView();
        mCategoryManager.requestCategoryList();
    }

    @Override
    public void onLoadSuccess() {
        // The parent adapter is notified before selectDefaultPosition, so the default selection is
        // applied after the adapter has seen the new data.
        mVaryView.showDataView();
        // 刷新
        mParentAdapter.notifyDataSetChanged();
        // 设置选中默认项。
        mParentAdapter.selectDefaultPosition();
    }

    @Override
    public void onLoadFailed(int code, String msg) {
        mVaryView.showErrorView();
    }

    @Override
    public void onSelectCategory(int position, CategoryEntity category) {
        // The manager rebuilds the second-level list for this parent; the child grid is redrawn in
        // onShowSecCategory.
        mCategoryManager.updateSecCategory(category);
    }

    @Override
    public void onShowSecCategory() {
        mChildAdapter.notifyDataSetChanged();
        mChildRecyclerView.scrollToPosition(0); // 重置上次的滚动位置
    }

    @Override
    public void onClickCategory(CategoryEntity category) {
        // Does nothing without a selected parent or a category. The selected parent's name, the
        // category's parentName and its name become the first, second and third level names, and
        // ClassifiedProductListActivity.startMe also opens nothing if any of them is empty.
        if (mCategoryManager != null &&
                mCategoryManager.mCategorySelected != null &&
                category != null) {
            CpEvent.trigWithJsonKeyValuePair("active_weipintuan_third_classify", "category_name_3", category.name);
            ClassifiedProductListActivity.startMe(this, mCategoryManager.mCategorySelected.name ,category.parentName, category.name);
        }
    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        // finish runs after the parent's handling of the left click.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
