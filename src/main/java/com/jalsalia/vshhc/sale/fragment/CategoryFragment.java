/*
 * Shows a two-pane category browser: a vertical list of top-level categories, and a three-column
 * grid of the selected category's third-level categories, optionally headed by an ad banner. Two
 * requests start together in initData and again on retry: one for the category tree and one for
 * header ads. Whichever request finishes, buildSubData rebuilds the grid from the shared dataList,
 * categoryModels and headerADList. mCurrentSubIndex tracks the selected top-level entry and feeds
 * both ad-driven rebuilds and the extras handed to the product list screen. Page-view statistics
 * are sent each time the fragment becomes visible again, skipping the very first resume.
 */
package com.jalsalia.vshhc.sale.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.helper.TitleParser;
import com.jalsalia.vshhc.base.manager.AdDispatchManager;
import com.jalsalia.vshhc.base.model.page.CategoryProductListExtra;
import com.jalsalia.vshhc.base.network.networks.AdvertNetworks;
import com.jalsalia.vshhc.base.network.networks.CategoryNetworks;
import com.jalsalia.vshhc.base.network.results.BaseMutilTypeModel;
import com.jalsalia.vshhc.base.network.results.CategoryListModel;
import com.jalsalia.vshhc.base.support.FLowerSupport;
import com.jalsalia.vshhc.base.widget.LoadingLayout;
import com.jalsalia.vshhc.sale.activity.CategoryProductListActivity;
import com.jalsalia.vshhc.sale.adapter.NewCategoryAdapter;
import com.jalsalia.vshhc.sale.adapter.NewSubCategoryAdapter;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryFragment extends BaseFragment {
    private RecyclerView cateRecyclerview;
    NewCategoryAdapter adapter;
    /**
     * Holds only the top-level categories that have at least one third-level child; entry i here
     * always lines up with entry i of categoryModels.
     */
    List<CategoryListModel> dataList = new ArrayList<>();

    private RecyclerView subRecyclerview;
    NewSubCategoryAdapter subAdapter;

    LoadingLayout mLoadingLayout;
    View mDataLayout;
    /**
     * Rows backing the grid adapter; buildSubData clears and refills this same list rather than
     * reassigning it, and callers then notify the adapter.
     */
    private List<BaseMutilTypeModel> subBaseDataList = new ArrayList<>();
    /**
     * For each dataList entry, the third-level categories of all its second-level children,
     * flattened into one list.
     */
    private List<List<CategoryListModel>> categoryModels = new ArrayList<>();
    /**
     * Starts empty and is replaced as a whole when the ad request succeeds, so any grid built
     * before then has no header row.
     */
    List<SalesADDataItem> headerADList = new ArrayList<>();

    private boolean isFirst = true;
    private CpPage mCpPage;
    /**
     * Index into dataList of the selected top-level category; it stays 0 until a category is
     * tapped.
     */
    private int mCurrentSubIndex = 0;

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_new_category;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume only clears isFirst, so no page event is sent on creation; later
        // resumes send one only while the fragment is not hidden.
        if(!isFirst && !isHidden()) {
            sendCp();
        }else {
            isFirst = false;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden) {
            sendCp();
        }
    }

    @Override
    protected void initView(View rootView) {
        mDataLayout = rootView.findViewById(R.id.data_layout);
        mLoadingLayout = (LoadingLayout) rootView.findViewById(R.id.loading_layout);

        cateRecyclerview = (RecyclerView) rootView.findViewById(R.id.cate_list);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        cateRecyclerview.setLayoutManager(manager);

        subRecyclerview = (RecyclerView) rootView.findViewById(R.id.sub_cate_list);
        GridLayoutManager gridManager = new GridLayoutManager(getActivity(), 3);
        gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Item rows take one of the three columns; every other row type, such as the ad
                // header, spans the full width of 3.
                return subAdapter.getItemViewType(position) == NewSubCategoryAdapter.ITEM_TYPE.TYPE_ITEM.ordinal() ? 1 : 3;
            }
        });
        subRecyclerview.setLayoutManager(gridManager);
    }

    @Override
    protected void initListener() {
        mLoadingLayout.setRefreshClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry reruns both the ad and the category request, just as initData does.
                getHeaderAD();
                requestGoodCategory();
            }
        });
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        adapter = new NewCategoryAdapter(getActivity(), dataList);
        cateRecyclerview.setAdapter(adapter);

        adapter.setOnRecyclerViewItemClickListener(new NewCategoryAdapter.onRecyclerviewOnclickListener() {
            @Override
            public void onItemClick(View view, String name) {
                // Resolves the tapped name to its index, highlights it and rebuilds the grid. It
                // then scrolls the list by the row's current top offset so the tapped row moves to
                // the top, and resets the grid to its start.
                mCurrentSubIndex = getPosition(name);
                adapter.changeSelected(mCurrentSubIndex);
                buildSubData(name);
                subAdapter.notifyDataSetChanged();
                cateRecyclerview.smoothScrollBy(0, view.getTop());
                subRecyclerview.scrollToPosition(0);
                CpEvent.trigWithJsonKeyValuePair(CpBaseDefine.EVENT_CLICK_SHOUYEFENLEI_YIJIFENLEI, "yijifenlei_id", name);
            }
        });

        subAdapter = new NewSubCategoryAdapter(getActivity(), subBaseDataList);
        subRecyclerview.setAdapter(subAdapter);

        subAdapter.setOnSubCategoryItemOnclickListener(new NewSubCategoryAdapter.OnSubCategoryItemOnclickListener() {
            @Override
            public void onItemClick(View view, Object data) {
                if(data instanceof SalesADDataItem) {
                    AdDispatchManager.dispatchAd(getActivity(), (SalesADDataItem) data);
                }else if(data instanceof CategoryListModel) {
                    Map<String, String> mCpParam = new HashMap<>();
                    // The event records the selected top-level name together with the tapped
                    // third-level name.
                    mCpParam.put("classify_id", dataList.get(mCurrentSubIndex).name);
                    mCpParam.put("classify_id3", ((CategoryListModel) data).name);
                    CpEvent.trigWithJsonMap(CpBaseDefine.EVENT_CLICK_CLASSIFY_AGAIN, mCpParam);

                    Intent intent = new Intent(getActivity(), CategoryProductListActivity.class);
                    CategoryProductListExtra<SalesADDataItem> extra = new CategoryProductListExtra<SalesADDataItem>();
                    // Hands over the whole filtered tree and both positions; the third-level
                    // position comes from the tag the tapped view carries under R.id.convertView.
                    extra.categoryListOne = dataList;
                    extra.categoryListThree = categoryModels;
                    extra.positionOne = mCurrentSubIndex;
                    extra.positionThree = (Integer) view.getTag(R.id.convertView);
                    extra.from = 1;
                    intent.putExtra("key_intent_data", extra);
                    getActivity().startActivity(intent);
                }
            }
        });

        // The two requests run independently, and their callbacks can arrive in either order; each
        // one rebuilds the grid from whatever state is present.
        getHeaderAD();

        requestGoodCategory();
        // mCpPage is created here, so sendCp depends on initData having run first.
        mCpPage = new CpPage(CpBaseDefine.PAGE_QUANJUFENLEI);

    }

    /**
     * Linear scan that returns the first entry with an equal name; an empty name or no match
     * returns 0, which selects the first category.
     */
    private int getPosition(String name) {
        if(dataList != null && !TextUtils.isEmpty(name)) {
            for(int i=0; i<dataList.size(); i++) {
                if(dataList.get(i).name.equals(name)) {
                    return i;
                }
            }
        }

        return 0;
    }

    private void requestGoodCategory() {
        mLoadingLayout.onLoadingStart();
        FLowerSupport.showProgress(getActivity());
        CategoryNetworks.getCategoryList(3, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                FLowerSupport.hideProgress(getActivity());
                mLoadingLayout.onLoadingFinish();
                // A null payload only ends the loading state. The data layout is revealed, and the
                // grid built, only for non-null data.
                if (data != null) {
                    mDataLayout.setVisibility(View.VISIBLE);
                    handleData((List<CategoryListModel>) data);
                    if(dataList != null && dataList.size() > 0) {
                        // After each load the grid shows the first category's children, e.g. [C,
                        // D] for dataList [A, F].
                        buildSubData(dataList.get(0).name);
                    }
                    adapter.notifyDataSetChanged();
                    subAdapter.notifyDataSetChanged();
                }
            }
            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);
                // On failure the data layout is hidden and the error view shown; its refresh click
                // reruns both requests.
                mLoadingLayout.onLoadingFinish();
                FLowerSupport.hideProgress(getActivity());
                mLoadingLayout.showError();
                mDataLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Rebuilds both lists from scratch and drops any top-level category without grandchildren. For
     * example, A with children B(C, D) and E(empty), plus F with no children, give dataList [A]
     * and categoryModels [[C, D]].
     */
    final void handleData(List<CategoryListModel> models) {
        if(models != null) {
            dataList.clear();
            categoryModels.clear();
            boolean isHasSubData = false;
            for(CategoryListModel model : models) {
                List<CategoryListModel> tempList = new ArrayList<CategoryListModel>();
                if(model.subCategories != null) {
                    for(CategoryListModel subModel : model.subCategories) {
                        if(subModel.subCategories != null && subModel.subCategories.size() > 0) {
                            tempList.addAll(subModel.subCategories);
                            isHasSubData = true;
                        }
                    }
                }

                if(isHasSubData) {
                    // The flag is reset before the next model, so one category's grandchildren
                    // never qualify the next.
                    isHasSubData = false;
                    categoryModels.add(tempList);
                    dataList.add(model);
                }
            }
        }
    }

    final void buildSubData(String name) {
        subBaseDataList.clear();
        for (int i=0; i<dataList.size(); i++) {
            if(dataList.get(i).name.equals(name)) {
                // categoryModels.get(i) is valid because handleData always adds to both lists
                // together; a name that isn't found leaves only the possible ad header.
                for(CategoryListModel model : categoryModels.get(i)) {
                    BaseMutilTypeModel itemModel = new BaseMutilTypeModel();
                    itemModel.type = NewSubCategoryAdapter.ITEM_TYPE.TYPE_ITEM.ordinal();
                    itemModel.data = model;
                    subBaseDataList.add(itemModel);
                }

                break;
            }
        }

        for(SalesADDataItem item : headerADList) {
            // Each ad's title is filtered against "category" and compared with the category name,
            // so a banner appears only for the category it names.
            String pictitle = TitleParser.filterTitle(item.pictitle, "category");
            Log.d("pictitle", pictitle);
            if(!TextUtils.isEmpty(pictitle) && pictitle.equals(name)) {
                BaseMutilTypeModel model = new BaseMutilTypeModel();
                model.type = NewSubCategoryAdapter.ITEM_TYPE.TYPE_HEADER.ordinal();
                model.data = item;
                // Inserted at position 0 so the banner sits above the items, and only the first
                // matching ad is used.
                subBaseDataList.add(0,model);
                break;
            }
        }
    }

    private void getHeaderAD() {
        AdvertNetworks.getAd("901", new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                if(data != null) {
                    List<SalesADDataItem> list = (ArrayList)data;
                    headerADList = list;
                    // While the category tree hasn't loaded, dataList has size 0 and the rebuild
                    // is skipped; the category callback later builds the grid using the stored
                    // ads.
                    if(mCurrentSubIndex < dataList.size()) {
                        buildSubData(dataList.get(mCurrentSubIndex).name);
                        subAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void sendCp() {
        CpPage.enter(mCpPage);
    }
}
