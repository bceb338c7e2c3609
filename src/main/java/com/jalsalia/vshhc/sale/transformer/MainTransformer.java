/*
 * Turns a MainCacheBean into the ordered list of WrapperModel rows that MainAdapter shows, each
 * tagged with a MainAdapter type constant. transform builds the sections in a fixed order:
 * enterprise, top banner, first webview, operation items, an optional divider, category items,
 * recommend rows, a divider, then welfare rows. Operation and category items are merged, sorted by
 * descending shownum and split into runs by zone_id. Pending runs sit in local lists that the add
 * helpers emit and then clear. The index where welfare rows begin is written back to the cache
 * bean.
 */
package com.jalsalia.vshhc.sale.transformer;

import android.text.TextUtils;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.jalsalia.vshhc.sale.adapter.MainAdapter;
import com.jalsalia.vshhc.sale.holder.MainCustomWebModel;
import com.jalsalia.vshhc.sale.holder.MainExposedGoodModel;
import com.jalsalia.vshhc.sale.holder.MainSingleWrapperModel;
import com.jalsalia.vshhc.sale.holder.WrapperModel;
import com.jalsalia.vshhc.sale.model.GoodList;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;
import com.jalsalia.vshhc.sale.model.cachebean.MainCacheBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class MainTransformer {

    /**
     * Prints the HackLoger class only when ClassVerifier.PREVENT_VERIFY is set. All the real work
     * is in static methods.
     */
    public MainTransformer() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    /**
     * Returns null only for a null cacheBean, and otherwise a new list in display order. A null
     * exposedGoodMap just means no exposed-goods rows are added.
     */
    public static List<WrapperModel> transform(MainCacheBean cacheBean, Map<String, List<GoodList>> exposedGoodMap) {
        if (cacheBean == null) {
            return null;
        }
        List<WrapperModel> outPutList = new ArrayList<>();

        //add enterprise list
        if (!checkEmpty(cacheBean.mEnterpriseList)) {
            addToModelList(cacheBean.mEnterpriseList, outPutList, MainAdapter.ENTERPRISE_TYPE);
        }

        //add top banner
        if (!checkEmpty(cacheBean.mBannerTopList)) {
            addToModelList(cacheBean.mBannerTopList, outPutList, MainAdapter.BANNER_TYPE);
        }

        //add webview
        if (!checkEmpty(cacheBean.mMainWebviewList)) {
            // Only the first webview entry is used, and only when its url is non-empty.
            SalesADDataItem item = cacheBean.mMainWebviewList.get(0);
            if (item != null && !TextUtils.isEmpty(item.url)) {
                MainCustomWebModel model = new MainCustomWebModel();
                model.type = MainAdapter.CUSTOM_WEBVIEW_TYPE;
                model.data = item;
                outPutList.add(model);
            }
        }

        // Merged in title, big, small order before sorting. Collections.sort is stable, so items
        // with equal shownum keep this order.
        List<SalesADDataItem> mOperationList = new ArrayList<>();
        mOperationList.addAll(cacheBean.mOperationTitleList);
        mOperationList.addAll(cacheBean.mOperationBigList);
        mOperationList.addAll(cacheBean.mOperationSmallList);
        desSortList(mOperationList);

        List<SalesADDataItem> titleList = new ArrayList<>();
        List<SalesADDataItem> mSmallList = new ArrayList<>();
        // Consecutive zone_id "897" items collect in titleList and "899" items in mSmallList. Each
        // run becomes one row when an item of another zone arrives or the list ends, and each
        // "898" item is a row of its own. For example 897, 899, 899, 898 gives a title row, one
        // small row holding both 899 items, then a big row.
        for (int i = 0; i < mOperationList.size(); i++) {
            SalesADDataItem item = mOperationList.get(i);

            if (item.zone_id.equals("897")) {
                addOperationSmall(mSmallList, outPutList);
                titleList.add(item);

                // A title run at the end of the list has no later item to flush it in the else
                // branch, so it is emitted here.
                if (i == mOperationList.size() - 1) {
                    addOperationTitle(titleList, outPutList);
                }
            } else {
                if (!checkEmpty(titleList)) {
                    addOperationTitle(titleList, outPutList);
                }
            }

            if (item.zone_id.equals("898")) {
                addOperationSmall(mSmallList, outPutList);
                addToModelList(item, outPutList, MainAdapter.OPERATION_BIG_TYPE);
            }

            if (item.zone_id.equals("899")) {
                mSmallList.add(item);

                if (i == mOperationList.size() - 1) {
                    addOperationSmall(mSmallList, outPutList);
                }
            } else {
                if (!checkEmpty(mSmallList)) {
                    addOperationSmall(mSmallList, outPutList);
                }
            }

        }

        // Because && binds tighter than ||, a divider is added for more than one big category
        // item, or for more than one middle item together with an odd, non-empty big list, or for
        // more than three small items.
        if (!checkEmpty(cacheBean.mCategoryBigList) && cacheBean.mCategoryBigList.size() > 1
                || !checkEmpty(cacheBean.mCategoryMiddleList) && cacheBean.mCategoryMiddleList.size() > 1 && !checkEmpty(cacheBean.mCategoryBigList) && cacheBean.mCategoryBigList.size() % 2 == 1
                || !checkEmpty(cacheBean.mCategorySmallList) && cacheBean.mCategorySmallList.size() > 3) {
            outPutList.add(createDivider());
        }

        List<SalesADDataItem> categoryList = new ArrayList<>();
        categoryList.addAll(cacheBean.mCategoryBigList);
        categoryList.addAll(cacheBean.mCategoryMiddleList);
        categoryList.addAll(cacheBean.mCategorySmallList);
        desSortList(categoryList);

        List<SalesADDataItem> mDataList = new ArrayList<>();

        if (!checkEmpty(categoryList)) {
            // Sorting puts items with equal shownum next to each other, so this loop cuts the list
            // into such runs and passes each one to analyCategoryList. For shownum 3, 3, 1 the
            // runs are the first two items and then the last. Clearing mDataList keeps runs from
            // mixing.
            for (int i = 0; i < categoryList.size(); i++) {

                if (i == categoryList.size() - 1) {
                    mDataList.add(categoryList.get(i));
                    analyCategoryList(mDataList, outPutList);
                    mDataList.clear();
                } else {
                    if (categoryList.get(i).shownum.equals(categoryList.get(i + 1).shownum)) {
                        mDataList.add(categoryList.get(i));
                    } else {
                        mDataList.add(categoryList.get(i));
                        analyCategoryList(mDataList, outPutList);
                        mDataList.clear();
                    }
                }

            }
        }


        // One divider comes before the recommend rows if either recommend list has items. The
        // divider after them is always added.
        if (!checkEmpty(cacheBean.mRecommendList) || !checkEmpty(cacheBean.mRecommendTitleList)) {
            outPutList.add(createDivider());
        }

        if (!checkEmpty(cacheBean.mRecommendTitleList)) {
            addToModelList(cacheBean.mRecommendTitleList, outPutList, MainAdapter.OPERATION_TITLE_TYPE);
        }

        if (!checkEmpty(cacheBean.mRecommendList)) {
            addToModelList(cacheBean.mRecommendList, outPutList, MainAdapter.RECOMMEND_MORE_TYPE);
        }

        outPutList.add(createDivider());

        // Taken right after the last divider, so it is the index the first welfare row will get.
        int firstWelfarePosition = outPutList.size();
        cacheBean.setFirstWarefarePositon(firstWelfarePosition);


        if (!checkEmpty(cacheBean.mWelfare1List)) {
            // Each welfare1 item becomes a title row, followed by the welfare2 and welfare3 items
            // whose weight equals its own.
            for (SalesADDataItem item : cacheBean.mWelfare1List) {
                addToModelList(item, outPutList, MainAdapter.WELFARE_TITLE_TYPE);

                String weight = item.weight;
                if (!checkEmpty(cacheBean.mWelfare2List)) {
                    List<SalesADDataItem> weare2List = new ArrayList<>();
                    for (SalesADDataItem item2 : cacheBean.mWelfare2List) {
                        if (item2.weight.equals(weight)) {
                            weare2List.add(item2);
                        }
                    }
                    int size = weare2List.size();
                    // Matches are paired two per row, so an odd last match gets no row: 5 matches
                    // give 2 rows holding the first 4.
                    int rows = size / 2;
                    for (int i = 0; i < rows; i++) {
                        WrapperModel model = new WrapperModel();
                        model.type = MainAdapter.WELFARE_DOUBLE_TYPE;
                        List<SalesADDataItem> list = new ArrayList<>();
                        list.add(weare2List.get(i * 2));
                        list.add(weare2List.get(i * 2 + 1));
                        model.data = list;
                        outPutList.add(model);
                    }

                }

                if (!checkEmpty(cacheBean.mWelfare3List)) {

                    for (SalesADDataItem item3 : cacheBean.mWelfare3List) {
                        if (item3.weight.equals(weight)) {
                            MainSingleWrapperModel model = new MainSingleWrapperModel();
                            model.type = MainAdapter.WELFARE_SINGLE_TYPE;
                            model.data = item3;
                            outPutList.add(model);

                            // hasExposedGood only tests that the url key exists, so the value can
                            // still be null. The row is flagged and an exposed-goods row added
                            // only when more than three goods are mapped.
                            boolean hasExposedGood = hasExposedGood(item3, exposedGoodMap);
                            if (hasExposedGood) {
                                List<GoodList> exposedGoodList = exposedGoodMap.get(item3.url);
                                if (exposedGoodList != null && exposedGoodList.size() > 3) {
                                    model.hasExposedGood = true;
                                    MainExposedGoodModel exposedGoodModel = new MainExposedGoodModel();
                                    exposedGoodModel.type = MainAdapter.WELFARE_EXPOSED_GOODS_TYPE;
                                    exposedGoodModel.data = exposedGoodList;
                                    exposedGoodModel.salesADDataItem = item3;
                                    outPutList.add(exposedGoodModel);
                                }
                            }


                        }
                    }

                }
            }
        }

        return outPutList;
    }

    /**
     * Divider rows carry a type but no data.
     */
    private static WrapperModel createDivider() {
        WrapperModel model = new WrapperModel();
        model.type = MainAdapter.DIVIDER_TYPE;
        return model;
    }

    /**
     * Null and zero-size lists count the same, so callers need no separate null check.
     */
    static boolean checkEmpty(List list) {
        if (list == null || list.size() <= 0) {
            return true;
        }
        return false;
    }

    /**
     * True only when the item has a non-empty url and the map holds that url as a key, whatever
     * value it maps to.
     */
    static boolean hasExposedGood(SalesADDataItem item, Map<String, List<GoodList>> exposedGoodMap) {
        boolean result = false;

        if (item != null && !TextUtils.isEmpty(item.url) && exposedGoodMap != null) {
            if (exposedGoodMap.containsKey(item.url)) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Sorts in place, largest shownum first. The comparator writes "0" into any item whose shownum
     * is empty or not all digits, which changes the items themselves. For example 5, abc, 12 sorts
     * to 12, 5, then the former abc, now "0".
     */
    private static void desSortList(List<SalesADDataItem> list) {
        Collections.sort(list, new Comparator<SalesADDataItem>() {
            {
                if (ClassVerifier.PREVENT_VERIFY) {
                    System.out.println(HackLoger.class);
                }
            }

            @Override
            public int compare(SalesADDataItem lhs, SalesADDataItem rhs) {
                if (TextUtils.isEmpty(lhs.shownum) || !TextUtils.isDigitsOnly(lhs.shownum)) {
                    lhs.shownum = "0";
                }

                if (TextUtils.isEmpty(rhs.shownum) || !TextUtils.isDigitsOnly(rhs.shownum)) {
                    rhs.shownum = "0";
                }

                return Integer.valueOf(rhs.shownum) - Integer.valueOf(lhs.shownum);
            }
        });
    }

    /**
     * Copies the items into a new list for the row, so the flush helpers can clear their
     * accumulators right afterwards without emptying rows already emitted.
     */
    private static void addToModelList(List<SalesADDataItem> list, List<WrapperModel> outPutList, int type) {
        WrapperModel model = new WrapperModel();
        model.type = type;
        List<SalesADDataItem> models = new ArrayList<>();
        models.addAll(list);
        model.data = models;
        outPutList.add(model);
    }

    /**
     * Wraps the item itself without copying it.
     */
    private static void addToModelList(SalesADDataItem item, List<WrapperModel> outPutList, int type) {
        WrapperModel model = new WrapperModel();
        model.type = type;
        model.data = item;
        outPutList.add(model);
    }

    /**
     * Splits one equal-shownum run by zone_id: "893" items gather in mBigList, "894" in
     * mMiddleList and "895" in mSmallList, and each is flushed when another zone arrives or the
     * run ends. For example B1, B2, B3 (893) then M1, M2 (894) give a CATEGORY_TWO_TYPE row of B1
     * to B3, which leaves B3 pending, then a CATEGORY_THREE_TYPE row of B3, M1, M2.
     */
    private static void analyCategoryList(List<SalesADDataItem> list, List<WrapperModel> outPutList) {
        List<SalesADDataItem> mBigList = new ArrayList<>();
        List<SalesADDataItem> mMiddleList = new ArrayList<>();
        List<SalesADDataItem> mSmallList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            SalesADDataItem item = list.get(i);

            if (item.zone_id.equals("893")) {
                mBigList.add(item);
                if (i == list.size() - 1 && mBigList.size() > 1) {
                    addBigList(mBigList, outPutList);
                }
            } else {
                // A single pending big item is not flushed here. It stays in mBigList, where
                // addMidList may pair it with middle items.
                if (!checkEmpty(mBigList) && mBigList.size() > 1) {
                    addBigList(mBigList, outPutList);
                }
            }

            if (item.zone_id.equals("894")) {
                mMiddleList.add(item);

                if (i == list.size() - 1 && !checkEmpty(mBigList) && mMiddleList.size() > 1) {
                    addMidList(mMiddleList, mBigList, outPutList);
                }
            } else {
                // Middle items are emitted only while a big item is pending. Without one they stay
                // in mMiddleList.
                if (!checkEmpty(mBigList) && !checkEmpty(mMiddleList) && mMiddleList.size() > 1) {
                    addMidList(mMiddleList, mBigList, outPutList);
                }
            }

            if (item.zone_id.equals("895")) {
                mSmallList.add(item);
                if (i == list.size() - 1) {
                    addSmallList(mSmallList, outPutList);
                }
            } else {
                if (!checkEmpty(mSmallList)) {
                    addSmallList(mSmallList, outPutList);
                }
            }

        }
    }

    /**
     * Emits the pending items as one row and clears them, and does nothing on an empty list, so
     * callers may call it unconditionally.
     */
    private static void addOperationTitle(List<SalesADDataItem> list, List<WrapperModel> outPutList) {
        if (!checkEmpty(list)) {
            addToModelList(list, outPutList, MainAdapter.OPERATION_TITLE_TYPE);
            list.clear();
        }
    }

    private static void addOperationSmall(List<SalesADDataItem> list, List<WrapperModel> outPutList) {
        if (!checkEmpty(list)) {
            addToModelList(list, outPutList, MainAdapter.OPERATION_SMALL_TYPE);
            list.clear();
        }
    }

    /**
     * Emits every pending big item as one row, then keeps only the last item when the count is
     * odd: 3 items leave the third pending, 4 leave none.
     */
    private static void addBigList(List<SalesADDataItem> bigList, List<WrapperModel> outPutList) {
        if (!checkEmpty(bigList)) {
            addToModelList(bigList, outPutList, MainAdapter.CATEGORY_TWO_TYPE);

            int size = bigList.size();
            if (size % 2 == 1) {
                SalesADDataItem item = bigList.get(size - 1);
                bigList.clear();
                bigList.add(item);
            } else {
                bigList.clear();
            }
        }
    }

    /**
     * Works only when the pending big count is odd. The row holds the last big item plus the first
     * two middle items, and both lists are then cleared. With an even count nothing is emitted and
     * both lists are kept. middleList needs at least two items, which every caller checks first.
     */
    private static void addMidList(List<SalesADDataItem> middleList, List<SalesADDataItem> bigList, List<WrapperModel> outPutList) {
        if (!checkEmpty(middleList) && !checkEmpty(bigList)) {
            int size = bigList.size();
            if (size % 2 == 1) {
                List<SalesADDataItem> list = new ArrayList<>();
                list.add(bigList.get(size - 1));
                list.addAll(middleList.subList(0, 2));

                addToModelList(list, outPutList, MainAdapter.CATEGORY_THREE_TYPE);
                bigList.clear();
                middleList.clear();
            }
        }
    }

    /**
     * Has no empty check of its own, so callers only call it with pending small items.
     */
    private static void addSmallList(List<SalesADDataItem> smallList, List<WrapperModel> outPutList) {
        addToModelList(smallList, outPutList, MainAdapter.CATEGORY_FOUR_TYPE);
        smallList.clear();
    }
}
