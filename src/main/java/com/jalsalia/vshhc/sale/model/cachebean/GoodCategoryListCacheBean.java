/*
 * Holds the state of a category product list screen: the request parameters, the paged rows, the
 * total count, the size and subcategory filter selections and the grid boxes. getShareModel turns
 * part of that state into a newly built share model on each call.
 */
package com.jalsalia.vshhc.sale.model.cachebean;

import com.jalsalia.vshhc.base.manager.BrandIDCacheManager;
import com.jalsalia.vshhc.base.model.CacheBean;
import com.jalsalia.vshhc.base.model.ShareUrlModel;
import com.jalsalia.vshhc.sale.model.DoubleProductDataItem;
import com.jalsalia.vshhc.sale.model.request.GoodListParam;
import com.jalsalia.vshhc.sale.model.response.BoxCategoryModel;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodCategoryListCacheBean extends CacheBean implements Serializable {
    public String brandId;
    public String brandIdTwo;
    public GoodListParam param = new GoodListParam();
    /**
     * Holds the rows shown in the list. It starts empty, and callers fill it, since nothing in
     * this class pages, fills or clears it.
     */
    public ArrayList<DoubleProductDataItem> totalList = new ArrayList<>();
    public String categoryName;
    public String warehouse;

    /**
     * 商品总数
     */
    public int goodItemTotal;
    public String categoryId;
    public boolean hasMore;

    /**
     * 共享数据
     */
    public String selectedSubcategoryName = null;
    public ArrayList<String> selectedSize = new ArrayList<>();
    public ArrayList<String> sizeList = new ArrayList<>();
    public ArrayList<BoxCategoryModel> boxLists = new ArrayList<>();
    public ArrayList<String> nowSizeList = new ArrayList<>();
    public ArrayList<String> selectSizeList = new ArrayList<>();
    public String selectName = null;
    private ShareUrlModel shareUrlModel;

    public class SWITCH_TYPES {
        public static final int DEFAULT = 0;
        public static final int UP = 2;
        public static final int DOWN = 3;
    }

    public GoodCategoryListCacheBean() {
    }

    /**
     * Builds a new ShareUrlModel on every call and keeps it in shareUrlModel, so a model returned
     * earlier is not updated later. The brand id comes from BrandIDCacheManager, not from brandId
     * or brandIdTwo. categoryName fills both cateNameTwo and brandName, and sortId is always the
     * same fixed string.
     */
    public ShareUrlModel getShareModel() {
        shareUrlModel = new ShareUrlModel();
        shareUrlModel.wareHouse=warehouse;
        shareUrlModel.brandId= BrandIDCacheManager.getInstance().getBrandId();
        shareUrlModel.cateNameTwo=categoryName;
        shareUrlModel.sortId="product_007_1";
        shareUrlModel.brandName=categoryName;
        return shareUrlModel;
    }
}
