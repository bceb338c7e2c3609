/*
 * Keeps the state of a product list screen and turns a category list into rows of three-cell
 * filter boxes. setSubCategoryNames copies the categories and collects all their subcategory names
 * into subCategoryNames. Through rebuildData and addSingleGridModel it appends one
 * BoxCategoryModel per group of up to three names, so boxLists follows category order. clear()
 * empties the list data before a fresh load, and getShareModel derives a share model from param.
 */
package com.jalsalia.vshhc.sale.model.cachebean;

import com.synerel.sdk.cart.model.entity.cart.PMSModel;
import com.jalsalia.vshhc.base.model.CacheBean;
import com.jalsalia.vshhc.base.model.ShareUrlModel;
import com.jalsalia.vshhc.sale.model.DoubleProductDataItem;
import com.jalsalia.vshhc.sale.model.GoodList;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;
import com.jalsalia.vshhc.sale.model.request.GoodListParam;
import com.jalsalia.vshhc.sale.model.response.BoxCategoryModel;
import com.jalsalia.vshhc.sale.model.response.BoxChildModel;
import com.jalsalia.vshhc.sale.model.response.CategoryModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodListCacheBean extends CacheBean implements Serializable {
    public SalesADDataItem priceCacheBean;

    public ShareUrlModel shareUrlModel;
    public ArrayList<DoubleProductDataItem> totalList = new ArrayList<>();
    public boolean hasMore;
    public int discountStatus;
    public int priceStatus;
    public List<GoodList> goodLists = new ArrayList<>();
    public int goodItemTotal = 0;
    public ArrayList<PMSModel> pmsList = new ArrayList<>();
    public ArrayList<CategoryModel> categoryLists = new ArrayList<>();
    public ArrayList<BoxCategoryModel> boxLists = new ArrayList<>();
    public ArrayList<String> subCategoryNames = new ArrayList<>();
    public ArrayList<String> sizeList = new ArrayList<>();
    public String selectedSubcategoryName = null;
    public ArrayList<String> selectedSize = new ArrayList<>();
    public ArrayList<String> nowSizeList = new ArrayList<>();
    public ArrayList<String> selectSizeList = new ArrayList<>();
    public String selectName = null;
    public GoodListParam param = new GoodListParam();
    public class SWITCH_TYPES {
        public static final int DEFAULT = 0;
        public static final int UP = 2;
        public static final int DOWN = 3;
    }

    public GoodListCacheBean() {
        super();
    }

    public void setPriceListCacheBean(SalesADDataItem priceCacheBean) {
        this.priceCacheBean = priceCacheBean;
    }

    public boolean hasGoodStatus = false;

    /**
     * Does nothing for a null or empty input and keeps the earlier categories and boxes. Otherwise
     * it replaces categoryLists, subCategoryNames and boxLists together. A category whose
     * subCategoryNames is null or empty adds neither names nor a box.
     */
    public void setSubCategoryNames(ArrayList<CategoryModel> categoryList) {
        if (categoryList != null && categoryList.size() > 0) {
            categoryLists.clear();
            categoryLists.addAll(categoryList);
            subCategoryNames.clear();
            boxLists.clear();

            for (CategoryModel tempCategory : categoryList) {
                if (tempCategory.subCategoryNames != null && tempCategory.subCategoryNames.size() > 0) {
                    subCategoryNames.addAll(tempCategory.subCategoryNames);
                    rebuildData(tempCategory.subCategoryNames, tempCategory.name);
                }
            }
        }
    }

    /**
     * Cuts the names into chunks of three, with a shorter last chunk. For 7 names, multiple is 2
     * and remainder is 1, giving subLists [0,3), [3,6) and [6,7), which makes three boxes. For 2
     * names, multiple is 0 and the else branch makes one box from [0,2). The caller only passes
     * non-empty lists, so no empty box is made.
     */
    private void rebuildData(ArrayList<String> messages, String title) {
        int multiple=messages.size()/3;
        int remainder=messages.size()%3;
        if (multiple>0){
            for(int i=0;i<multiple;i++){
                addSingleGridModel(messages.subList(i*3,i*3+3),title);
            }
            if (remainder>0){
                addSingleGridModel(messages.subList(multiple*3,multiple*3+remainder),title);
            }
        } else {
            addSingleGridModel(messages.subList(0,remainder),title);
        }
    }

    /**
     * A chunk holds at most three names, so i % 3 equals i, and names fill message1, message2 and
     * message3 in order. Slots past the chunk size stay null; a one-name chunk leaves message2 and
     * message3 unset. Every cell starts with isShow false.
     */
    private void addSingleGridModel(List<String> message, String title){
        final BoxCategoryModel boxModel = new BoxCategoryModel();
        boxModel.title = title;
        for (int i = 0; i < message.size(); i++) {
            final BoxChildModel model = new BoxChildModel();
            model.isShow = false;
            model.message = message.get(i);
            if (i % 3 == 0) {
                boxModel.message1 = model;
            } else if (i % 3 == 1) {
                boxModel.message2 = model;
            } else if (i % 3 == 2) {
                boxModel.message3 = model;
            }
        }
        boxLists.add(boxModel);
    }

    /**
     * Creates a new model on each call with only brandId set, read from param at the time of the
     * call.
     */
    public ShareUrlModel getShareModel() {

        shareUrlModel = new ShareUrlModel();
        shareUrlModel.brandId=param.brandId;
        return shareUrlModel;
    }

    /**
     * Empties the list-shaped data before a new load. It leaves selectedSize,
     * selectedSubcategoryName, selectName, param, hasMore, goodItemTotal and the price and status
     * fields as they are.
     */
    public void clear() {
        if (totalList != null) {
            totalList.clear();
        }
        if (pmsList != null) {
            pmsList.clear();
        }
        if (categoryLists != null) {
            categoryLists.clear();
        }
        if (boxLists != null) {
            boxLists.clear();
        }
        if (subCategoryNames != null) {
            subCategoryNames.clear();
        }
        if (sizeList != null) {
            sizeList.clear();
        }
        if (selectSizeList != null) {
            selectSizeList.clear();
        }
        if (nowSizeList != null) {
            nowSizeList.clear();
        }
        if (goodLists != null) {
            goodLists.clear();
        }

    }
}
