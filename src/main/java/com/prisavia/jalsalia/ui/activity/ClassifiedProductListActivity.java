/*
 * Lists the products of one third-level category. startMe carries the three category names as
 * extras, and initView reads them, gives the filter bar fixed parameters and a preselected
 * second-level category, and records a page-enter event. initParam puts the third-level name and
 * user credentials into mParam. A filter change overwrites the sort and filter fields of mParam
 * and reloads through mPresenter.loadRefresh, with the filter bar blocked from onPreLoad until
 * onLoadFinish.
 */
package com.prisavia.jalsalia.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.api.param.ProductListParam;
import com.prisavia.jalsalia.component.filter.FilterBannerView;
import com.prisavia.jalsalia.component.user.UserDataManager;
import com.synerel.sdk.customui.dialog.SimpleProgressDialog;
import com.synerel.sdk.statistics.CpPage;

/**
 * 使用场景: 分类商品列表
 */
public class ClassifiedProductListActivity extends GoodsListActivity {

    /**
     * Extra keys shared by startMe and initView.
     */
    public static final String CatName3 = "CatName3";
    public static final String CatName2 = "CatName2";
    public static final String CatName1 = "CatName1";

    private String mCategoryName1;
    private String mCategoryName2;
    private String mCategoryName3;

    FilterBannerView mFilterBannerView;

    public static void startMe(Context context, String catName1, String catName2, String catName3){
        // All three names must be non-empty and context non-null, otherwise nothing is started.
        if(context != null && !TextUtils.isEmpty(catName1) && !TextUtils.isEmpty(catName2) && !TextUtils.isEmpty(catName3)) {
            Intent intent = new Intent(context, ClassifiedProductListActivity.class);

            intent.putExtra(CatName1, catName1);
            intent.putExtra(CatName2, catName2);
            intent.putExtra(CatName3, catName3);
            context.startActivity(intent);
        }
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.layout_filter_product_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // 参数
        mCategoryName1= getIntent().getStringExtra(CatName1);
        mCategoryName2= getIntent().getStringExtra(CatName2);
        mCategoryName3= getIntent().getStringExtra(CatName3);

        // 筛选条
        mFilterBannerView = (FilterBannerView) findViewById(R.id.filter_banner_view);
        // 懒加载控制需要rootView的引用。
        mFilterBannerView.setRootView(findViewById(R.id.root_view));
        // 提供新的固定参数。
        mFilterBannerView.addRequestParam("categoryName3", mCategoryName3);
        // For names A, B and C the field value is categoryName1:A,categoryName2:B,categoryName3:C.
        mFilterBannerView.addRequestParam("field", String.format("categoryName1:%s,categoryName2:%s,categoryName3:%s",mCategoryName1,mCategoryName2,mCategoryName3));
        mFilterBannerView.addRequestParam("listType", "1");
        // listType 1 and setType(1) differ from the brand list, which passes listType 0 and leaves
        // the type unset.
        mFilterBannerView.setType(1);
        // 默认选中二级分类
        mFilterBannerView.setDefaultSection(null, mCategoryName2, null);
        // 提供筛选回调，将可选项、排序等作用到列表的请求参数。
        mFilterBannerView.setOnFilterListener(new FilterBannerView.OnFilterListener() {
            @Override
            public void onFilter(String type, String categoryName2, String sizeName, String sort, String hasStock) {
                mParam.sort = sort;
                // catName2 takes the filter's choice, so it can replace the second-level category
                // preselected in initView.
                mParam.catName2 = categoryName2;
                mParam.productType = type;
                mParam.sizeName = sizeName;
                mParam.hasStock = hasStock;
                // When mState is not 1 the full loading view is shown; when it is 1 a progress
                // dialog is shown instead, which onLoadFinish dismisses.
                if (mViewHelper.mState != 1) {
                    mViewHelper.showLoadingView();
                } else {
                    SimpleProgressDialog.show(ClassifiedProductListActivity.this);
                }
                mPresenter.loadRefresh();
            }
        });

        // Runs after the names are read, since the event property uses mCategoryName3.
        trigEnterCp();
    }

    @Override
    public void onPreLoad(int page) {
        super.onPreLoad(page);
        // 加载数据期间，不允许对筛选条进行操作。如果想移除懒加载的功能，可直接调用setEnabled(false)。
        mFilterBannerView.setBlocking(true);
    }

    @Override
    public void onLoadFinish(int page) {
        super.onLoadFinish(page);
        // 数据加载完成或失败，允许对筛选条进行操作，原设置项全部生效。
        mFilterBannerView.setBlocking(false);
        // 重置懒加载后，进度对话框没有消失，强制消失
        SimpleProgressDialog.dismiss();
    }

    private void trigEnterCp() {
        // For a name X the property is {"category_name_3":"X"}.
        String property = "{\"category_name_3\":\"" + mCategoryName3 + "\"}";
        // page is an inherited field; the statistic is entered right away once its property is
        // set.
        page = new CpPage("page_weipintuan_third_classify");
        CpPage.property(page, property);
        CpPage.enter(page);
    }

    @Override
    protected void initSDKTitleBar() {
        mSDKTitleBar.setTitle(mCategoryName3);
    }

    @Override
    protected void initParam() {
        // The parent's setup runs first, then mPageListName is set to the third-level name.
        super.initParam();
        mPageListName= mCategoryName3;

        // 请求类型：三级类目搜索。
        mParam.categoryName3 = mCategoryName3;
        // 收藏标记
        mParam.userToken = UserDataManager.getInstance().getUserToken();
        mParam.userSecret = UserDataManager.getInstance().getUserSecret();
    }

    @Override
    protected String provideCpSource() {
        return "分类商品列表页-" + mCategoryName3;
    }

    /**
     * onCreate and onResume only call the parent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
