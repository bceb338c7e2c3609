/*
 * Loads the shopping cart and related data through background services, and flattens the server's
 * cart into one list of typed rows in CacheManager for an ICartView to show. Each request is named
 * by an action id. onConnection reads the user token and ids from preferences and calls the
 * matching service, then onProcessData turns the returned object into view callbacks, and
 * onException reports failures. GET_STARTUP_INFO ends by starting GET_CART. A successful GET_CART
 * stores its result in CacheManager before initDatas resets the cached order values and rebuilds
 * the row list. asyncTask and a shared flag decide when the progress dialog appears.
 */
package com.prisavia.jalsalia.presenter;

import android.content.Intent;
import android.text.TextUtils;

import bolts.Task;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.manage.db.CacheManager;
import com.prisavia.jalsalia.manage.service.CartService;
import com.prisavia.jalsalia.model.CartModel;
import com.prisavia.jalsalia.model.GiftBean;
import com.prisavia.jalsalia.purchasenew.SelectCouponController;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.ToastUtils;
import com.prisavia.jalsalia.view.VariableTextView;
import com.jalsalia.sdk.exception.UserTokenErrorException;
import com.jalsalia.sdk.middleware.model.CartBaseResult;
import com.jalsalia.sdk.middleware.model.FreeRegisterResult;
import com.jalsalia.sdk.middleware.model.NewCartlist;
import com.jalsalia.sdk.middleware.model.cart.CartNativeResult;
import com.jalsalia.sdk.middleware.model.cart.PmsListValue;
import com.jalsalia.sdk.middleware.newmodel.Result.UpdateResult;
import com.jalsalia.sdk.middleware.service.BagService;
import com.jalsalia.sdk.middleware.service.FreeRegisterService;
import com.jalsalia.sdk.middleware.service.UpdateService;
import com.jalsalia.sdk.presenter.IView;
import com.jalsalia.sdk.presenter.TaskPresenter;
import com.jalsalia.sdk.rest.RestResult;
import com.jalsalia.sdk.util.SdkConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

public class CartNativePresenter extends TaskPresenter {
    /**
     * Action ids given to asyncTask; onConnection, onProcessData and onException all switch on
     * these values, so a new action needs a case in each that should handle it.
     */
    public final static int GET_CART = 12;
    public final static int ADD_CART = 13;
    public final static int DEL_CART = 14;
    public final static int EDIT_CART_MINUS = 15;
    public final static int EDIT_CART_PLUS = 16;
    public static final int TEMP_CART_SUBMIT = 17;
    public static final int CART_SUBMIT = 18;// 提交订单
    public static final int CART_FAIL = 3;// 提交订单的返回结果
    /**
     * CART_SUCCESS comes with a filled CartModel in submitCallback, while CART_NODATA and
     * CART_FAIL come with null.
     */
    public static final int CART_SUCCESS = 1;
    public static final int CART_NODATA = 2;
    public static final int GET_STARTUP_INFO = 19;

    /**
     * Row kinds stored in NewCartlist.type by initCartList: a TITLE row per supplier, CART rows
     * for goods and activities, ACCOUNT and COUPON rows when promotions exist, and one AD row at
     * the very end.
     */
    public static final int LIST_ITEM_TYPE_TITLE = 0;
    public static final int LIST_ITEM_TYPE_CART = 1;
    public static final int LIST_ITEM_TYPE_COUPON = 2;
    public static final int LIST_ITEM_TYPE_AD = 3;
    public static final int LIST_ITEM_TYPE_ACCOUNT = 4;
    /**
     * Equals the number of row kinds above, 0 through 4; adding a kind means raising it.
     */
    public static final int COUNT_OF_TYPE = 5;

    /**
     * Set in onConnection for GET_CART: true when the service returned a cart, false otherwise;
     * read through isReload.
     */
    private boolean reload = false;
    private ICartView cartView;
    /**
     * While true, asyncTask skips showing the progress dialog; a successful GET_CART sets it, and
     * onException and setShowingProgressBar can clear it.
     */
    private boolean isShowingProgressBar = false;

    /**
     * Callbacks that drive the cart screen; getContext, used throughout for preferences, services
     * and the dialog, is inherited from IView.
     */
    public interface ICartView extends IView {
        void showCartListView(ArrayList<NewCartlist> dataList);
        void showLoadFail(Exception ex);
        void endCP(int id, boolean isError);
        void refreshCartListView(CartBaseResult result, VariableTextView actTv, int id);
        void refreshComplete();
        void isShowSubmitView(boolean flag);
        void isShowEmptyView(boolean flag);
        void setPrice(String goodsTotal,String tag);
        void startCP(int id);
        void freeReister(boolean isOK, String msg);
        void goLogin();
        void submitCallback(int code, CartModel cartModel);
        void sendCpPage();
        void showUserTokenErrorExceptionView();
    }

    /**
     * The view is held for the presenter's whole life and is also what getView returns.
     */
    public CartNativePresenter(ICartView cartView) {
        this.cartView = cartView;
    }

    /**
     * Resets the cached order values to their defaults before initCartList fills them again, so
     * values from an earlier cart do not carry over into a reload; the stored gift choice is reset
     * to type -1.
     */
    private void initDatas() {
        CacheManager.getInstance().cartlists.clear();
        CacheManager.getInstance().favourablemoney = "0";
        CacheManager.getInstance().favourable_id = "0";
        CacheManager.getInstance().coupon = "";
        CacheManager.getInstance().vip_order_money = "0";
        CacheManager.getInstance().have_vip_order = true;
        GiftBean giftBean = new GiftBean();
        giftBean.type = -1;
        PreferencesUtils.updateGifts(giftBean);
        initCartList();
    }

    @SuppressWarnings("unchecked")
    private void initCartList() {
        NewCartlist newcartlist;
        if (CacheManager.getInstance().vipCartResult != null) {
            // A non-null result counts as having products even when its cart map is empty.
            CacheManager.getInstance().have_product = 1;
            CartNativeResult vipCartResult = CacheManager.getInstance().vipCartResult;
            HashMap<String, CartNativeResult.CartListValue> map = vipCartResult
                    .getCartList();
            if (!map.isEmpty()) {
                // numofgroup numbers groups from 1 in key order, so with suppliers "0" and "12"
                // the title rows get orderNumber 1 and 2.
                int numofgroup = 0;
                // These flags gather across all groups and are written to CacheManager only inside
                // the settlement block below.
                boolean my_have_vip_order = false;
                boolean used_coupons = false;
                boolean my_have_matchp_roduct = false;
                ArrayList<String> keys = new ArrayList<>();
                // supplier "0" is always listed first
                for (String key : map.keySet()) {
                    if ("0".contentEquals(key)) {
                        keys.add(0,key);
                    } else {
                        keys.add(key);
                    }
                }
                for (String key : keys) {
                    numofgroup = numofgroup + 1;
                    CartNativeResult.CartListValue cartlistval = map.get(key);
                    newcartlist = new NewCartlist();
                    newcartlist.supplierId = key;
                    newcartlist.orderNumber = numofgroup;
                    newcartlist.type = CartNativePresenter.LIST_ITEM_TYPE_TITLE;
                    newcartlist.data = cartlistval;
                    CacheManager.getInstance().cartlists.add(newcartlist);
                    HashMap<String, CartNativeResult.CartListListValue> list = cartlistval.getList();
                    if (list != null) {
                        // Goods are split into two lists so that flash-purchase "4" goods always
                        // come after all other goods of the same supplier, whatever the map order.
                        ArrayList<NewCartlist> commonList = new ArrayList<>();
                        ArrayList<NewCartlist> pmsList = new ArrayList<>();
                        for (String subKey : list.keySet()) {
                            CartNativeResult.CartListListValue listValue = list.get(subKey);
                            newcartlist = new NewCartlist();
                            newcartlist.supplierId = key;
                            newcartlist.type = CartNativePresenter.LIST_ITEM_TYPE_CART;
                            // pms_type 0 marks a goods row; the activity rows below use 1 for met
                            // and 2 for unmet promotions.
                            newcartlist.pms_type = 0;
                            newcartlist.lineTag = false;
                            newcartlist.data = listValue;
                            String flash_purchase = listValue.getProduct_info().getFlash_purchase();
                            if ("4".equals(flash_purchase)) {
                                // In the flash-purchase list the previous row's lineTag turns true
                                // whenever another row follows it, so only the last row keeps
                                // false.
                                if (pmsList.size() > 0) {
                                    pmsList.get(pmsList.size() - 1).lineTag = true;
                                }
                                pmsList.add(newcartlist);
                            } else {
                                // In the ordinary list the previous row's lineTag turns true only
                                // when both rows share a non-null brand_id; for example, brands A,
                                // A, B give true, false, false.
                                if (commonList.size() > 0) {
                                    CartNativeResult.CartListListValue temp_goods = (CartNativeResult.CartListListValue) commonList.get(commonList
                                            .size() - 1).data;
                                    if (temp_goods != null && temp_goods.getBrand_id() != null
                                            && temp_goods.getBrand_id().equals(listValue.getBrand_id())) {
                                        commonList.get(commonList.size() - 1).lineTag = true;
                                    }

                                }
                                commonList.add(newcartlist);
                            }
                        }
                        if (commonList.size() > 0) {
                            CacheManager.getInstance().cartlists.addAll(commonList);
                            commonList.clear();
                        }
                        if (pmsList.size() > 0) {
                            CacheManager.getInstance().cartlists.addAll(pmsList);
                            pmsList.clear();
                        }
                    }
                    // This settlement section runs once per supplier key inside the key loop, so
                    // the cache flags below are rewritten on each pass and the last pass leaves
                    // the final values.
                    if (vipCartResult.getSettlement() != null) {
                        CartNativeResult.Settlement settlement = vipCartResult.getSettlement();
                        HashMap<String, PmsListValue> pmsListValue = settlement.getPmsList();
                        // ACCOUNT, COUPON and all activity rows are added only when the settlement
                        // carries a non-empty promotion list.
                        if (pmsListValue != null && pmsListValue.size() > 0) {
                            CartNativeResult.OrdersValue tempOrdersValue = null;
                            if (vipCartResult.getSettlement() != null
                                    && vipCartResult.getSettlement().getOrders() != null) {
                                // tempOrdersValue stays null when there are no orders or none for
                                // this key, and then the ACCOUNT row's shipping fees are left
                                // unset.
                                tempOrdersValue = vipCartResult.getSettlement().getOrders().get(key);
                            }
                            final NewCartlist totalListItem = new NewCartlist();
                            totalListItem.supplierId = key;
                            totalListItem.type = LIST_ITEM_TYPE_ACCOUNT;
                            totalListItem.data = cartlistval;
                            totalListItem.ordersValue = tempOrdersValue;
                            if (tempOrdersValue != null) {
                                totalListItem.activeShippingFee = tempOrdersValue.getActiveShippingFee();
                                totalListItem.policyShippingFee = tempOrdersValue.getPolicyShippingFee();
                                totalListItem.isPolicyShippingFee = tempOrdersValue.getIsPolicyShippingFee();
                            }
                            CacheManager.getInstance().cartlists.add(totalListItem);
                            final NewCartlist couponListItem = new NewCartlist();
                            couponListItem.supplierId = key;
                            couponListItem.type = LIST_ITEM_TYPE_COUPON;
                            couponListItem.data = cartlistval;
                            // gift_active_msg collects, in order, the message of every met and
                            // then unmet activity of this supplier that has ActiveInfo.
                            couponListItem.gift_active_msg = new ArrayList<>();
                            CacheManager.getInstance().cartlists.add(couponListItem);
                            // The promotion entry is looked up with the same supplier key as the
                            // cart map.
                            PmsListValue pmsListItemData = pmsListValue.get(key);
                            CartNativeResult.Active beAchievedActivity = pmsListItemData.getActive();
                            if (beAchievedActivity != null && beAchievedActivity.getGift_active() != null) {
                                HashMap<String, CartNativeResult.GiftActiveValue> activeValueHashMap = beAchievedActivity.getGift_active();
                                if (activeValueHashMap != null) {
                                    // Only the first activity row carries the pms message. lineTag
                                    // is true on every row but the last, judged by index against
                                    // the map size. Because index also counts entries without
                                    // ActiveInfo, every added row keeps true if the last entry has
                                    // none.
                                    boolean isFirst = true;
                                    int index = 0;
                                    for (String active_id : activeValueHashMap.keySet()) {
                                        index++;
                                        CartNativeResult.GiftActiveValue giftactive = activeValueHashMap.get(active_id);
                                        NewCartlist beAchievedActivityItem = new NewCartlist();
                                        beAchievedActivityItem.supplierId = key;
                                        beAchievedActivityItem.type = LIST_ITEM_TYPE_CART;
                                        beAchievedActivityItem.pms_type = 1;
                                        CartNativeResult.ActiveInfo activeInfo = giftactive.getActiveInfo();
                                        if (activeInfo != null) {
                                            if (isFirst == true) {
                                                beAchievedActivityItem.pms = activeInfo.getActive_msg();
                                                isFirst = false;
                                            }
                                            beAchievedActivityItem.active_type = activeInfo.getActive_type();
                                            if (index == activeValueHashMap.size()) {
                                                beAchievedActivityItem.lineTag = false;
                                            } else {
                                                beAchievedActivityItem.lineTag = true;
                                            }
                                            beAchievedActivityItem.data = giftactive;
                                            CacheManager.getInstance().cartlists.add(beAchievedActivityItem);
                                            // A met activity of type "9" in any supplier makes
                                            // have_matchp_roduct 1 below.
                                            if ("9".equals(beAchievedActivityItem.active_type)) {
                                                my_have_matchp_roduct = true;
                                            }
                                            couponListItem.gift_active_msg.add(activeInfo.getActive_msg());
                                        }
                                    }
                                }
                            }
                            CartNativeResult.Active unableActivity = pmsListItemData.getInactive();
                            if (unableActivity != null && unableActivity.getGift_active() != null) {
                                HashMap<String, CartNativeResult.GiftActiveValue> unableValueHashMap = unableActivity.getGift_active();
                                // Same layout as the met activities but with pms_type 2; unmet
                                // activities never affect have_matchp_roduct.
                                boolean isFirst = true;
                                int index = 0;
                                for (String active_id : unableValueHashMap.keySet()) {
                                    index++;
                                    CartNativeResult.GiftActiveValue giftactive = unableValueHashMap.get(active_id);
                                    NewCartlist unableActivityItem = new NewCartlist();
                                    CartNativeResult.ActiveInfo activeInfo = giftactive.getActiveInfo();
                                    if (activeInfo != null) {
                                        unableActivityItem.supplierId = key;
                                        unableActivityItem.type = LIST_ITEM_TYPE_CART;
                                        unableActivityItem.pms_type = 2;
                                        if (isFirst == true) {
                                            unableActivityItem.pms = activeInfo.getActive_msg();
                                            isFirst = false;
                                        }
                                        unableActivityItem.active_type = activeInfo.getActive_type();
                                        if (index == unableValueHashMap.size()) {
                                            unableActivityItem.lineTag = false;
                                        } else {
                                            unableActivityItem.lineTag = true;
                                        }
                                        unableActivityItem.data = giftactive;
                                        CacheManager.getInstance().cartlists.add(unableActivityItem);
                                        couponListItem.gift_active_msg.add(activeInfo.getActive_msg());
                                    }
                                }
                            }

                            if (cartlistval.getInfo() != null) {
                                // For supplier "0" the order's payTotal goes into vip_order_money
                                // as a string, for example 88.5 becoming "88.5", and
                                // have_vip_order is reported true.
                                if ("0".equals(cartlistval.getInfo().getSupplier_id())) {
                                    if (tempOrdersValue != null) {
                                        CacheManager.getInstance().vip_order_money = "" + tempOrdersValue.getPayTotal();
                                    }
                                    my_have_vip_order = true;
                                    String vipActiveID = "";
                                    if (!TextUtils.isEmpty(vipActiveID)) {
                                        if (tempOrdersValue != null) {
                                            CacheManager.getInstance().favourablemoney = "" + tempOrdersValue.getActiveFavTotal();
                                        }
                                        CacheManager.getInstance().favourable_id = vipActiveID;
                                        GiftBean giftBean = new GiftBean();
                                        String vipActiveType = "";
                                        if ("3".equals(vipActiveType)) {
                                            giftBean.type = 3;
                                        } else if ("2".equals(vipActiveType)) {
                                            giftBean.type = 2;
                                        } else {
                                            giftBean.type = -1;
                                        }
                                        giftBean.ids = new ArrayList<String>(Arrays.asList(vipActiveID.split(",")));
                                        PreferencesUtils.updateGifts(giftBean);
                                    }
                                }
                            }
                        }
                        if (used_coupons) {
                            CacheManager.getInstance().coupon = CacheManager.getInstance().coupon.substring(0,
                                    CacheManager.getInstance().coupon.length() - 1);
                            GiftBean giftBean = new GiftBean();
                            giftBean.type = 1;
                            giftBean.ids = new ArrayList<String>(Arrays.asList(CacheManager.getInstance().coupon.split(",")));
                            PreferencesUtils.updateGifts(giftBean);
                        }
                        // With no supplier "0" seen, vip_order_money goes back to "0".
                        if (my_have_vip_order) {
                            CacheManager.getInstance().have_vip_order = true;
                        } else {
                            CacheManager.getInstance().have_vip_order = false;
                            CacheManager.getInstance().vip_order_money = "0";
                        }
                        // have_matchp_roduct is 1 once any met type "9" activity has been seen and
                        // 0 otherwise; onException sets -99 instead.
                        if (my_have_matchp_roduct) {
                            CacheManager.getInstance().have_matchp_roduct = 1;
                        } else {
                            CacheManager.getInstance().have_matchp_roduct = 0;
                        }
                    }
                }
                // One AD row closes the list after every supplier group, added only when the cart
                // map is not empty.
                newcartlist = new NewCartlist();
                newcartlist.type = CartNativePresenter.LIST_ITEM_TYPE_AD;
                CacheManager.getInstance().cartlists.add(newcartlist);
            }
        }

    }


    @Override
    public Object onConnection(int id, Object... param) throws Exception {
        Object object = null;
        String userToken = PreferencesUtils.getUserToken(cartView.getContext());
        String userId = PreferencesUtils.getStringByKey(cartView.getContext(), "user_id");
        String username = PreferencesUtils.getStringByKey(cartView.getContext(), "session_user_name");
        boolean is_temp_user = PreferencesUtils.isTempUser(cartView.getContext());

        // Fixed warehouse value, sent only with the delete and edit requests.
        String warehouse = "VIP_NH";

        switch (id) {
            case GET_CART:
                // Coupons currently selected in SelectCouponController are sent along with the
                // cart request.
                String coupon = SelectCouponController.getInstance().getCommitCoupons();
                object = new BagService(cartView.getContext()).getNativeCartResult(username, userToken, userId, is_temp_user, "1", null, null, coupon);
                try {
                    long expirse = -1;
                    if (!Utils.isNull(object)) {
                        reload = true;
                        CartNativeResult result = (CartNativeResult) object;
                        // The global bag count follows the server's SKU count and falls to 0 when
                        // no cart comes back.
                        BaseApplication.getInstance().JALSALIA_BAG_COUNT = result.getCartInfo().getSku_count();
                        // Expiry arrives in seconds and becomes milliseconds through long
                        // arithmetic, for example 1800 becoming 1800000; with no cart it stays -1.
                        expirse = result.getCartInfo().getExpire_time() * 1000L;

                        // 已选择的促销在服务器验证之后进行更新
                        SelectCouponController.getInstance().updateSelectedCouponSn(result.getManualPmsCoupons(), result.getPmsList());

                    } else {
                        reload = false;
                        BaseApplication.getInstance().JALSALIA_BAG_COUNT = 0;
                    }
                    // CartService is started with the expiry in the cart_time extra after each
                    // GET_CART, including -1 for an empty result, unless a NumberFormatException
                    // stops it first, which is only logged.
                    Intent clear = new Intent("jalsalia.shop.cart.clear");
                    clear.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    clear.setClass(cartView.getContext(), CartService.class);
                    clear.putExtra("cart_time", expirse);
                    cartView.getContext().startService(clear);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
            case DEL_CART:
                // Expects one string in param[0].
                object = new BagService(cartView.getContext()).doDeleteCart((String) param[0], userToken, userId, warehouse);
                break;
            case EDIT_CART_MINUS:
            case EDIT_CART_PLUS:
                // Minus and plus share one request using the strings in param[0] and param[1];
                // callers must also pass a VariableTextView as param[2], which onProcessData
                // reads.
                object = new BagService(cartView.getContext()).doEditCart((String) param[0], (String) param[1], userToken, userId, warehouse);
                break;
            case TEMP_CART_SUBMIT:
                FreeRegisterService freeRegisterService = new FreeRegisterService(cartView.getContext());
                // Asks whether the current user id may register for free; onProcessData reads the
                // answer.
                object = freeRegisterService.isFreeRegister(userId);
                break;
            case ADD_CART:
                // Expects three string params, sent along with the temp-user flag.
                object = new BagService(cartView.getContext()).doAddCart(userToken, userId, is_temp_user, (String) param[0], (String) param[1], (String) param[2]);
                break;
            case CART_SUBMIT:
                BagService bagService = new BagService(cartView.getContext());
                // The cart time is extended and the user id handled before the cart is fetched; a
                // failure in handleUserID is only logged, so the fetch still runs.
                bagService.extendCartTime(userToken);
                try {
                    Utils.handleUserID(cartView.getContext(), userToken);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // user_id is read again here instead of reusing userId from the top of the method,
                // so the value after handleUserID is used.
                String userTempId = PreferencesUtils.getStringByKey(cartView.getContext(), "user_id");
                // The three string params come back in onProcessData as favourable, favourable
                // money and coupon for the CartModel.
                object = new BagService(cartView.getContext()).getNewCart(userToken, (String) param[0], (String) param[1], (String) param[2],userTempId);
                break;
            case GET_STARTUP_INFO:
                UpdateService updateService = new UpdateService(cartView.getContext());
                try {
                    // A failure is logged and the result stays null, and onProcessData still goes
                    // on to load the cart.
                    object = updateService.getUpdateInfo(BaseApplication.netWorkType, BaseApplication.getInstance().STANDBY_ID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        return object;
    }

    @Override
    public void onCancel(int action, Object... param) {
        super.onCancel(action, param);
        SimpleProgressDialog.dismiss();
        cartView.refreshComplete();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onProcessData(int id, Object result, Object... param) throws Exception {
        switch (id) {
            case GET_CART:
                if (result != null) {
                    // The result must be stored and cartHistoryResult cleared before initDatas,
                    // which builds its rows from vipCartResult.
                    CacheManager.getInstance().vipCartResult = (CartNativeResult) result;
                    CacheManager.getInstance().cartHistoryResult = null;
                    initDatas();
                    cartView.showCartListView(CacheManager.getInstance().cartlists);
                    cartView.isShowSubmitView(true);
                    // The price bar gets the settlement order total and the saved amount.
                    cartView.setPrice(CacheManager.getInstance().vipCartResult.getSettlement().getOrderTotal(),
                            CacheManager.getInstance().vipCartResult.getSaved());
                    // From here on, asyncTask skips the dialog until an exception or
                    // setShowingProgressBar clears the flag.
                    isShowingProgressBar = true;
                    cartView.isShowEmptyView(false);
                } else {
                    // A null result empties the cached rows, and the view switches to its empty
                    // state with the submit bar hidden.
                    CacheManager.getInstance().vipCartResult = null;
                    if (CacheManager.getInstance().cartlists != null) {
                        CacheManager.getInstance().cartlists.clear();
                        cartView.showCartListView(CacheManager.getInstance().cartlists);
                    }
                    cartView.isShowEmptyView(true);
                    cartView.isShowSubmitView(false);
                }
                // Both branches mark the SDK cache as used and end the refresh.
                SdkConfig.self().setUsedCache(true);
                cartView.refreshComplete();
                break;
            case DEL_CART:
                // A null delete or edit result triggers no callback at all.
                if (result != null) {
                    CartBaseResult cartBaseResult = (CartBaseResult) result;
                    cartView.refreshCartListView(cartBaseResult, null, id);
                }
                break;
            case EDIT_CART_MINUS:
            case EDIT_CART_PLUS:
                if (result != null) {
                    CartBaseResult editCartResult = (CartBaseResult) result;
                    // The VariableTextView comes from param[2], so edit requests carry a third
                    // parameter even though the network call does not use it.
                    cartView.refreshCartListView(editCartResult, (VariableTextView) param[2], id);
                }
                break;
            case TEMP_CART_SUBMIT:
                // isOK is true only when data is present and can_free_register equals 1; otherwise
                // freeReister gets false and an empty message.
                boolean isOK = false;
                String msg = "";
                if (result != null) {
                    FreeRegisterResult freeRegisterResult = (FreeRegisterResult) result;
                    if (!Utils.isNull(freeRegisterResult.getData()) && freeRegisterResult.getData().getCan_free_register() == 1) {
                        isOK = true;
                        msg = freeRegisterResult.getMsg();
                    }
                }
                cartView.freeReister(isOK, msg);
                break;

            case CART_SUBMIT:
                if (result != null) {
                    CartNativeResult cartResult = (CartNativeResult) result;

                    // insurance_total stays 0 and only offsets the coupon total below.
                    int insurance_total = 0;
                    double payTotal = 0;

                    double moneyAfterFav = 0;
                    double freightTotal = 0;

                    // An empty cart map gives CART_NODATA, while a null result gives CART_FAIL.
                    if (!cartResult.getCartList().isEmpty()) {
                        for (Iterator<String> itr = cartResult.getCartList().keySet().iterator(); itr.hasNext(); ) {
                            String key = itr.next();
                            CartNativeResult.CartListValue cartlist = cartResult.getCartList().get(key);
                            // Suppliers without info or without a goods total add nothing to the
                            // sums.
                            if (cartlist.getInfo() != null
                                    && !com.jalsalia.sdk.util.Utils.isNull(cartlist.getInfo().getAmounts().getGoodsTotal())) {
                                try {
                                    String goodTotal = cartlist.getInfo().getAmounts().getGoodsTotal();
                                    // A goods total that fails to parse skips that supplier. If
                                    // only the freight fails, its goods total is already in
                                    // payTotal but not in moneyAfterFav, so the two can differ.
                                    double goodInsurance = Double.parseDouble(goodTotal);
                                    // The sums keep their cents: 0 + 99.9 gives 99.9, then 99.9 + 50.5
                                    // gives 150.4. The same applies to freightTotal and
                                    // moneyAfterFav.
                                    payTotal += goodInsurance;

                                    String freight = cartlist.getInfo().getSupplier_shipping_fee();
                                    if (!com.jalsalia.sdk.util.Utils.isNull(freight)) {
                                        freightTotal += Double.parseDouble(freight);
                                    }
                                    moneyAfterFav += goodInsurance;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                        int num = cartResult.getCartInfo().getSku_count();
                        // Expiry seconds become milliseconds here as in GET_CART.
                        long expire_time = cartResult.getCartInfo().getExpire_time() * 1000L;

                        CartModel cartModel = new CartModel();
                        cartModel.setProductNum(num);
                        cartModel.setFreightMoney(freightTotal);
                        cartModel.setMoneyAfterFav(moneyAfterFav);
                        cartModel.setTotal(payTotal);
                        // The three strings sent with CART_SUBMIT are stored back on the model in
                        // the same order.
                        cartModel.setFavourable((String) param[0]);
                        cartModel.setFavourablemoney((String) param[1]);
                        cartModel.setCoupon((String) param[2]);
                        cartModel.setExpire_time(expire_time);
                        // activityMoney is set only when a coupon total exists, for example "12.5"
                        // giving 0 + 12.5 = 12.5; a non-numeric total throws out of onProcessData.
                        if (!Utils.isNull(cartResult.getSettlement().getCouponTotal())) {
                            cartModel.setActivityMoney(insurance_total + Double.parseDouble(cartResult.getSettlement().getCouponTotal()));
                        }

                        cartModel.setCouponTotal(cartResult.getSettlement().getCouponTotal());
                        cartModel.setWeight(cartResult.getSettlement().getWeight());
                        cartModel.setPayTotal(cartResult.getSettlement().getPayTotal());
                        cartModel.setActiveCouponTotal(cartResult.getSettlement().getActiveCouponTotal());
                        cartModel.setOrderTotal(cartResult.getSettlement().getOrderTotal());
                        cartModel.setActiveFavTotal(cartResult.getSettlement().getActiveFavTotal());

                        // The cart map goes to BaseApplication before the view receives
                        // CART_SUCCESS.
                        BaseApplication.getInstance().addAll(cartResult.getCartList());
                        cartView.submitCallback(CartNativePresenter.CART_SUCCESS, cartModel);
                    } else {
                        cartView.submitCallback(CartNativePresenter.CART_NODATA, null);
                    }
                } else {
                    cartView.submitCallback(CartNativePresenter.CART_FAIL, null);
                }
                break;

            case GET_STARTUP_INFO:
                try {
                    // Any exception here is only logged, and the finally block starts GET_CART in
                    // every case, the early return below included.
                    if (Utils.notNull(result)) {

                        RestResult startUpResult = (RestResult) result;
                        // A result whose code is not 1 or whose data is null skips all startup
                        // setup.
                        if (startUpResult == null || startUpResult.code != 1 || startUpResult.data == null) {
                            return;
                        }
                        UpdateResult data = (UpdateResult) startUpResult.data;
                        // Server time and the Gson switch are always applied; warehouse and
                        // upgrade info are applied only when present.
                        BaseApplication.getInstance().initServerTime(data.getServer_time());
                        boolean useGsonEx = data.isGson_switch();
                        BaseApplication.getInstance().initUseGsonEx(useGsonEx);

                        if (Utils.notNull(data.getWarehouseInfos())) {
                            BaseApplication
                                    .getInstance()
                                    .initWareHouseInfo(data.getWarehouseInfos().getUrl(), data.getWarehouseInfos().getVersion());
                        }

                        if (Utils.notNull(data.getUpgradeInfo())) {
                            BaseApplication.getInstance().initUpgrageInfo(data.getUpgradeInfo());
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // GET_CART goes through asyncTask, so the dialog appears only if
                    // isShowingProgressBar is false at that point.
                    asyncTask(CartNativePresenter.GET_CART);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onException(int action, Exception ex, Object... param) {
        super.onException(action,ex,param);
        SimpleProgressDialog.dismiss();
        isShowingProgressBar = false;
        cartView.refreshComplete();
        // A token error only shows its own view and skips endCP.
        if (ex instanceof UserTokenErrorException) {
            cartView.showUserTokenErrorExceptionView();
        } else {
            switch (action) {
                case GET_CART:
                    // After a failed load, both cart flags become -99 and the coupon selection is
                    // dropped before the failure is shown.
                    CacheManager.getInstance().have_product = -99;
                    CacheManager.getInstance().have_matchp_roduct = -99;
                    SelectCouponController.getInstance().clearAllSelectedCoupon();
                    cartView.showLoadFail(ex);
                    break;
                default:
                    // Every other action shows the same network error toast.
                    ToastUtils.show(cartView.getContext(), cartView.getContext().getString(R.string.native_cart_network_exception));
                    break;
            }
            // endCP is told the action ended in error for every failure except the token case.
            cartView.endCP(action, true);
        }

    }

    @Override
    public IView getView() {
        return cartView;
    }

    @Override
    public Task<Object>.TaskCompletionSource asyncTask(int action, Object... params) {
        if (!isShowingProgressBar) {
            SimpleProgressDialog.show(cartView.getContext());
            isShowingProgressBar = true;
        }
        return super.asyncTask(action, params);
    }

    /**
     * True after the last GET_CART brought back a cart, unless setReload has changed it since.
     */
    public boolean isReload() {
        return reload;
    }

    public void setReload(boolean reload) {
        this.reload = reload;
    }

    public void goLogin () {
        cartView.goLogin();
    }

    /**
     * Clearing the flag makes the next asyncTask show the dialog; setting it suppresses the
     * dialog.
     */
    public void setShowingProgressBar(boolean isShowingProgressBar) {
        this.isShowingProgressBar = isShowingProgressBar;
    }
}
