/*
 * Static navigation helpers for the mine and sale screens, plus the intent extra key names and
 * page-origin codes those screens share. Each helper builds an explicit Intent for one target
 * screen, fills its extras and starts it. The product list, category list and detail screens
 * receive one extra object under the key "key_intent_data", while the other screens get individual
 * extras keyed by the constants here. Two helpers use startActivityForResult, so the result comes
 * back to the calling Activity.
 */
package com.jalsalia.vshhc.mine.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.domain.DomainTransformer;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.model.ShareUrlModel;
import com.jalsalia.vshhc.base.model.page.CategoryListBoxExtra;
import com.jalsalia.vshhc.base.model.page.GoodDetailExtra;
import com.jalsalia.vshhc.base.model.page.ProductListExtra;
import com.jalsalia.vshhc.base.webview.HHCCommonWebActivity;
import com.jalsalia.vshhc.mine.activity.FeedbackActivity;
import com.jalsalia.vshhc.mine.activity.HHCEggsActivity;
import com.jalsalia.vshhc.mine.activity.MineActivity;
import com.jalsalia.vshhc.mine.activity.PhotoActivity;
import com.jalsalia.vshhc.mine.activity.SettingActivity;
import com.jalsalia.vshhc.mine.activity.SettingPushActivity;
import com.jalsalia.vshhc.sale.activity.BoxCategoryActivity;
import com.jalsalia.vshhc.sale.activity.CategoryListBoxActivity;
import com.jalsalia.vshhc.sale.activity.GoodDetailActivity2;
import com.jalsalia.vshhc.sale.activity.NewCategoryActivity;
import com.jalsalia.vshhc.sale.activity.ProductRecycerViewActivity;
import com.jalsalia.vshhc.sale.activity.WarePopActivity;
import com.jalsalia.vshhc.sale.model.GoodList;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;
import com.jalsalia.vshhc.sale.model.cachebean.GoodCategoryListCacheBean;
import com.jalsalia.vshhc.sale.model.cachebean.GoodListCacheBean;
import com.jalsalia.vshhc.sale.model.cp.CategoryProperty;

import java.io.Serializable;

public class MineController {

    /**
     * Holds the same key string as AD_ID, so both constants name one extra.
     */
    public static final String AD_ITEM = "ad_id";
    /** 从哪个页面跳转的参数 */
    public static final String COME_FROM = "come_from";
    public static final String MIN_PRICE = "min_price";
    public static final String NEED_BRAND_STORE_KEY = "NEED_BRAND_STORE_SN";
    public static final String BRAND_ID_ONE = "brandId";
    public static final String BRAND_ID_TWO = "brandIdTwo";
    public static final String CATEGORY_ID = "category_id";
    /**
     * Equal to PAGE_FROM_GOOD_CART, and PAGE_FROM_LIST equals PAGE_FROM_RECOMMONDED_LIST, so a
     * receiver comparing the int alone sees each pair as one origin.
     */
    public static final int PAGE_FROM_AD = 3;
    public static final int PAGE_FROM_LIST = 5;

    public static final String SUB_CATEGORY = "sub_category";
    /**
     * Extra key under which gotoSubCategoryPage stores the GoodListCacheBean.
     */
    public static String GOOD_LIST_CACHEBEAN = "good_list_cachebean";
    public static String CATEGORY_LIST_CACHEBEAN = "category_list_cachebean";

    /**
     * Extra key for the int page type that gotoGoodCatetory passes to NewCategoryActivity.
     */
    public static String PAGE_TYPE = "page_type";
    public static String PRICE_LIST = "priceList";
    public static final String SELECT_POSITION = "selectPosition";
    public static String GOOD_LIST_ITEM = "goodListItem";
    public static String GOOD_LIST_SHARE = "goodListShare";
    public static String GOODS_RANK = "goods_rank";
    public static String IS_GIFT = "is_gift";
    public static String AD_ID = "ad_id";
    public static String PAGE_FROM = "page_from";
    public static String FROM_GOOD_DETAIL = "from_good_detail";
    public static String CATEGORY_FROM = "category_from";
    public static String FROM_ORIGIN_NAME = "from_origin_name";

    //PAGE FROM
    public static int PAGE_FROM_GOOD_LIST = 1;
    public static int PAGE_FROM_GOOD_PUSH = 2;
    public static final int PAGE_FROM_PUSH = 6;
    public static int PAGE_FROM_GOOD_CART = 3;
    public static int PAGE_FROM_RECOMMONDED_LIST = 5;

    /**
     * Extra key that gotoMinePage uses for its cp_from int.
     */
    public static final String CP_FROM = "cp_from";
    public static final int COME_FROM_CART = 101;
    public static final int COME_FROM_DETAIL = 102;
    public static final int COME_FROM_COUPON = 103;
    public static final String PMS_MESSAGE = "pms_message";
    public static final String GID_LIST = "gid_list";
    public static final String BRAND_FAV_KEY = "brand_fav_key";

    public static final String FROM_AGIO_ACTIVE_KEY = "from_agio_active";

    /**
     * Starts WarePopActivity for a result, which comes back to this Activity's onActivityResult
     * tagged with requestCode, so the caller must pick a code it handles there.
     */
    public static void showWareHouse(Activity context, int requestCode) {
        Intent mIntent = new Intent(context, WarePopActivity.class);
        context.startActivityForResult(mIntent, requestCode);
    }

    /**
     * Same pattern as showWareHouse, for PhotoActivity: the result returns to this Activity's
     * onActivityResult with requsetCode.
     */
    public static void choosePhoto(Activity context, int requsetCode) {
        Intent mIntent = new Intent(context, PhotoActivity.class);
        context.startActivityForResult(mIntent, requsetCode);
    }

    /**
     * Precondition: context should be an Activity, because this intent sets no
     * FLAG_ACTIVITY_NEW_TASK, which Android requires when starting from a non-Activity context.
     * The same holds for the other Context-taking helpers here.
     */
    public static void gotoSettingPage(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    public static void gotoEggsActivity(Context context) {
        Intent intent = new Intent(context, HHCEggsActivity.class);
        context.startActivity(intent);
    }

    public static void gotoPushPage(Activity context){
        Intent intent = new Intent(context, SettingPushActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens the shared web screen on the about page. The fixed address is first passed through
     * DomainTransformer.transform, and the screen title comes from the hhc_about string resource.
     */
    public static void gotoIntroductionPage(Context context) {
        HHCCommonWebActivity.startCommonWebActivity(context,
                DomainTransformer.transform("http://static.example/hhc/public/about.html"),
                context.getString(R.string.hhc_about));
    }

    public static void gotoFeedbackPage(Activity context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    /**
     * Setting the class on an empty Intent targets MineActivity just as the two-argument
     * constructor would. cp_from travels as an int extra under CP_FROM.
     */
    public static void gotoMinePage(Context context, int cp_from) {
        Intent intent = new Intent();
        intent.setClass(context, MineActivity.class);
        intent.putExtra(CP_FROM, cp_from);
        context.startActivity(intent);
    }

    /**
     * Delegates entirely to the SDK's Cart.enterCart; no intent is built here.
     */
    public static void gotoCartPage(Context context) {
        Cart.enterCart(context);
    }

    public static void gotoSubCategoryPage(Context mContext, GoodListCacheBean cacheBean) {
        //goto boxCategoryActivity
        Intent intent = new Intent();
        intent.setClass(mContext, BoxCategoryActivity.class);
        // The cast picks Intent.putExtra(String, Serializable). If the bean's runtime class is not
        // Serializable, this throws ClassCastException before the activity starts.
        intent.putExtra(GOOD_LIST_CACHEBEAN, (Serializable) cacheBean);
        mContext.startActivity(intent);
    }

    public static void gotoCategoryListPage(Context mContext, GoodCategoryListCacheBean goodListCacheBean) {
        Intent intent = new Intent();
        intent.setClass(mContext, CategoryListBoxActivity.class);
        // Wraps the bean in a CategoryListBoxExtra and sends it under "key_intent_data", the same
        // key the product list and detail helpers use for their extra objects.
        CategoryListBoxExtra extra = new CategoryListBoxExtra();
        extra.goodCategoryListCacheBean = goodListCacheBean;
        intent.putExtra("key_intent_data", extra);
        mContext.startActivity(intent);
    }

    /**
     * goto new Category list page
     */
    public static void gotoGoodCatetory(Context mContext, int pageType) {
        Intent intent = new Intent();
        intent.setClass(mContext, NewCategoryActivity.class);
        intent.putExtra(PAGE_TYPE, pageType);
        mContext.startActivity(intent);
    }

    /**
     * PMS entry to the product list. It copies all eight arguments onto one ProductListExtra, and
     * fields not assigned keep the extra's default values. Argument and field names differ:
     * priceList goes to mSalesADDataItem and add_brandId to mBrandId.
     */
    public static void gotoProductFromPMS(Context mContext, SalesADDataItem priceList, int from, String pms, String minPrice, String gidList, String activeGiveType, String add_brandId, String activeType){
        Intent intent = new Intent();
        intent.setClass(mContext, ProductRecycerViewActivity.class);
        ProductListExtra productListExtra = new ProductListExtra();
        productListExtra.mFromType = from;
        productListExtra.mSalesADDataItem = priceList;
        productListExtra.mPmsMsg = pms;
        productListExtra.mMinPrice = minPrice;
        productListExtra.mGidList = gidList;
        productListExtra.mActiveGiveType = activeGiveType;
        productListExtra.mBrandId = add_brandId;
        productListExtra.mActiveType = activeType;
        intent.putExtra("key_intent_data", productListExtra);
        mContext.startActivity(intent);
    }

    /**
     * Coupon entry to the same product list screen. Only from, priceList, saleMode and
     * brandsForCoupon are set, so the PMS-specific fields stay at their defaults.
     */
    public static void gotoProductFromCoupon(Context mContext, SalesADDataItem priceList, int from, String saleMode, String brandsForCoupon){
        Intent intent = new Intent();
        intent.setClass(mContext, ProductRecycerViewActivity.class);
        ProductListExtra productListExtra = new ProductListExtra();
        productListExtra.mFromType = from;
        productListExtra.mSalesADDataItem = priceList;
        productListExtra.saleMode = saleMode;
        productListExtra.brandsForCoupon = brandsForCoupon;
        intent.putExtra("key_intent_data", productListExtra);
        mContext.startActivity(intent);
    }



    /**
     * Sets only cpFrom and the ad item on the extra before opening the product list.
     */
    public static void gotoGoodListPage(Context mContext, SalesADDataItem priceList, int cp_from, SalesADDataItem mPmsInfo) {
        Intent intent = new Intent();
        intent.setClass(mContext, ProductRecycerViewActivity.class);
        ProductListExtra productListExtra = new ProductListExtra();
        productListExtra.cpFrom = cp_from;
        productListExtra.mSalesADDataItem = priceList;
        intent.putExtra("key_intent_data", productListExtra);
        mContext.startActivity(intent);

    }

    /**
     * Variant that passes two flags: needBrandSn lands in mNeedBrandStoreSn and needGapFavKey in
     * mBrandFav.
     */
    public static void goToProductList(Context mContext, SalesADDataItem priceList, boolean needBrandSn, boolean needGapFavKey) {
        Intent intent = new Intent();
        intent.setClass(mContext, ProductRecycerViewActivity.class);
        ProductListExtra productListExtra = new ProductListExtra();
        productListExtra.mSalesADDataItem = priceList;
        productListExtra.mNeedBrandStoreSn = needBrandSn;
        productListExtra.mBrandFav = needGapFavKey;

        intent.putExtra("key_intent_data", productListExtra);
        mContext.startActivity(intent);

    }

    /**
     * Convenience overload that forwards every argument unchanged and passes null as the
     * CategoryProperty.
     */
    public static void gotoGoodDetailPage(Context mContext, GoodList goodListItem, ShareUrlModel shareUrlModel, int pageFrom, String goodsRank,
                                          String adId, boolean isGift, boolean fromGood, String contextName) {
        gotoGoodDetailPage(mContext, goodListItem, shareUrlModel, pageFrom, goodsRank, adId, isGift, fromGood, (CategoryProperty)null, contextName);
    }

    /**
     * Bundles all detail arguments into one GoodDetailExtra. contextName becomes originPageName,
     * and catogeryProperty may be null.
     */
    public static void gotoGoodDetailPage(Context mContext, GoodList goodListItem, ShareUrlModel shareUrlModel, int pageFrom, String goodsRank,
                                          String adId, boolean isGift, boolean fromGood, CategoryProperty catogeryProperty, String contextName) {
        Intent intent = new Intent();
        intent.setClass(mContext, GoodDetailActivity2.class);
        GoodDetailExtra goodDetailExtra = new GoodDetailExtra();
        goodDetailExtra.pageFrom = pageFrom;
        goodDetailExtra.originPageName = contextName;
        goodDetailExtra.goodList = goodListItem;
        goodDetailExtra.isGift = isGift;
        goodDetailExtra.fromGood = fromGood;
        goodDetailExtra.goodsRank = goodsRank;
        goodDetailExtra.categoryProperty = catogeryProperty;
        goodDetailExtra.shareUrlModel = shareUrlModel;
        // A null adId is not copied, so the extra keeps GoodDetailExtra's own initial adId instead
        // of having it overwritten with null.
        if (adId != null)
            goodDetailExtra.adId = adId;

        intent.putExtra("key_intent_data", goodDetailExtra);
        mContext.startActivity(intent);
    }

}
