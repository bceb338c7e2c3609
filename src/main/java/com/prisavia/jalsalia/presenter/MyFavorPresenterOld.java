/*
 * Runs the favorites screen for products and brands and for coupon status. onConnection turns an
 * action code into a favorites or coupon service call and returns the raw result, and
 * onProcessData takes that result for the same code and passes it to the IFavorView. splitData
 * flattens grouped favorites into list rows: a title row per group, then rows holding up to two
 * items. Coupon results are stored in per-type id lists that inquiryCouponStatusOld reads, and
 * registered observers are told when they change. close drops every reference, so later calls that
 * need the context or a service fail.
 */
package com.prisavia.jalsalia.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.newactivity.NewProductListActivity;
import com.prisavia.jalsalia.newactivity.ShareAgentActivity;
import com.prisavia.jalsalia.productdetail.ProductDetailActivity;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.interfaces.CouponStatusInquiry;
import com.prisavia.jalsalia.view.interfaces.IFavorView;
import com.jalsalia.sdk.middleware.model.BrandResult;
import com.jalsalia.sdk.middleware.model.CouponStatusResult;
import com.jalsalia.sdk.middleware.model.DeleteFavorBrandResult;
import com.jalsalia.sdk.middleware.model.FavorProductActionResult;
import com.jalsalia.sdk.middleware.model.FavorsResult;
import com.jalsalia.sdk.middleware.model.ListModel;
import com.jalsalia.sdk.middleware.model.MyFavorTabsResult;
import com.jalsalia.sdk.middleware.model.NewCartResult;
import com.jalsalia.sdk.middleware.model.NewProductResult;
import com.jalsalia.sdk.middleware.model.ShoppingCartExtResult;
import com.jalsalia.sdk.middleware.model.cart.CartNativeResult;
import com.jalsalia.sdk.middleware.service.BagService;
import com.jalsalia.sdk.middleware.service.CouponService;
import com.jalsalia.sdk.middleware.service.MyFavorService;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

public class MyFavorPresenterOld implements CouponStatusInquiry {
    public static final int PRODUCT_TYPE = 1;
    public static final int BRAND_TYPE = 2;
    /**
     * Action codes shared by onConnection and onProcessData; each code decides which service is
     * called and what the params array must hold.
     */
    public static final int GET_PRODUCTS = 12;
    public static final int GET_BRANDS = 13;
    public static final int GET_MORE_PRODUCTS = 14;
    public static final int GET_MORE_BRANDS = 15;
    public static final int DELETE_PRODUCT = 22;
    public static final int DELETE_BRANDS = 23;
    public static final int GET_TABS = 32;
    public static final int GET_COUPON_STATUS = 42;
    /**
     * Items requested per page; the first load always asks for page 1.
     */
    static final int page_size = 100;
    MyFavorService favorService;
    IFavorView iFavor;
    Context context;
    CouponService couponService;
    /**
     * Created on the first addCouponStatusObserver call and emptied and nulled by close.
     */
    LinkedList<CouponStatusObserver> observers;
    /**
     * Brand ids whose coupon is obtained, from the last brand-type coupon result;
     * couponForProducts holds the same for the product type. Both stay null until the first coupon
     * result arrives.
     */
    ArrayList<String> conponForBrands;
    ArrayList<String> couponForProducts;

    public MyFavorPresenterOld(Context context, IFavorView iFavorView) {
        this.context = context;
        this.iFavor = iFavorView;
        favorService = new MyFavorService(context);
        couponService = new CouponService(context);
    }


    /**
     * Returns null for any id; only inquiryCouponStatusOld reads the stored coupon lists.
     */
    @Override
    public String inquiryCouponStatus(String brand_id) {
        return null;
    }

    @Override
    public boolean inquiryCouponStatusOld(String brand_id) {
        // True when the id is in either list, so a brand found by the product-tab query also
        // counts on the brand tab; a null list counts as not found.
        return (conponForBrands != null && conponForBrands.contains(brand_id)) || (couponForProducts != null ? couponForProducts.contains(brand_id) : false);
    }

    @Override
    public void addCouponStatusObserver(CouponStatusObserver o) {
        // Duplicates are not checked, so an observer added twice is notified twice.
        if (observers == null)
            observers = new LinkedList<CouponStatusObserver>();
        observers.add(o);
    }

    /**
     * After this call context and iFavor are null; AddCartTask.onPostExecute checks both, so a
     * task that finishes later only dismisses its dialog.
     */
    public void close() {
        if (couponForProducts != null) {
            couponForProducts.clear();
            couponForProducts = null;
        }

        if (conponForBrands != null) {
            conponForBrands.clear();
            conponForBrands = null;
        }
        if (observers != null) {
            observers.clear();
            observers = null;
        }
        favorService = null;
        couponService = null;
        context = null;
        iFavor = null;
    }

    public <T> ArrayList<ListModel> splitData(ArrayList<FavorsResult.FavorsItem> items, int type) {
        return splitData(items, type, null);
    }

    @SuppressWarnings("unchecked")
    public <T> ArrayList<ListModel> splitData(ArrayList<FavorsResult.FavorsItem> items, int type, String excludeId) {
        ArrayList<ListModel> list = null;
        // The runtime class lets Array.newInstance build a NewProductResult[] or BrandResult[], so
        // the unchecked casts to T[] match the real element type.
        Class clazz = type == MyFavorPresenterOld.PRODUCT_TYPE ? NewProductResult.class : BrandResult.class;
        if (items != null) {
            list = new ArrayList<ListModel>();
            for (int i = 0, size = items.size(); i < size; i++) {
                FavorsResult.FavorsItem favorsItem = items.get(i);
                ArrayList groupItems = type == MyFavorPresenterOld.PRODUCT_TYPE ? favorsItem.getProducts() : favorsItem.getBrands();
                int array_size = 2;
                Iterator iter = groupItems.iterator();
                ListModel commonModel = new ListModel<T>();
                commonModel.isTitle = true;
                // An is_selling of "0" marks a group not yet on sale, and its title is the sale
                // start time; any other value gets the fixed header text and is stored as "1".
                if ("0".equals(favorsItem.getIs_selling())) {
                    commonModel.title = favorsItem.getSell_time_from();
                    commonModel.isSelling = "0";
                } else {
                    commonModel.isSelling = "1";
                    commonModel.title = type == MyFavorPresenterOld.PRODUCT_TYPE ? context.getString(R.string.favor_products_header_tip) : context.getString(R.string.favor_brands_header_tip);
                }
                list.add(commonModel);
                while (iter.hasNext()) {
                    ListModel model = new ListModel<T>();
                    model.isTitle = false;
                    // Item rows copy the group's start time, detail flag and raw is_selling so
                    // each row can be drawn without its title row.
                    model.title = favorsItem.getSell_time_from();
                    model.hasDetail = favorsItem.getAvailable_view_detail();
                    model.isSelling = favorsItem.getIs_selling();
                    T[] models = (T[]) Array.newInstance(clazz, array_size);
                    // A null result means every remaining item in the group was excluded, which
                    // ends the group's rows.
                    Object item = getAvailableItem(iter, excludeId, type);
                    if (item == null)
                        break;
                    models[0] = (T) item;
                    if (iter.hasNext())
                        models[1] = (T) getAvailableItem(iter, excludeId, type);
                    model.model = models;
                    list.add(model);
                }
                // The title was just added, so if the group produced no item rows the last element
                // is that title, and it is dropped so no empty header is shown.
                if (list.size() > 0 && list.get(list.size() - 1).isTitle)
                    list.remove(list.size() - 1);
            }
        }
        return list;
    }

    /**
     * Moves the iterator to the next item whose key (size id for products, brand store sn for
     * brands) differs from excludeId, removing each match from the backing list. With no excludeId
     * the next item is returned directly. Returns null once the iterator runs out.
     */
    private Object getAvailableItem(Iterator iterator, String excludeId, int type) {
        Object item = null;
        while (iterator.hasNext()) {
            item = iterator.next();
            if (!Utils.isNull(excludeId)) {
                if (excludeId.equals(type == MyFavorPresenterOld.PRODUCT_TYPE ? ((NewProductResult) item).getSize_id() : ((BrandResult) item).getBrand_store_sn())) {
                    iterator.remove();
                    item = null;
                } else break;
            } else
                break;
        }
        return item;
    }

    /**
     * Adds one unit of a product to the cart in the background while a progress dialog shows, then
     * reports success or failure to the view.
     */
    private class AddCartTask extends AsyncTask<NewProductResult, Void, Object> {

        @Override
        protected void onPreExecute() {
            SimpleProgressDialog.show(context);
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(NewProductResult... params) {
            try {
                int sizeId = 0;
                NewProductResult data = params[0];
                if (data != null) {
                    // A non-numeric size id throws and is caught below, and a null product leaves
                    // sizeId at 0; both paths return null, which onPostExecute reports as a
                    // failure.
                    sizeId = Integer.parseInt(data.getSize_id());
                }
                if (sizeId > 0) {

                    boolean isTempUser = PreferencesUtils.isTempUser(context);
                    String token = PreferencesUtils.getUserToken(context);
                    String wap_login_id = PreferencesUtils.getStringByKey(context, "session_user_wap_login_id");
                    String user_id = PreferencesUtils.getStringByKey(context, "user_id");
                    // Quantity is fixed at 1; brand and goods ids are parsed to integers, and a
                    // non-numeric value ends in the same catch.
                    CartNativeResult mulitCart = new BagService(context).newAddCart(wap_login_id, token, sizeId, 1, Integer.valueOf(data.getBrand_id()), Integer.valueOf(data.getGoods_id()), user_id, isTempUser);

                    NewCartResult newCartResult = new NewCartResult();
                    ShoppingCartExtResult shoppingCartExtResult = new ShoppingCartExtResult();
                    // The numeric response code becomes a string so onPostExecute can compare it
                    // with the success codes "200" and "1".
                    shoppingCartExtResult.setCode(mulitCart.reponseCode + "");
                    shoppingCartExtResult.setMsg(mulitCart.reponseMsg);

                    newCartResult.setCartExtResult(shoppingCartExtResult);
                    newCartResult.setMultiCart(mulitCart);
                    return newCartResult;
                }
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Object o) {
            SimpleProgressDialog.dismiss();
            // The dialog is dismissed first so it closes even when the presenter was closed while
            // the task ran.
            if (context == null || iFavor == null)
                return;
            if (o instanceof NewCartResult) {
                ShoppingCartExtResult cartExtResult = ((NewCartResult) o).getCartExtResult();
                CartNativeResult mulitCart = ((NewCartResult) o).getMultiCart();
                // A temporary user who hits the cart limit gets no view callback; only the dialog
                // is dismissed again.
                if (PreferencesUtils.isTempUser(context) && "TEMPORARY_SHOPPING_CART_LIMITED".equals(cartExtResult.getCode())) {
                    SimpleProgressDialog.dismiss();
                } else if ("200".equals(cartExtResult.getCode()) || "1".equals(cartExtResult.getCode())) {
                    // The bag count and cart timer are updated only when the cart reports at least
                    // one SKU.
                    if (mulitCart != null && mulitCart.getCartInfo().getSku_count() > 0) {
                        BaseApplication.JALSALIA_BAG_COUNT = mulitCart.getCartInfo().getSku_count();
                        // The expire time is multiplied by 1000 before it is passed on, so 1800
                        // becomes 1800000.
                        long expireTime = mulitCart.getCartInfo().getExpire_time() * 1000;
                        ((BaseActivity) context).startCartService(expireTime, BaseApplication.JALSALIA_BAG_COUNT);
                    }
                    iFavor.performCartAnimation();
                    iFavor.setAddCartResult(1, context.getString(R.string.success_add_to_cart));
                } else {
                    iFavor.setAddCartResult(0, cartExtResult.getMsg());
                }
            } else {
                // Covers a null result from the background step, whether the size id was missing
                // or an exception was caught; it is reported with status 0 and a fixed message.
                iFavor.setAddCartResult(0, "添加商品失败");
            }
            super.onPostExecute(o);
        }
    }

    public void doAddCart(NewProductResult data) {
        // Without a stored user token the request is dropped and the view hears nothing.
        if (PreferencesUtils.hasUserToken(context)) {
            new AddCartTask().execute(data);
        }
    }

    public void doShare(BrandResult data) {
        // A null brand is ignored; otherwise the brand fields go into the share intent under the
        // "SHARER" key.
        if (data != null) {
            ShareAgentActivity.BrandSharer sharer = new ShareAgentActivity.BrandSharer();
            sharer.brandId = data.getBrand_id();
            sharer.brandName = data.getBrand_name();
            sharer.agio = data.getAgio();
            sharer.img = data.getMobile_image_two();
            Intent intent = new Intent(context, ShareAgentActivity.class);
            intent.putExtra("SHARER", sharer);
            context.startActivity(intent);
        }
    }

    /**
     * For GET_MORE_* params[0] is the current page as an Integer, and the next page is requested.
     * For DELETE_* params[0] is the id String. For GET_COUPON_STATUS params[0] is the type and
     * params[1] the favorites groups. An unknown code returns null, and service exceptions reach
     * the caller.
     */
    public Object onConnection(int action, Object... params) throws Exception {
        String user_id = PreferencesUtils.getStringByKey(context, "user_id");
        String token = PreferencesUtils.getUserToken(context);
        Object result = null;
        switch (action) {
            case GET_PRODUCTS:
                result = favorService.getFavorProducts(user_id, 1, page_size, token);
                break;
            case GET_BRANDS:
                result = favorService.getFavorBrands(user_id, 1, page_size, token);
                break;
            case GET_TABS:
                result = favorService.getMyFavorTabs();
                break;
            case GET_MORE_PRODUCTS:
                result = favorService.getFavorProducts(user_id, (Integer) params[0] + 1, page_size, token);
                break;
            case GET_MORE_BRANDS:
                result = favorService.getFavorBrands(user_id, (Integer) params[0] + 1, page_size, token);
                break;
            case DELETE_PRODUCT:
                result = favorService.removeFavorProduct(user_id, (String) params[0]);
                break;
            case DELETE_BRANDS:
                result = favorService.deleteFavorBrand(user_id, (String) params[0]);
                break;
            case GET_COUPON_STATUS:
                result = getCouponStatus(user_id, (Integer) params[0], (ArrayList<FavorsResult.FavorsItem>) params[1]);
                break;
        }
        return result;
    }

    /**
     * Collects the distinct brand ids across all groups, sends them as one comma-joined list and
     * returns the ids the service marks as obtained. Example: products of brands 5, 5 and 7 give
     * "5,7" or "7,5", since HashSet order is unspecified. Returns null for an empty list, an
     * unknown type or a reply whose code is not "1".
     */
    private Collection<String> getCouponStatus(String user_id, int type, ArrayList<FavorsResult.FavorsItem> list) {
        Collection<String> couponList = null;
        if (list != null && list.size() != 0) {
            StringBuilder ids = new StringBuilder();
            int length = list.size();
            HashSet<String> hashSet = new HashSet<String>();
            switch (type) {
                case PRODUCT_TYPE:
                    for (int i = 0; i < length; i++) {
                        FavorsResult.FavorsItem item = list.get(i);
                        ArrayList<NewProductResult> products = item.getProducts();
                        for (NewProductResult productResult : products) {
                            hashSet.add(productResult.getBrand_id());
                        }
                    }
                    break;
                case BRAND_TYPE:
                    for (int i = 0; i < length; i++) {
                        FavorsResult.FavorsItem item = list.get(i);
                        ArrayList<BrandResult> brands = item.getBrands();
                        for (BrandResult brand : brands) {
                            hashSet.add(brand.getBrand_id());
                        }
                    }
                    break;
            }

            for (String id : hashSet) {
                ids.append(id).append(",");
            }
            // The set is cleared here so it can be reused as the returned collection of obtained
            // ids.
            hashSet.clear();
            // Empty when no brand ids were found; then no request is made and null is returned.
            if (ids.length() > 1) {
                ids = ids.deleteCharAt(ids.length() - 1);
                CouponStatusResult couponStatusResult = couponService.getCouponStatus(user_id, ids.toString());
                if (couponStatusResult != null && "1".equals(couponStatusResult.getCode()) && couponStatusResult.getData() != null) {
                    couponList = hashSet;
                    ArrayList<CouponStatusResult.CouponStatusInfo> couponStatusInfo = couponStatusResult.getData().getInfo();
                    for (CouponStatusResult.CouponStatusInfo info : couponStatusInfo) {
                        if ("1".equals(info.getIs_obtained()))
                            couponList.add(info.getBrand_id());
                    }
                }
            }
        }
        return couponList;
    }

    public void onException(int action, Exception e, Object... params) {
    }

    @SuppressWarnings("unchecked")
    public void onProcessData(int action, Object result, Object... params) {
        if (result instanceof FavorsResult) {
            FavorsResult favorsResult = (FavorsResult) result;
            ArrayList<FavorsResult.FavorsItem> data = null;
            if ("200".equals(favorsResult.getCode()) || "1".equals(favorsResult.getCode())) {
                data = favorsResult.getData();
            }
            boolean fromCache = false;
            if (params.length > 0 && params[0] instanceof Boolean) {
                fromCache = (Boolean) params[0];
            }
            switch (action) {
                case GET_PRODUCTS:
                    iFavor.setProducts(data, fromCache);
                    break;
                case GET_BRANDS:
                    iFavor.setBrands(data, fromCache);
                    break;
                case GET_MORE_PRODUCTS:
                    iFavor.addProducts(data);
                    break;
                case GET_MORE_BRANDS:
                    iFavor.addBrands(data);
                    break;
            }
        } else if (result instanceof Exception) {
            iFavor.onDataException(action, (Exception) result);
        } else if (result != null) {
            switch (action) {
                case DELETE_PRODUCT:
                    FavorProductActionResult productActionResult = (FavorProductActionResult) result;
                    iFavor.setDeleteFavorResult(PRODUCT_TYPE, (String) params[0], productActionResult.getCode(), productActionResult.getMsg());
                    break;
                case DELETE_BRANDS:
                    DeleteFavorBrandResult brandActionResult = (DeleteFavorBrandResult) result;
                    iFavor.setDeleteFavorResult(BRAND_TYPE, (String) params[0], brandActionResult.getCode(), brandActionResult.getMsg());
                    break;
                case GET_TABS:
                    MyFavorTabsResult tabsResult = (MyFavorTabsResult) result;
                    // Tabs are shown only for code "1" with at least one entry; anything else is
                    // reported as an exception with a null cause.
                    if ("1".equals(tabsResult.getCode()) && tabsResult.getData() != null && tabsResult.getData().size() > 0) {
                        iFavor.setTabs(tabsResult.getData());
                    } else {
                        iFavor.onDataException(action, null);
                    }
                    break;
                case GET_COUPON_STATUS:
                    // Any type other than PRODUCT_TYPE replaces the brand list. The stored list is
                    // replaced as a whole and every observer is then notified; a null result from
                    // getCouponStatus never gets here, so the old lists stay.
                    int type = (Integer) params[0];
                    if (type == PRODUCT_TYPE) {
                        if (couponForProducts == null)
                            couponForProducts = new ArrayList<String>();
                        couponForProducts.clear();
                        couponForProducts.addAll((Collection<? extends String>) result);
                    } else {
                        if (conponForBrands == null)
                            conponForBrands = new ArrayList<String>();
                        conponForBrands.clear();
                        conponForBrands.addAll((Collection<? extends String>) result);
                    }
                    notifyObservers();
                    break;
            }
        }
    }

    private void notifyObservers() {
        if (observers != null) {
            for (CouponStatusObserver observer : observers)
                observer.notifyCouponStatusChanged();
        }
    }

    public void showBrandDetail(BrandResult data) {
        Intent intent = new Intent(context, NewProductListActivity.class);
        // The brand id is parsed to an Integer, so a non-numeric id throws here.
        intent.putExtra("brand_id", Integer.valueOf(data.getBrand_id()));
        intent.putExtra("brand_from", "myfavor");
        context.startActivity(intent);
    }

    public void showProductDetail(NewProductResult data) {
        // Only the goods id comes from the product; the other arguments are fixed.
        ProductDetailActivity.startMe(context, data.getGoods_id(), null, false, 5);
    }
}
