/*
 * Shows the products of one first-level category, chosen by name, as a ViewPager with one tab per
 * sub-category entry. startMe passes the name in the "CatName1" extra, initView reads it and shows
 * the loading view, and initData starts an async category load through CategorySelectManager. Both
 * load outcomes call changeDisplayCategory, which looks up the model for the current name and
 * shows the error, empty or data view; on data, initFragments rebuilds the pages. Picking another
 * category in the slide window swaps mCategoryName and rebuilds the pages after a delay, and
 * mCategoryName, mCategoryModel and mFragments are the state that the adapter and listeners all
 * read.
 */
package com.prisavia.jalsalia.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.api.model.productlist.FirstThirdCategoryModel;
import com.prisavia.jalsalia.home.CategorySelectManager;
import com.prisavia.jalsalia.home.CategorySelectSlideWindow;
import com.prisavia.jalsalia.home.SlideExpandMenu;
import com.prisavia.jalsalia.ui.base.BaseWrapperActivity;
import com.prisavia.jalsalia.ui.fragment.ClassifiedProductFragment;
import com.prisavia.jalsalia.ui.helper.VaryBuilder;
import com.prisavia.jalsalia.ui.helper.ZdSmartTabLayoutProvider;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;
import com.jalsalia.netcontainer.vary.VaryHelper;

import java.util.ArrayList;
import java.util.List;

public class MainClassifiedActivity extends BaseWrapperActivity implements View.OnClickListener,CategorySelectManager.OnCategoryLoadListener {
    /**
     * Replaced whole in initFragments; the adapter reads this field directly for its count and
     * pages, so it and the adapter's title list must stay the same length.
     */
    private ArrayList<ClassifiedProductFragment> mFragments = new ArrayList<>();
    private ViewPager mViewPager;
    private SmartTabLayout mTab;
    private ViewPagerAdapter mAdapter;
    private CategorySelectManager mCategorySelectManager;
    private String mCategoryName;
    protected TextView txtCategoryName;
    protected ImageView mArrow;
    private CategorySelectSlideWindow mCategorySelectSlideWindow;
    private VaryHelper mVariableView;
    private SmartTabLayout.TabProvider mTabProvider;
    private FirstThirdCategoryModel mCategoryModel;
    protected View mBack;
    private Handler mHandler = new Handler();

    /**
     * Does nothing when the context is null or the name is empty, so the activity always starts
     * with a non-empty "CatName1".
     */
    public static void startMe(Context context, String catName1) {
        if(context != null && !TextUtils.isEmpty(catName1)) {
            Intent intent = new Intent(context,MainClassifiedActivity.class);
            intent.putExtra("CatName1",catName1);
            context.startActivity(intent);
        }
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_mainclassified;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Statistics page object; trigEnterCp attaches the current category name to it before each
        // enter event.
        page = new CpPage("page_weipintuan_first_classify");
        Intent intent = getIntent();
        mCategoryName = intent.getStringExtra("CatName1");
        mBack = findViewById(R.id.left_textView);
        txtCategoryName = (TextView) findViewById(R.id.center_textView);
        mArrow = (ImageView) findViewById(R.id.arrow);
        findViewById(R.id.layout_title_text).setOnClickListener(this);
        // Must run after mBack and txtCategoryName are found, since it dereferences both; it also
        // creates mCategorySelectManager, which initData then uses to start the load.
        initTitleLayout();
        mViewPager = (ViewPager)findViewById(R.id.category_viewpager);
        mTab = (SmartTabLayout)findViewById(R.id.label_tab);
        mTabProvider = ZdSmartTabLayoutProvider.getZdClassifiedTabProvider(this);
        // The retry click shows the loading view again and reloads; the result comes back through
        // onLoadFinish or onLoadError like the first load.
        mVariableView = VaryBuilder.buildDefaultVaryHelper(findViewById(R.id.root_product_layout), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVariableView.showLoadingView();
                if (null != mCategorySelectManager) {
                    mCategorySelectManager.asyncLoadCategories();
                }
            }
        });
        mVariableView.showLoadingView();
        trigEnterCp();
        trigCategoryCp();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    protected void initTitleLayout(){
        txtCategoryName.setText(mCategoryName);
        mBack.setOnClickListener(this);
        // Creates the manager and registers this activity as its load listener only once, even if
        // this method runs again.
        if(mCategorySelectManager == null){
            mCategorySelectManager = new CategorySelectManager(this);
            mCategorySelectManager.setMainOnCategoryLoadListener(this);
        }
        mCategorySelectSlideWindow = new CategorySelectSlideWindow(this, findViewById(R.id.root_product_layout), mCategorySelectManager);
        mCategorySelectSlideWindow.setOnCategorySelectedListener(new CategorySelectSlideWindow.OnCategorySelectedListener() {
            @Override
            public void onCategorySelected(String target) {
                mCategorySelectSlideWindow.dismiss();
                mCategoryName = target;
                txtCategoryName.setText(target);
                trigEnterCp();
                trigCategoryCp();
                // The rebuild is posted 330 ms after the window is dismissed and the title is
                // updated, so the new pages appear after that delay rather than at once.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        changeDisplayCategory();
                    }
                },330);
            }
        });
        mCategorySelectSlideWindow.setOnOffsetChangeListener(new SlideExpandMenu.OnOffsetChangeListener() {
            @Override
            public void onOffsetChange(float offset) {
                // Rotates the arrow in step with the slide window, e.g. an offset of 0.5 gives 90
                // degrees.
                mArrow.setRotation(180 * offset);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mCategorySelectManager.asyncLoadCategories();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.left_textView:
                finish();
                break;
            case R.id.layout_title_text:
                // Clicking the title toggles the category window between shown and hidden.
                if (mCategorySelectSlideWindow.isShow()){
                    mCategorySelectSlideWindow.dismiss();
                }else{
                    mCategorySelectSlideWindow.show();
                }
                break;
            default:
                break;
        }
    }

    private void changeDisplayCategory() {
        // The error view is shown when there is no name or no loaded category list; since
        // onLoadError also comes here, a failed first load ends on this branch.
        if (TextUtils.isEmpty(mCategoryName) || mCategorySelectManager == null ||
                mCategorySelectManager.getmFirstThirdCategoryModels() == null) {
            mVariableView.showErrorView();
            return;
        }
        // A name with no matching model gives null, which shows the empty view instead.
        mCategoryModel = mCategorySelectManager.getFirstThirdCategoryModelByCatName(mCategoryName);
        if(mCategoryModel!= null){
            mVariableView.showDataView();
            initFragments();
        }else{
            mVariableView.showEmptyView();
        }
    }

    private void initFragments() {
        // With no sub-category entries it returns early, leaving the data view shown and the pager
        // untouched.
        if(mCategoryModel.getThirdCategoryName() == null || mCategoryModel.getThirdCategoryName().isEmpty()){
            return;
        }
        ArrayList<ClassifiedProductFragment> fragments = new ArrayList<>();
        for(FirstThirdCategoryModel.ThirdCategoryNameBean categoryNameBean : mCategoryModel.getThirdCategoryName()) {
            // Level "1" entries are given the activity's own category name, others their own name;
            // e.g. a level "1" entry under "Shoes" yields a fragment for "Shoes".
            String firstCatName = ("1".contentEquals(categoryNameBean.getLevel())) ? mCategoryName:categoryNameBean.getName();
            ClassifiedProductFragment classifiedProductFragment = ClassifiedProductFragment.newInstance(categoryNameBean.getLevel(), firstCatName);
            fragments.add(classifiedProductFragment);
        }
        // Assigned before the adapter is built because getCount and getItem read mFragments, not a
        // copy.
        mFragments = fragments;
        mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mCategoryModel.getThirdCategoryName());
        mViewPager.addOnPageChangeListener(new PageChangeListener());
        mViewPager.setAdapter(mAdapter);
        // The limit equals the page count, e.g. 6 pages gives 6, so every page stays held in
        // memory once created.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        mTab.setCustomTabView(mTabProvider);
        mTab.setViewPager(mViewPager);
        mTab.setOnTabClickListener(new TabClickListener());
        // Selects the first page explicitly so its fragment starts loading.
        setSelectItem(0);
    }

    private void setSelectItem(final int position){
        // Posted to the main handler so it runs after the current work finishes; any exception,
        // such as an out-of-range position, is printed and dropped.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    final ClassifiedProductFragment f = mFragments.get(position);
                    f.loadSelected();
                }catch (Exception ignore) {
                    ignore.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onLoadFinish(boolean isSame) {
        changeDisplayCategory();
    }

    @Override
    public void onLoadError(String msg) {
        changeDisplayCategory();
    }

    /**
     * Pages come from the activity's mFragments while titles come from categoryList, so both lists
     * are indexed by the same position.
     */
    public class ViewPagerAdapter extends FragmentStatePagerAdapter {
        List<FirstThirdCategoryModel.ThirdCategoryNameBean> categoryList;

        public ViewPagerAdapter(FragmentManager fm,List<FirstThirdCategoryModel.ThirdCategoryNameBean> categoryList) {
            super(fm);
            this.categoryList = categoryList;
        }

        @Override
        public int getCount() {
            return mFragments == null?0:mFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categoryList.get(position).getName();
        }
    }

    /**
     * The selected tab gets size T3 and all others T4, in pixels, changing a view only when its
     * size differs; it casts each tab view to TextView.
     */
    private void changeTabTextSize(int position) {
        int size = mAdapter.getCount();
        for (int i = 0; i<size;i++) {
            TextView view = (TextView)mTab.getTabAt(i);
            if (i != position) {
                if (view.getTextSize() != getResources().getDimension(R.dimen.T4)) {
                    view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.T4));
                }
            }
            if (i == position) {
                if(view.getTextSize() != getResources().getDimension(R.dimen.T3)){

                    view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.T3));
                }
            }
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            changeTabTextSize(position);
            // A page change both restyles the tabs and tells that page's fragment to load.
            setSelectItem(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    private class TabClickListener implements SmartTabLayout.OnTabClickListener {

        @Override
        public void onTabClicked(int position) {
           // Tab clicks are logged with the action type "1".
           trigTabCp(position,"1");
        }
    }

    private void trigEnterCp() {
        // Builds the JSON by string concatenation, e.g. "Shoes" gives {"category_name_1":"Shoes"}.
        String property = "{\"category_name_1\":\""+ mCategoryName + "\"}";
        CpPage.property(page,property);
        CpPage.enter(page);
    }

    private void trigCategoryCp() {
        CpEvent.trigWithJsonKeyValuePair("active_weipintuan_classify_commodity", "category_name_1", mCategoryName);
    }

    private void trigTabCp(int position,String action) {
        // Looks up the sub-category name by tab position in mCategoryModel, which is set whenever
        // tabs exist.
        String classify_name = mCategoryModel.getThirdCategoryName().get(position).getName();
        String property = "{\"classify_name\":\"" + classify_name +
                "\",\"action_type\":\"" + action + "\"}";
        CpEvent.trig("active_weipintuan_classify_tab", property);
    }
}
