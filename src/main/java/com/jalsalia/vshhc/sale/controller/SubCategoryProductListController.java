/*
 * Builds and holds the mapping from level-one categories to their level-three tabs for a category
 * product list screen, and pushes the chosen category back into that screen. The mapping comes
 * either from a network request (requestCategoryList, filtered by CategoryFilter) or from lists
 * the caller already has (parseData, paired by CategoryLocator). Both tasks build the map in
 * doInBackground and replace mCategoryMap only in onPostExecute, on the main thread. They then
 * call setSelectedCategoryData, cpPage and setSubPopupwindowData on the activity. Every tab list
 * starts with a synthetic "精选" entry, so tab positions are shifted by one relative to the raw
 * level-three lists.
 */
package com.jalsalia.vshhc.sale.controller;

import android.os.AsyncTask;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.network.networks.CategoryNetworks;
import com.jalsalia.vshhc.base.network.results.CategoryListModel;
import com.jalsalia.vshhc.base.utils.ToastUtils;
import com.jalsalia.vshhc.sale.activity.CategoryProductListActivity;
import com.jalsalia.vshhc.sale.model.cp.PageCategoryProductListProperty;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SubCategoryProductListController {
    private final CategoryProductListActivity mSubCategoryProductListActivity;
    /**
     * Insertion-ordered, so the keys array handed to the popup keeps server or caller order. Each
     * task's onPostExecute replaces its contents wholesale rather than merging.
     */
    private final Map<CategoryListModel, List<CategoryListModel>> mCategoryMap = new LinkedHashMap<CategoryListModel, List<CategoryListModel>>();
    /**
     * The last selected level-one category, written by both tasks.
     */
    private CategoryListModel mSelectedCategoryItem;

    public SubCategoryProductListController(CategoryProductListActivity subCategoryProductListActivity) {
        mSubCategoryProductListActivity = subCategoryProductListActivity;
    }

    public void loadData(String categoryId){
        requestCategoryList(categoryId);
    }

    /**
     * The callback acts only when the result is a List. The cast is unchecked, so its elements are
     * assumed to be CategoryListModel. Each call filters off the main thread in a new
     * CategoryFilter.
     */
    public void requestCategoryList(final String categoryId) {
        CategoryNetworks.getCategoryList(3, new VipAPICallback() {
            @Override
            public void onSuccess(Object o) {
                if (o != null && o instanceof List) {
                    List<CategoryListModel> cata = (List<CategoryListModel>) o;
                    CategoryFilter categoryFilter = new CategoryFilter(categoryId);
                    categoryFilter.execute(cata);
                }
            }
            @Override
            public void onFailed(VipAPIStatus vipAPIStatus) {

            }
        });
    }

    /**
     * categoryListThree is matched to categoryListOne by index. positionOne must be a valid index
     * into categoryListOne. positionThree indexes the raw level-three list, before the tab is
     * prepended.
     */
    public void parseData(List<CategoryListModel> categoryListOne, List<List<CategoryListModel>> categoryListThree,
                          int positionOne, int positionThree) {
        CategoryLocator categoryLocator = new CategoryLocator(categoryListOne, categoryListThree,positionOne, positionThree);
        categoryLocator.execute();
    }

    /**
     * Null is ignored. A non-null model is always selected with tab position 0, the 精选 tab.
     */
    public void setCategoryDataChangedAndNotify(CategoryListModel model) {
        if(model != null){
            mSubCategoryProductListActivity.setSelectedCategoryData(model , 0);
        }
    }

    /**
     * Returns null when categoryOne is not a key, including before any task has finished.
     */
    public List<CategoryListModel> searchCategoryThree(CategoryListModel categoryOne){
       return mCategoryMap.get(categoryOne);
    }


    /**
     * Linear scan of the keys that compares categoryId with equals and returns the first match or
     * null. Every key's categoryId must be non-null; a null categoryId argument simply matches
     * nothing.
     */
    private CategoryListModel searchCategoryItemById(Map<CategoryListModel, List<CategoryListModel>> categoryMap, String categoryId) {
        if (categoryMap != null) {
            Set<CategoryListModel> sets = categoryMap.keySet();
            if (sets != null) {
                Iterator it = sets.iterator();
                while (it.hasNext()) {
                    CategoryListModel model = (CategoryListModel) it.next();
                    if (model.categoryId.equals(categoryId)) {
                        return model;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns a fresh instance on each call. The null categoryId marks it as the all-items tab
     * rather than a real category.
     */
    private CategoryListModel createJingxuanTabCategory() {
        CategoryListModel model = new CategoryListModel();
        model.name = "精选";
        model.categoryId = null;
        return model;
    }

    /**
     * Turns the three-level tree from the network into a map from level-one categories to
     * flattened level-three tabs. categoryId chooses which level-one entry is selected afterwards.
     */
    class CategoryFilter extends AsyncTask<List<CategoryListModel>, Void, Map<CategoryListModel, List<CategoryListModel>>> {
        private String categoryId;

        public CategoryFilter(String categoryId) {
            this.categoryId = categoryId;
        }

        @Override
        protected Map<CategoryListModel, List<CategoryListModel>> doInBackground(List<CategoryListModel>... params) {
            List<CategoryListModel> categoryTwo = params[0];
            Map<CategoryListModel, List<CategoryListModel>> map = null;
            if (categoryTwo != null) {
                map = new LinkedHashMap<CategoryListModel, List<CategoryListModel>>();
                for (CategoryListModel model : categoryTwo) {
                    List<CategoryListModel> categoryThree;
                    if (model.subCategories != null) {
                        categoryThree = new ArrayList<CategoryListModel>();
                        for (CategoryListModel child : model.subCategories) {
                            // Children with no grandchildren contribute nothing, and the tab is
                            // inserted once, just before the first real entry. For example,
                            // children A with 2 subs, B with none and C with 3 give [精选, a1, a2,
                            // c1, c2, c3], six entries.
                            if (child.subCategories != null && child.subCategories.size() > 0) {
                                if (categoryThree.size() == 0) {
                                	categoryThree.add(createJingxuanTabCategory());
                                }
                                categoryThree.addAll(child.subCategories);
                            }
                        }
                        // A level-one category whose children have no level-three entries is left
                        // out of the map entirely.
                        if (categoryThree.size() > 0) {
                            map.put(model, categoryThree);
                        }
                    }
                }
            }
            return map;
        }

        @Override
        protected void onPostExecute(Map<CategoryListModel, List<CategoryListModel>> result) {
            if (result != null) {
                mCategoryMap.clear();
                mCategoryMap.putAll(result);
                // An empty map leaves the activity unchanged. Only a map with entries triggers
                // selection and popup data.
                if (mCategoryMap.size() > 0) {
                    CategoryListModel[] categoryOne = new CategoryListModel[mCategoryMap.size()];
                    mSelectedCategoryItem = searchCategoryItemById(mCategoryMap, categoryId);
                    if (mSelectedCategoryItem != null) {
                        mSubCategoryProductListActivity.setSelectedCategoryData(mSelectedCategoryItem, 0);
                        PageCategoryProductListProperty property=new PageCategoryProductListProperty();
                        property.fenlei_id=mSelectedCategoryItem.name;
                        // On this path, tracking always reports the 精选 tab at position 1.
                        property.fenlei3_id="精选";
                        property.weizhi_id=String.valueOf(1);
                        mSubCategoryProductListActivity.cpPage(property);
                    } else {
                        ToastUtils.showToast(mSubCategoryProductListActivity.getResources().getString(R.string.category_name_error));
                    }
                    // The popup receives the keys in map order with position 0, whether or not the
                    // requested id was found.
                    mSubCategoryProductListActivity.setSubPopupwindowData(mCategoryMap.keySet().toArray(categoryOne), 0);
                }
            }

        }
    }

    private class CategoryLocator extends AsyncTask<Void, Void, Map<CategoryListModel, List<CategoryListModel>>> {
        List<CategoryListModel> categoryListOne;
        List<List<CategoryListModel>> categoryListThree;
        int positionOne, positionThree;

        public CategoryLocator(List<CategoryListModel> categoryListOne, List<List<CategoryListModel>> categoryListThree, int positionOne, int positionThree) {
            this.categoryListOne = categoryListOne;
            this.categoryListThree = categoryListThree;
            this.positionOne = positionOne;
            this.positionThree = positionThree;
        }

        @Override
        protected Map<CategoryListModel, List<CategoryListModel>> doInBackground(Void... params) {
            Map<CategoryListModel, List<CategoryListModel>> map = null;
            // Pairs the lists up to the shorter length, so extra entries on either side are
            // dropped. For example, 5 level-one lists and 4 level-three lists give 4 keys.
            if (categoryListOne != null && categoryListThree != null) {
                map = new LinkedHashMap<CategoryListModel, List<CategoryListModel>>();
                int size = Math.min(categoryListOne.size(), categoryListThree.size());
                for(int index = 0; index < size; index++){
                    List<CategoryListModel> each = categoryListThree.get(index);
                    // 加上Tab精选
                    each.add(0, createJingxuanTabCategory());
                    map.put(categoryListOne.get(index), each);

                }
            }
            return map;

        }

        @Override
        protected void onPostExecute(Map<CategoryListModel, List<CategoryListModel>> result) {
            if (result != null) {
                mCategoryMap.clear();
                mCategoryMap.putAll(result);
                if (mCategoryMap.size() > 0) {
                    // Taken from the caller's list by positionOne, which must be in range or get
                    // throws on the main thread.
                    mSelectedCategoryItem = categoryListOne.get(positionOne);
                    // Shifts by one for the prepended tab and clamps at 0 from below.
                    // positionThree 2 gives tab 3, while -1 or lower gives 0, the 精选 tab.
                    int position = Math.max(0, positionThree +1);
                    if (mSelectedCategoryItem != null) {
                        mSubCategoryProductListActivity.setSelectedCategoryData(mSelectedCategoryItem, position);
                        PageCategoryProductListProperty property=new PageCategoryProductListProperty();
                        property.fenlei_id=mSelectedCategoryItem.name;
                        try{
                            // Reads the name from the level-one item's own subCategories at the
                            // shifted position. Any failure here, such as a null list or an
                            // out-of-range index, is caught and only skips the tracking call.
                            property.fenlei3_id=mSelectedCategoryItem.subCategories.get(position).name;
                            property.weizhi_id=String.valueOf(position+1);
                            mSubCategoryProductListActivity.cpPage(property);
                        }catch (Exception e){
                        }
                    } else {
                        ToastUtils.showToast(mSubCategoryProductListActivity.getResources().getString(R.string.category_name_error));
                    }
                    CategoryListModel[] categoryOne = new CategoryListModel[mCategoryMap.size()];
                    // 设置给分类界面
                    mSubCategoryProductListActivity.setSubPopupwindowData(mCategoryMap.keySet().toArray(categoryOne), position);
                }
            }
        }
    }
}
