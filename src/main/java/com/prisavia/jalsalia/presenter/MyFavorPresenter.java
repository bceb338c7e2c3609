/*
 * Backs a favourites screen of saved products and brands. onConnection makes the blocking service
 * call for a request code, and onProcessData casts what came back (or an Exception) and hands it
 * to the IFavorView, so both must get the same code and params. splitData and splitRecommendData
 * flatten raw sections into header and item rows. Coupon statuses fetched by brand id are cached
 * in two maps, read back through inquiryCouponStatus, and announced to registered observers. A set
 * of selected ids drives batch deletion through the executor and reports its size to a cleaner
 * observer.
 */
package com.prisavia.jalsalia.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.advert.AdvertManager;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.newactivity.NewProductListActivity;
import com.prisavia.jalsalia.newactivity.ShareAgentActivity;
import com.prisavia.jalsalia.productdetail.ProductDetailActivity;
import com.prisavia.jalsalia.util.NetworkHelper;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.interfaces.CouponStatusInquiry;
import com.prisavia.jalsalia.view.interfaces.IFavorItemActionExecutor;
import com.prisavia.jalsalia.view.interfaces.IFavorView;
import com.prisavia.jalsalia.view.interfaces.IMultipleFavorCleaner;
import com.jalsalia.sdk.middleware.model.BrandResult;
import com.jalsalia.sdk.middleware.model.CouponStatusResult;
import com.jalsalia.sdk.middleware.model.DeleteFavorBrandResult;
import com.jalsalia.sdk.middleware.model.FavorProductActionResult;
import com.jalsalia.sdk.middleware.model.FavorsRecommendBrandResult;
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
import com.jalsalia.sdk.middleware.service.ProductSkuService;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

public class MyFavorPresenter implements CouponStatusInquiry,
        IMultipleFavorCleaner {

    /**
     * Target of every result callback; close() sets it to null.
     */
    IFavorView iFavor;
    /**
     * Brand id to coupon_fav text for brand sections, filled only by a GET_COUPON_STATUS result of
     * a non-product type; null until the first such result.
     */
    HashMap<String, String> conponForBrands;
    /**
     * Same mapping as the brand cache, keyed by the brand ids of favourite products, filled by
     * GET_COUPON_STATUS with PRODUCT_TYPE.
     */
    HashMap<String, String> couponForProducts;
    /**
     * Ids picked for batch deletion; being a set, adding an id twice does not raise the count
     * reported to the observer.
     */
    HashSet<String> favorsToDel = new HashSet<>();
    ICleanerStatusObserver cleanerStatusObserver;

    /**
     * splitData compares its type with the literal 1, which matches PRODUCT_TYPE; any other value
     * is handled as brands.
     */
    public static final int PRODUCT_TYPE = 1;
    public static final int BRAND_TYPE = 2;

    /**
     * Request codes shared by onConnection and onProcessData; for a given code, onProcessData
     * casts thirdResult to the type onConnection returns for that code.
     */
    public static final int GET_PRODUCTS = 12;
    public static final int GET_BRANDS = 13;
    public static final int GET_MORE_PRODUCTS = 14;
    public static final int GET_MORE_BRANDS = 15;
    public static final int GET_RECOMMEND_BRANDS = 21;
    public static final int DELETE_PRODUCT = 22;
    public static final int DELETE_BRANDS = 23;
    public static final int ADD_FAVOR_BRANDS = 24;
    public static final int DEL_FAVOR_BRANDS = 25;
    public static final int GET_TABS = 32;
    public static final int GET_COUPON_STATUS = 42;
    public static final int GET_SKUS = 52;
    public static final int GET_ADS = 62;

    /**
     * Set to 4 in the constructor and not changed here, so the two-per-row pairing in splitData
     * (columnType == 0) does not run and each product or brand row holds one item.
     */
    private int columnType;
    MyFavorService favorService;
    CouponService couponService;
    Context context;
    IFavorItemActionExecutor executor;
    /**
     * Page size sent with every favourites page request.
     */
    static final int page_size = 100;
    /**
     * Created lazily by addCouponStatusObserver and notified in registration order after each
     * coupon status result.
     */
    LinkedList<CouponStatusObserver> observers;

    public MyFavorPresenter(Context context, IFavorView iFavor) {
        columnType = 4;
        this.context = context;
        this.iFavor = iFavor;
        favorService = new MyFavorService(context);
        couponService = new CouponService(context);
    }

    @Override
    public String inquiryCouponStatus(String brand_id) {
        // Keys in both maps are brand ids, because getCouponStatus collects brand ids for products
        // too; the brand cache wins when both hold the id, and null means no obtained coupon is
        // known.
        if (conponForBrands != null && conponForBrands.containsKey(brand_id)) {
            return conponForBrands.get(brand_id);
        } else if (couponForProducts != null
                && couponForProducts.containsKey(brand_id)) {
            return couponForProducts.get(brand_id);
        } else {
            return null;
        }
    }

    @Override
    public boolean inquiryCouponStatusOld(String brand_id) {
        return false;
    }

    @Override
    public void addCouponStatusObserver(CouponStatusObserver observer) {
        if (observers == null) {
            observers = new LinkedList<>();
        }
        observers.add(observer);
    }


    /**
     * Drops the caches, observers, services, context and view. Only AddCartTask checks for a null
     * context or view afterwards, so this must be the last call made on the presenter.
     */
    public void close() {
        if (conponForBrands != null) {
            conponForBrands.clear();
            conponForBrands = null;
        }
        if (couponForProducts != null) {
            couponForProducts.clear();
            couponForProducts = null;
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

    public <T> ArrayList<ListModel> splitData(ArrayList<FavorsResult.FavorsItem> rawData,
            int type) {
        return splitData(rawData, type, null);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T> ArrayList<ListModel> splitData(ArrayList<FavorsResult.FavorsItem> rawData,
            int type, String ignoreItem) {
        ArrayList<ListModel> dateList = null;
        Class<T> clz = type == 1 ? (Class<T>) NewProductResult.class
                : (Class<T>) BrandResult.class;
        if (rawData != null) {
            dateList = new ArrayList<ListModel>();
            ListModel<T> headerModel;
            int size = rawData.size();
            for (int i = 0; i < size; i++) {
                FavorsResult.FavorsItem favor = rawData.get(i);
                // Each section must carry a non-null list of the chosen kind, or iterator()
                // throws.
                ArrayList<?> items = type == 1 ? favor.getProducts() : favor
                        .getBrands();
                Iterator<?> iter = items.iterator();

                headerModel = new ListModel<T>();
                headerModel.isTitle = true;
                // A section not yet on sale uses its start time as the title; any other is_selling
                // value gets the fixed on-sale header text from resources.
                if ("0".equals(favor.getIs_selling())) {
                    headerModel.title = favor.getSell_time_from();
                    headerModel.isSelling = "0";
                } else {

                    headerModel.isSelling = "1";
                    headerModel.title = type == 1 ? context
                            .getString(R.string.favor_products_header_tip)
                            : context
                                    .getString(R.string.favor_brands_header_tip);
                }
                dateList.add(headerModel);

                // A row object is built before the item is fetched; when getAvailableItem finds
                // nothing left it is dropped by the break.
                while (iter.hasNext()) {
                    ListModel<T> model = new ListModel<>();
                    model.isTitle = false;
                    model.title = favor.getSell_time_from();
                    model.hasDetail = favor.getAvailable_view_detail();
                    model.isSelling = favor.getIs_selling();
                    T[] array = (T[]) Array.newInstance(clz, 2);

                    Object item = getAvailableItem(iter, ignoreItem, type);
                    if (item == null) {
                        break;
                    }

                    array[0] = (T) item;

                    if (columnType == 0) {
                        if (iter.hasNext()) {
                            array[1] = (T) getAvailableItem(iter, ignoreItem,
                                    type);
                        }
                    }
                    model.model = array;
                    dateList.add(model);
                }

                // a section whose items were all skipped leaves only its header
                if (dateList.size() > 0
                        && dateList.get(dateList.size() - 1).isTitle) {
                    dateList.remove(dateList.size() - 1);
                }
            }
        }
        return dateList;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T> ArrayList<ListModel> splitRecommendData(
            ArrayList<BrandResult> rawData) {
        ArrayList<ListModel> dateList = null;
        Class<T> clz = (Class<T>) BrandResult.class;
        if (rawData != null) {
            dateList = new ArrayList<ListModel>();
            ListModel<T> headerModel;
            headerModel = new ListModel<T>();
            headerModel.isTitle = true;
            headerModel.title = "猜你喜欢";
            headerModel.isRecommend = true;
            dateList.add(headerModel);

            Iterator<BrandResult> iter = rawData.iterator();
            while (iter.hasNext()) {
                ListModel<T> model = new ListModel<>();
                model.isTitle = false;
                model.isRecommend = true;
                T[] array = (T[]) Array.newInstance(clz, 2);
                Object item = iter.next();
                array[0] = (T) item;
                if (iter.hasNext()) {
                    item = iter.next();
                    array[1] = (T) item;
                }
                model.model = array;
                dateList.add(model);
            }
        }
        return dateList;
    }

    /**
     * Advances the iterator to the next item whose id differs from ignoreId, removing each match
     * from the backing list on the way. When Utils.isNull reports ignoreId as absent, it takes the
     * next item with no check. Returns null once the iterator runs out, including right after a
     * removed match.
     */
    private Object getAvailableItem(Iterator iter, String ignoreId, int type) {
        Object item = null;
        while (iter.hasNext()) {
            item = iter.next();
            if (Utils.isNull(ignoreId)) {
                break;
            } else {
                if (ignoreId.equals(type == 1 ? ((NewProductResult) item)
                        .getSize_id() : ((BrandResult) item)
                        .getBrand_store_sn())) {
                    iter.remove();
                    item = null;
                } else {
                    break;
                }
            }
        }

        return item;
    }

    /**
     * Does nothing when no user token is stored; otherwise adds one unit in the background.
     */
    public void doAddCart(NewProductResult data) {
        if (PreferencesUtils.hasUserToken(context)) {
            new AddCartTask().execute(data);
        }
    }

    /**
     * Opens the share screen with the brand's id, name, agio and image; a null brand is ignored.
     */
    public void doShare(BrandResult data) {
        if (data != null) {
            ShareAgentActivity.BrandSharer sharer = new ShareAgentActivity.BrandSharer();
            sharer.brandId = data.getBrand_id();
            sharer.brandName = data.getBrand_name();
            sharer.agio = data.getAgio();
            sharer.img = data.getMobile_image_two();
            Intent it = new Intent(context, ShareAgentActivity.class);
            it.putExtra("SHARER", sharer);
            context.startActivity(it);
        }
    }

    /**
     * Adds one product to the cart off the main thread and reports the outcome to the view through
     * setAddCartResult.
     */
    private class AddCartTask extends AsyncTask<NewProductResult, Void, Object> {
        @Override
        protected void onPreExecute() {
            SimpleProgressDialog.show(context);
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(NewProductResult... params) {
            int sizeId = 0;
            try {
                NewProductResult data = params[0];
                // A missing product, a size id of 0 or less, or any parse or service exception all
                // end in a null result, which onPostExecute reports as a failure.
                sizeId = data == null ? 0 : Integer.parseInt(data.getSize_id());
                if (sizeId > 0) {
                    boolean isTempUser = PreferencesUtils
                            .isTempUser(context);
                    String userToken = PreferencesUtils.getUserToken();
                    String loginID = PreferencesUtils.getStringByKey(context,
                            "session_user_wap_login_id");
                    String userID = PreferencesUtils.getStringByKey(context,
                            "user_id");


                    // Quantity is fixed at 1; brand and goods ids must parse as integers or the
                    // catch turns the call into a failure.
                    CartNativeResult mulitCart = new BagService(context)
                            .newAddCart(loginID, userToken, sizeId,
                                    1,
                                    Integer.valueOf(data.getBrand_id()),
                                    Integer.valueOf(data.getGoods_id()),
                                    userID, isTempUser);
                    NewCartResult result = new NewCartResult();
                    ShoppingCartExtResult cartExtResult = new ShoppingCartExtResult();
                    // The numeric response code is copied as text so onPostExecute can compare it
                    // with "200" and "1".
                    cartExtResult.setCode("" + mulitCart.reponseCode);
                    cartExtResult.setMsg(mulitCart.reponseMsg);
                    result.setCartExtResult(cartExtResult);
                    result.setMultiCart(mulitCart);
                    return result;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Dismissed before the null check so the dialog closes even when close() ran while the
            // task was working.
            SimpleProgressDialog.dismiss();
            if (context == null || iFavor == null) {
                return;
            }

            if (result instanceof NewCartResult) {
                ShoppingCartExtResult cartExtResult = ((NewCartResult) result)
                        .getCartExtResult();
                CartNativeResult mulitCart = ((NewCartResult) result)
                        .getMultiCart();
                String code = cartExtResult.getCode();
                // Both "200" and "1" count as success.
                if ("200".equals(code)
                        || "1".equals(code)) {
                    if (mulitCart != null
                            && mulitCart.getCartInfo().getSku_count() > 0) {
                        // A positive SKU count updates the global bag count and restarts the cart
                        // service. Expiry arrives in seconds and is turned into milliseconds, e.g.
                        // 600 becomes 600000. The context must be a BaseActivity here.
                        BaseApplication.JALSALIA_BAG_COUNT = mulitCart
                                .getCartInfo().getSku_count();
                        long expire_time = mulitCart.getCartInfo()
                                .getExpire_time() * 1000L;
                        ((BaseActivity) context).startCartService(expire_time,
                                BaseApplication.JALSALIA_BAG_COUNT);
                    }
                    iFavor.setAddCartResult(1,
                            context.getString(R.string.success_add_to_cart));
                } else {
                    // 出错
                    iFavor.setAddCartResult(0, cartExtResult.getMsg());
                }
            } else {
                iFavor.setAddCartResult(0, "添加商品失败");
            }
            super.onPostExecute(result);
        }

    }

    @SuppressWarnings("unchecked")
    public Object onConnection(int what, Object... params) throws Exception {
        Object data = null;
        String token = PreferencesUtils.getStringByKey(context,
                "user_id");
        String cookie = PreferencesUtils.getUserToken();
        switch (what) {
        case GET_BRANDS:
            data = favorService.getFavorBrands(token, 1, page_size, cookie);
            break;
        case GET_TABS:
            data = favorService.getMyFavorTabs();
            break;
        case GET_COUPON_STATUS:
            data = getCouponStatus(token, (Integer) params[0],
                    (ArrayList<FavorsResult.FavorsItem>) params[1]);
            break;
        case GET_PRODUCTS:
            data = favorService.getFavorProducts(token, 1, page_size, cookie);
            break;
        // params[0] is the last page loaded; pages start at 1, so 2 fetches page 3.
        case GET_MORE_PRODUCTS:
            data = favorService.getFavorProducts(token, (Integer) params[0] + 1,
                    page_size, cookie);
            break;
        case GET_RECOMMEND_BRANDS:
            String ip = NetworkHelper.getIpAddress();
            // Asks for six recommended brands, passing the device IP.
            data = favorService.getRecommendFavorBrands(token, ip,
                    6, cookie);
            break;
        case DELETE_PRODUCT:
            data = favorService.removeFavorProduct(token, (String) params[0]);
            break;
        case DELETE_BRANDS:
            data = favorService.deleteFavorBrand(token, (String) params[0]);
            break;
        case ADD_FAVOR_BRANDS:
            // params[0] must be an Integer, params[1] is turned into text and params[2] must be a
            // String.
            data = favorService.addFavorBrand(token, cookie, 1,
                    (Integer) params[0], "" + params[1], (String) params[2]);
            break;
        case DEL_FAVOR_BRANDS:
            data = favorService.deleteFavorBrand(token, (String) params[0]);
            break;
        case GET_SKUS:
            // params[0] must be a numeric string id.
            data = new ProductSkuService(context).getSkuStock(
                    Integer.parseInt((String) params[0]), cookie);
            break;
        case GET_ADS:
            // params[0] is a Boolean that picks one of two ad position codes.
            boolean isScrollAd = (Boolean) params[0];
            String adPosition = isScrollAd ? "106"
                    : "105";
            data = AdvertManager.getInstance().getNewAdvertlist(adPosition,
                    context);
            break;
        default:
            break;
        }
        return data;
    }

    /**
     * Collects the distinct brand ids of every section (products or brands, by type), sends them
     * as one comma-joined list, and keeps only entries whose is_obtained is "1", mapping brand_id
     * to coupon_fav. Example: ids 7, 9, 7 become one request for the two distinct ids, in HashSet
     * order. Returns null for null or empty input, an unknown type, no ids, or a response whose
     * code is not "1" or that has no data.
     */
    private HashMap<String, String> getCouponStatus(String token, int type,
            ArrayList<FavorsResult.FavorsItem> rawData) {
        HashMap<String, String> data = null;
        if (rawData != null && rawData.size() != 0) {
            StringBuilder sb = new StringBuilder();
            int size = rawData.size();
            data = new HashMap<>();
            HashSet<String> idSet = new HashSet<>();
            switch (type) {
            case PRODUCT_TYPE:
                for (int i = 0; i < size; i++) {
                    FavorsResult.FavorsItem item = rawData.get(i);
                    ArrayList<NewProductResult> products = item.getProducts();
                    for (NewProductResult product : products) {
                        idSet.add(product.getBrand_id());
                    }
                }
                break;
            case BRAND_TYPE:
                for (int i = 0; i < size; i++) {
                    FavorsResult.FavorsItem item = rawData.get(i);
                    ArrayList<BrandResult> brands = item.getBrands();
                    for (BrandResult brand : brands) {
                        idSet.add(brand.getBrand_id());
                    }
                }
                break;
            }

            for (String str : idSet) {
                sb.append(str).append(",");
            }
            idSet.clear();

            // Holds at least one id and its comma; the trailing comma is removed before sending.
            if (sb.length() > 1) {
                sb.deleteCharAt(sb.length() - 1);
                String brands_id = sb.toString();
                CouponStatusResult result = couponService.getCouponStatus(token,
                        brands_id);
                if (result != null && "1".equals(result.getCode())
                        && result.getData() != null) {
                    ArrayList<CouponStatusResult.CouponStatusInfo> list = result.getData()
                            .getInfo();
                    for (CouponStatusResult.CouponStatusInfo info : list) {
                        if ("1".equals(info.getIs_obtained())) {
                            data.put(info.getBrand_id(),
                                    info.getCoupon_fav());
                        }
                    }
                    return data;
                }
            }

        }
        return null;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void onProcessData(int what, Object thirdResult, Object... params) {
        if (thirdResult instanceof FavorsResult) {
            FavorsResult result = (FavorsResult) thirdResult;
            // A page whose code is neither "200" nor "1" reaches the view as null data instead of
            // an error.
            ArrayList<FavorsResult.FavorsItem> favors = ("200".equals(result.getCode()) || "1"
                    .equals(result.getCode())) ? result.getData() : null;
            boolean is_preload = false;
            if (params.length > 0) {
                is_preload = (Boolean) params[0];
            }
            switch (what) {
            case GET_BRANDS:
                iFavor.setBrands(favors, is_preload);
                break;
            case GET_PRODUCTS:
                iFavor.setProducts(favors, is_preload);
                break;
            case GET_MORE_PRODUCTS:
                iFavor.addProducts(favors);
                break;
            case GET_MORE_BRANDS:
                iFavor.addBrands(favors);
                break;
            default:
                break;
            }
            // A FavorsResult for any code other than the four page codes is dropped.
            return;
        }

        if (thirdResult instanceof Exception) {
            iFavor.onDataException(what, (Exception) thirdResult);
            return;
        }

        switch (what) {
        case GET_RECOMMEND_BRANDS:
            iFavor.setRecommendBrand((FavorsRecommendBrandResult) thirdResult);
            break;
        case DELETE_PRODUCT:
            if (thirdResult != null) {
                iFavor.setDeleteFavorResult(PRODUCT_TYPE, (String) params[0],
                        ((FavorProductActionResult) thirdResult).getCode(),
                        ((FavorProductActionResult) thirdResult).getMsg());
                // Only a "1" code empties the pending selection and tells the cleaner observer it
                // is vacant; the view gets every non-null result either way.
                if ("1".equals((((FavorProductActionResult) thirdResult)
                        .getCode()))) {
                    clear();
                }
            }
            break;
        case DELETE_BRANDS:
            if (thirdResult != null) {
                iFavor.setDeleteFavorResult(BRAND_TYPE, (String) params[0],
                        ((DeleteFavorBrandResult) thirdResult).getCode(),
                        ((DeleteFavorBrandResult) thirdResult).getMsg());
                if ("1".equals(((DeleteFavorBrandResult) thirdResult).getCode())) {
                    clear();
                }
            }
            break;
        case ADD_FAVOR_BRANDS:
            iFavor.refreshFavorStatus(thirdResult);
            break;
        case DEL_FAVOR_BRANDS:
            iFavor.refreshFavorStatus(thirdResult);
            break;
        case GET_TABS:
            if (thirdResult != null) {
                MyFavorTabsResult result = (MyFavorTabsResult) thirdResult;
                // Tabs count as loaded only with code "1" and a non-empty list; any other non-null
                // result reaches the view as an error with a null exception, and a null result is
                // ignored.
                if ("1".equals(result.getCode()) && result.getData() != null
                        && result.getData().size() > 0) {
                    iFavor.setTabs(result.getData());
                    break;
                }
                iFavor.onDataException(what, null);
            }
            break;
        case GET_COUPON_STATUS:
            // params[0] picks the cache. It is cleared before refilling, so a null result (a
            // failed lookup) wipes the earlier statuses, and observers are told in either case.
            int type = (Integer) params[0];
            if (type == PRODUCT_TYPE) {
                if (couponForProducts == null) {
                    couponForProducts = new HashMap<>();
                }
                couponForProducts.clear();
                if (thirdResult != null) {
                    couponForProducts.putAll((HashMap<String, String>) thirdResult);
                }
            } else {
                if (conponForBrands == null) {
                    conponForBrands = new HashMap<>();
                }
                conponForBrands.clear();
                if (thirdResult != null) {
                    conponForBrands.putAll((HashMap<String, String>) thirdResult);
                }
            }
            notifyObservers();
            break;
        case GET_SKUS:
            if (thirdResult != null) {
                // The arguments go to setSkus in swapped order: params[1] first, then params[0].
                iFavor.setSkus((String) params[1], (String) params[0],
                        (ArrayList) thirdResult);
                break;
            }
            iFavor.onDataException(what, null);
            break;
        case GET_ADS:
            if (thirdResult != null) {
                iFavor.setAds((ArrayList) thirdResult);
            } else {
                iFavor.onDataException(what, null);
            }
            break;
        default:
            break;
        }
    }

    /**
     * Each observer rereads statuses through inquiryCouponStatus after this call.
     */
    private void notifyObservers() {
        if (observers != null) {
            for (CouponStatusObserver observer : observers) {
                observer.notifyCouponStatusChanged();
            }
        }
    }

    public void onException(int what, Exception exp, Object... params) {

    }

    /**
     * brand_id must parse as an integer; the list screen is told it was opened from favourites.
     */
    public void showBrandDetail(String brand_id) {
        Intent intent = new Intent(context, NewProductListActivity.class);
        intent.putExtra("brand_id", Integer.valueOf(brand_id));
        intent.putExtra("brand_from", "myfavor");
        context.startActivity(intent);
    }

    /**
     * data must not be null; it opens product detail with a null flag, false and position 5.
     */
    public void showProductDetail(NewProductResult data) {
        int position = 5;

        String flag = null;
        ProductDetailActivity.startMe(context, data.getGoods_id() + "", flag,
                false, position);
    }

    @Override
    public void add(String id) {
        favorsToDel.add(id);
        if (cleanerStatusObserver != null) {
            cleanerStatusObserver.onReady(favorsToDel.size());
        }
    }

    @Override
    public void remove(String id) {
        favorsToDel.remove(id);
        if (cleanerStatusObserver != null) {
            if (favorsToDel.size() == 0) {
                cleanerStatusObserver.onVacant();
            } else {
                cleanerStatusObserver.onReady(favorsToDel.size());
            }
        }
    }

    @Override
    public boolean isAdded(String id) {
        return favorsToDel.contains(id);
    }

    @Override
    public void performClean() {
        if (favorsToDel.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (String id : favorsToDel) {
                sb.append(id).append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
            executor.deleteFavorItem(sb.toString());
        }
    }

    @Override
    public void clear() {
        favorsToDel.clear();
        if (cleanerStatusObserver != null) {
            cleanerStatusObserver.onVacant();
        }
    }

    public void setIFavorItemActionExecutor(
            IFavorItemActionExecutor actionExecutor) {
        executor = actionExecutor;
    }

    public void setICleanerStatusObserver(ICleanerStatusObserver observer) {
        cleanerStatusObserver = observer;
    }
}
