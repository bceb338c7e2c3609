/*
 * Holds the current filter selection and the server's filter data for FilterBannerView. Parameters
 * gathered through addRequestParam go with every request: asyncLoadFilters loads the filter
 * entities once, drops empty ones, indexes them by type and merges their categories into one
 * shared list, while asyncLoadFilterSize fetches sizes for a category on demand. Each change of
 * stock, sort or filter tag pushes product type, category, size, order and stock to the
 * OnFilterListener. Load progress is kept in mState and reported to the OnFilterLoadListener.
 */
package com.prisavia.jalsalia.component.filter;

import android.text.TextUtils;
import android.util.Pair;

import com.prisavia.jalsalia.api.model.product.FilterEntity;
import com.prisavia.jalsalia.api.service.ProductService;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.statistics.CpEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

class FilterManager {
    /**
     * Indexed by section * 3 + sort state; slots 0 and 3 are null, meaning no sort order.
     */
    static final String[] sSort = new String[]{
            null, "{merchandise_jalsalia_price:asc}", "{merchandise_jalsalia_price:desc}",
            null, "{redis_merge_buy_cnt_uv:asc}", "{redis_merge_buy_cnt_uv:desc}"
    };
    /**
     * Indexed by section (order / 3): price first, then sales count.
     */
    static final String[] sActionName = new String[]{
            "active_weipintuan_price_sort",
            "active_weipintuan_sales_num_sort"
    };
    /**
     * Parallel to sSort; null slots mark the unsorted states, for which no event is sent.
     */
    static final String[] sActionProperty = new String[]{
            null,
            "{\"price_sort\":\"low\"}",
            "{\"price_sort\":\"high\"}",
            null,
            "{\"sales_num_sort\":\"low\"}",
            "{\"sales_num_sort\":\"high\"}"
    };
    public static final int STATE_UNLOAD = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_LOADED = 2;
    public static final int STATE_LOAD_FAILED = 3;

    Map<String, String> mParamMap;
    /**
     * Null until the first successful load; hasLoaded and getProductTypeList depend on that.
     */
    List<FilterEntity> mServerFilterEntity;
    /**
     * 外部品牌列表回调
     **/
    OnFilterLoadListener mFilterLoadListener;
    FilterBannerView.OnFilterListener mOnFilterListener;

    // 加载状态
    int mState;

    String mProductType;
    String mCategoryName;
    String mSize;
    String mOrder;
    boolean mHasStock;

    /**
     * Maps String.valueOf(type) to its index in mServerFilterEntity after empty entries are
     * removed.
     */
    Map<String, Integer> mType2Pos;
    /**
     * One list instance, cleared and refilled by buildCategoryList, so a reference taken from
     * getFilterCategories stays current.
     */
    List<FilterEntity.DataEntity> mCurCategoryList;
    /**
     * When 1, incoming categories are ignored and the previous one is kept.
     */
    int mShowType;

    FilterManager() {
        mState = STATE_UNLOAD;
        mType2Pos = new HashMap<>();
        mCurCategoryList = new ArrayList<>();
        mParamMap = new HashMap<>();
    }

    /**
     * 异步加载品牌列表
     */
    void asyncLoadFilters() {
        // 正在请求或已经加载完成
        if (mState == STATE_LOADING || mState == STATE_LOADED) {
            return;
        }
        mState = STATE_LOADING;
        ProductService.getFilterData(mParamMap, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);

                // A null payload is treated as a load error and moves the state to failed.
                if (data == null) {
                    dispatchLoadError("服务器错误");
                    return;
                }
                mServerFilterEntity = (List<FilterEntity>) data;

                // 删除空的列表项
                List<FilterEntity> removed = new ArrayList<>();
                for (int i = mServerFilterEntity.size() - 1; i >= 0; i--) {
                    FilterEntity entity = mServerFilterEntity.get(i);
                    if (entity.getData().isEmpty()) {
                        removed.add(entity);
                    }
                }
                mServerFilterEntity.removeAll(removed);
                // Built after the removal so each stored index matches the trimmed list.
                for (int i = 0, size = mServerFilterEntity.size(); i < size; i++) {
                    mType2Pos.put(String.valueOf(mServerFilterEntity.get(i).getType()), i);
                }
                // The merged list is filled before listeners are told the load finished.
                buildCategoryList();
                dispatchLoadFinished();
            }

            @Override
            public void onFailed(VipAPIStatus exception) {
                super.onFailed(exception);
                dispatchLoadError(exception.getMessage());
            }
        });
    }

    void asyncLoadFilterSize(final String pType, final String category, final OnFilterSizeLoadListener listener) {
        String productType = pType;
        // An empty type falls back to the productType request parameter.
        if (TextUtils.isEmpty(productType)) {
            productType = mParamMap.get("productType");
        }
        // The category is sent as null when the parameters already hold categoryName3, yet the
        // listener still receives the original category.
        ProductService.getFilterSize(productType, (mParamMap.containsKey("categoryName3") ? null : category), mParamMap, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                List<String> sizeList = (List<String>) data;
                listener.onLoadFinish(category, sizeList);
            }

            @Override
            public void onFailed(VipAPIStatus exception) {
                super.onFailed(exception);
                listener.onLoadError(exception.getMessage());
            }
        });
    }

    /**
     * 添加品牌列表异步加载完成的回调监听器
     *
     * @param onFilterLoadListener
     */
    void setOnCategoryLoadListener(OnFilterLoadListener onFilterLoadListener) {
        this.mFilterLoadListener = onFilterLoadListener;
    }


    /**
     * 添加品牌过滤需要的参数
     *
     * @param key
     * @param value
     */
    void addRequestParam(String key, String value) {
        mParamMap.put(key, value);
    }

    void setType(int type) {
        this.mShowType = type;
    }

    boolean hasLoaded() {
        return mServerFilterEntity != null;
    }

    List<FilterEntity.DataEntity> getFilterCategories() {
        return mCurCategoryList;
    }

    Pair<List<String>, List<String>> getProductTypeList() {
        // Returns names and types as parallel lists, matched by index; null before the first load.
        if (mServerFilterEntity == null) {
            return null;
        }
        List<String> nameList = new ArrayList<>();
        List<String> typeList = new ArrayList<>();
        for (FilterEntity entity : mServerFilterEntity) {
            nameList.add(entity.getName());
            typeList.add(String.valueOf(entity.getType()));
        }
        return new Pair<>(nameList, typeList);
    }

    public void setOnFilterListener(FilterBannerView.OnFilterListener onFilterListener) {
        mOnFilterListener = onFilterListener;
    }

    public void changeStock(boolean hasStock) {
        this.mHasStock = hasStock;
        dispatchFilterChange();
    }

    public void changeSort(int order) {
        // Expects 0..5 as built by switchSortState. Example: 4 selects ascending sales count and
        // triggers sActionName[1] with sActionProperty[4]; 3 clears the order and triggers
        // nothing.
        this.mOrder = sSort[order];
        if (order % 3 != 0) {
            CpEvent.trig(sActionName[order / 3], sActionProperty[order]);
        }
        dispatchFilterChange();
    }

    /**
     * 更新筛选条件并通知监听器
     *
     * @param type
     * @param category
     */
    public void changeFilterTag(String type, String category, String size) {
        mProductType = type;
        if (mShowType != 1) {
            mCategoryName = category;
        }
        mSize = size;

        // String.format writes null fields as the text "null" in the event payload.
        CpEvent.trig("active_weipintuan_screen", String.format("{\"goods_type\":\"%s\",\"cname\":\"%s\",\"size\":\"%s\"}", mProductType, mCategoryName, mSize));

        dispatchFilterChange();
    }

    private void dispatchFilterChange() {
        if (mOnFilterListener != null) {
            mOnFilterListener.onFilter(mProductType, mCategoryName, mSize, mOrder, String.valueOf(mHasStock));
        }
    }

    final void dispatchLoadFinished() {
        // The state changes before the callback, so the listener already sees the loaded state.
        mState = STATE_LOADED;
        if (mFilterLoadListener != null) {
            mFilterLoadListener.onLoadFinish();
        }
    }

    final void dispatchLoadError(String msg) {
        mState = STATE_LOAD_FAILED;
        if (mFilterLoadListener != null) {
            mFilterLoadListener.onLoadError(msg);
        }
    }

    /**
     * 获取筛选列表
     *
     * @param pts 需要获取的筛选类型列表
     */
    public List<FilterEntity.DataEntity> buildCategoryList(String... pts) {
        // With no arguments every entity's categories are merged; otherwise only the given types,
        // in order. Requires loaded data.
        mCurCategoryList.clear();
        if (pts.length == 0) {
            for (FilterEntity entity : mServerFilterEntity) {
                mixCategory(mCurCategoryList, entity.getData());
            }
        } else {
            for (String pt : pts) {
                mixCategory(mCurCategoryList, mServerFilterEntity.get(mType2Pos.get(pt)).getData());
            }
        }
        return mCurCategoryList;
    }

    public static void mixCategory(List<FilterEntity.DataEntity> origin, List<FilterEntity.DataEntity> append) {
        // Entries are matched by first category name. Example: origin "A"[x, y] plus append "A"[y,
        // z] becomes "A" holding x, y, z; an unmatched entry is added as a clone rather than the
        // appended object itself.
        for (FilterEntity.DataEntity a : append) {
            boolean has = false;
            for (FilterEntity.DataEntity o : origin) {
                if (a.getFirstCategoryName().equals(o.getFirstCategoryName())) {
                    o.getSecondCategoryName().addAll(a.getSecondCategoryName());
                    removeDuplicate(o.getSecondCategoryName());
                    has = true;
                    break;
                }
            }
            if (!has) {
                origin.add((FilterEntity.DataEntity) a.clone());
            }
        }
    }

    public static List<String> removeDuplicate(List<String> list) {
        // Passing through a HashSet drops duplicates but not their order; the same list is
        // emptied, refilled and returned.
        HashSet<String> h = new HashSet<>(list);
        list.clear();
        list.addAll(h);
        return list;
    }

    public interface OnFilterSizeLoadListener {
        void onLoadFinish(String category, List<String> size);

        void onLoadError(String msg);
    }

    public interface OnFilterLoadListener {
        void onLoadFinish();

        void onLoadError(String msg);
    }
}
