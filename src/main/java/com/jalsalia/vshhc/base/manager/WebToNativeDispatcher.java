/*
 * Routes a URI opened from a web page to a native screen. handleScheme checks the URI scheme and
 * either passes the URI to handleParameter or restarts at BootActivity. handleParameter reads the
 * "m" query parameter as a module name and, for each module, copies query parameters into a
 * Scheme, an extra object or a SalesADDataItem before starting an activity. Detail, corp and wap
 * links all go to MainActivity with the Scheme under "key_intent_scheme", while list and account
 * screens are started directly or through MineController. Three modules start their screen only
 * inside an AccountHelper.checkLogin callback that reports a user.
 */
package com.jalsalia.vshhc.base.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.synerel.sdk.vippms.VipPMS;
import com.synerel.sdk.wallet.Wallet;
import com.jalsalia.vshhc.BootActivity;
import com.jalsalia.vshhc.base.helper.AccountHelper;
import com.jalsalia.vshhc.base.model.CorpScheme;
import com.jalsalia.vshhc.base.model.DetailScheme;
import com.jalsalia.vshhc.base.model.Scheme;
import com.jalsalia.vshhc.base.model.WebScheme;
import com.jalsalia.vshhc.base.model.page.AgioActExtra;
import com.jalsalia.vshhc.base.model.page.CategoryProductListExtra;
import com.jalsalia.vshhc.base.utils.LogUtils;
import com.jalsalia.vshhc.mine.activity.BrandFollowedActivity;
import com.jalsalia.vshhc.mine.activity.MineActivity;
import com.jalsalia.vshhc.mine.controller.MineController;
import com.jalsalia.vshhc.sale.activity.AgioActActivity;
import com.jalsalia.vshhc.sale.activity.CategoryProductListActivity;
import com.jalsalia.vshhc.sale.activity.MainActivity;
import com.jalsalia.vshhc.sale.activity.ShortInSizeProductListActivity;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;

/**
 * webview中的跳转
 */
public class WebToNativeDispatcher {

    /**
     * Touch all the info from the received uri
     *
     * @param context
     * @param data    received uri
     */
    public static void handleScheme(Context context, Uri data) {
        // The scheme is compared as-is, so a URI with no scheme (null) or a different one falls to
        // the BootActivity branch and is never parsed.
        String action = data.getScheme();
        if ("vipshopvshhc".equals(action)) {
            handleParameter(context, data);
        } else {
            // Any other scheme restarts the app at BootActivity with nothing from the URI
            // attached.
            Intent refreshIntent = new Intent(context, BootActivity.class);
            context.startActivity(refreshIntent);
        }
    }

    /**
     * Public, so callers can dispatch directly, and it never checks the scheme itself. A missing
     * or empty "m", or a module not matched below, starts nothing.
     */
    public static void handleParameter(final Context context, Uri data) {
        String module = data.getQueryParameter("m");

        if (!TextUtils.isEmpty(module)) {
            switch (module) {
                case "home":
                    String action = data.getQueryParameter("action");
                    // Only action=corp is handled for the home module; any other or missing action
                    // leaves the user where they are. company and the three zone ids are passed
                    // through unchecked and may be null.
                    if (!TextUtils.isEmpty(action) && action.equals("corp")) {
                        LogUtils.debug("WebToNativeDispatcher", "handleScheme ---> " + data.toString());
                        String company = data.getQueryParameter("company");
                        String zoneId = data.getQueryParameter("zoneId");
                        String zoneId1 = data.getQueryParameter("zoneId1");
                        String zoneId2 = data.getQueryParameter("zoneId2");

                        Scheme scheme = new CorpScheme(data.toString(), action, company, zoneId, zoneId1, zoneId2);
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.putExtra("key_intent_scheme", scheme);
                        // CLEAR_TOP removes any activities stacked above an existing MainActivity
                        // in the task, so the link lands on MainActivity rather than above other
                        // screens.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }
                    break;
                case "product":
                // product and details share this block; both read brandId and goodsId, either of
                // which is null when absent.
                case "details": { // 商品详情
                    // 品牌特卖id
                    String brandSn = data.getQueryParameter("brandId");
                    String goodsId = data.getQueryParameter("goodsId");
                    // isGift defaults to false when absent; otherwise "false" or "0" in any case
                    // give false and any other value, even an empty one, gives true.
                    boolean isGift = data.getBooleanQueryParameter("isGift", false);
                    Scheme scheme = new DetailScheme(goodsId, brandSn);
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("key_intent_scheme", scheme);
                    // The gift flag travels as a separate extra next to the Scheme, so a receiver
                    // needs both keys.
                    intent.putExtra("key_intent_isgift", isGift);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    break;
                }
                case "wap": {
                    // 活动界面
                    String url = data.getQueryParameter("link");
                    // Without a link the wap module does nothing; the URL is not otherwise checked
                    // here.
                    if (!TextUtils.isEmpty(url)) {
                        Scheme scheme = new WebScheme(url);
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.putExtra("key_intent_scheme", scheme);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }
                    break;
                }
                case "coupon": // 优惠券
                    // The PMS screen opens only from this callback and only when hasUser is true;
                    // with no user reported, nothing opens.
                    AccountHelper.getInstance().checkLogin(context,new AccountHelper.AccountCallback() {
                        @Override
                        public void UserInfo(boolean hasUser, AccountHelper.UserInfo userInfo) {
                            if (hasUser) {
                                VipPMS.enterPMS(context);
                            }
                        }
                    });
                    break;
                case "agio": { // 限时折扣
                    String brandSn = data.getQueryParameter("brandId");
                    SalesADDataItem item = new SalesADDataItem();
                    // The brandId value is stored in the item's url field and wrapped in
                    // AgioActExtra under "key_intent_data"; a missing brandId leaves url null.
                    item.url = brandSn;
                    Intent intent = new Intent(context, AgioActActivity.class);
                    AgioActExtra extra = new AgioActExtra();
                    extra.mADataItem = item;
                    intent.putExtra("key_intent_data", extra);
                    context.startActivity(intent);
                    break;
                }
                case "setupPayPassword":
                    // Same login gate as coupon, opening the wallet instead.
                    AccountHelper.getInstance().checkLogin(context,new AccountHelper.AccountCallback() {
                        @Override
                        public void UserInfo(boolean hasUser, AccountHelper.UserInfo userInfo) {
                            if (hasUser) {
                                Wallet.enterWallet(context);
                            }
                        }
                    });
                    break;
                case "favorBrands":
                    // Followed brands also need a user; the activity starts inside the callback,
                    // only after checkLogin reports one.
                    AccountHelper.getInstance().checkLogin(context,new AccountHelper.AccountCallback() {
                        @Override
                        public void UserInfo(boolean hasUser, AccountHelper.UserInfo userInfo) {
                            if (hasUser) {
                                Intent intent = new Intent(context, BrandFollowedActivity.class);
                                context.startActivity(intent);
                            }
                        }
                    });
                    break;
                case "personalCenter": {
                    // The personal center opens without a login check, unlike the three account
                    // modules above.
                    Intent intent = new Intent(context, MineActivity.class);
                    context.startActivity(intent);
                    break;
                }
                case "goodsList": {
                    String url = data.getQueryParameter("brandId");
                    String originStr = data.getQueryParameter("origin_id");
                    SalesADDataItem item = new SalesADDataItem();
                    item.url = url;

                    // origin stays 0 when origin_id is missing or not an integer: parseInt(null)
                    // and parseInt("abc") both throw and are caught, so the list page still opens
                    // with origin 0, while "12" gives 12.
                    int origin = 0;
                    try {
                        origin = Integer.parseInt(originStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    MineController.gotoGoodListPage(context, item, origin, null);
                    break;
                }
                case "category": {
                    String pageType = data.getQueryParameter("pageType");
                    int type;
                    try {
                        // Unlike goodsList, a bad pageType aborts: valueOf(null) or valueOf("x")
                        // throws, and the break in the catch leaves the switch without navigating;
                        // "3" opens category type 3.
                        type = Integer.valueOf(pageType);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        break;
                    }
                    MineController.gotoGoodCatetory(context, type);
                    break;
                }
                case "sizeGoodList": {
                    String sizeCategoryId = data.getQueryParameter("categoryId");
                    String pictitle = data.getQueryParameter("pictitle");
                    SalesADDataItem item = new SalesADDataItem();
                    // categoryId is carried in url and pictitle as the item's title; both may be
                    // null.
                    item.url = sizeCategoryId;
                    item.pictitle = pictitle;
                    Intent intent = new Intent(context, ShortInSizeProductListActivity.class);
                    CategoryProductListExtra<SalesADDataItem> extra = new CategoryProductListExtra<>();
                    extra.object = item;
                    intent.putExtra("key_intent_data", extra);
                    context.startActivity(intent);
                    break;
                }
                case "categoryGoodList": {
                    String categoryId = data.getQueryParameter("categoryId");
                    SalesADDataItem item = new SalesADDataItem();
                    item.url = categoryId;
                    Intent intent = new Intent(context, CategoryProductListActivity.class);
                    CategoryProductListExtra<SalesADDataItem> extra = new CategoryProductListExtra<>();
                    extra.object = item;
                    // from is set to 0 here, while the sizeGoodList extra leaves from at its
                    // default.
                    extra.from = 0;
                    intent.putExtra("key_intent_data", extra);
                    context.startActivity(intent);
                    break;
                }
                case "brandGoodsList": {
                    String brandSn = data.getQueryParameter("brandStoreSn");
                    String favStr = data.getQueryParameter("brandFav");
                    // Boolean.valueOf gives true only for "true" in any case; a missing brandFav
                    // (null), "1" or "yes" all give false.
                    boolean isFav = Boolean.valueOf(favStr);
                    SalesADDataItem item = new SalesADDataItem();
                    item.url = brandSn;
                    // The third argument is always true for links from this module.
                    MineController.goToProductList(context, item, true, isFav);
                    break;
                }
            }
        }
    }
}
