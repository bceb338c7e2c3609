/*
 * Drives a brand's product list screen: it holds paging, filter and sort state, turns request
 * codes into service calls, and turns each result into calls on the IProductListView it was given.
 * The view is asked to run a code through apiRequest or apiRequestNoLoading. onConnection makes
 * the matching service call and returns its result or a connection exception, and onProcessData
 * takes that object for the same code, updates fields and may ask for the next code. A first load
 * chains the main list request, the brand category request, then either the favorite check or the
 * coupon status request, and only then draws the favorite button. Product stock is fetched
 * separately and merged into the accumulated list by product id, while favorite add and remove
 * results update the favorite flag, post a sticky refresh event and report through the view.
 */
package com.prisavia.jalsalia.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.event.Events;
import com.prisavia.jalsalia.newactivity.LoginAndRegisterActivity;
import com.prisavia.jalsalia.newactivity.ShareAgentActivity;
import com.prisavia.jalsalia.util.NetworkHelper;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.log.Cp;
import com.prisavia.jalsalia.view.XListView;
import com.prisavia.jalsalia.view.newadapter.product.NewProductListBaseAdapter;
import com.jalsalia.sdk.exception.NetworkErrorException;
import com.jalsalia.sdk.exception.NotConnectionException;
import com.jalsalia.sdk.middleware.model.AddFavorBrandResult;
import com.jalsalia.sdk.middleware.model.BrandCatResult;
import com.jalsalia.sdk.middleware.model.BrandResult;
import com.jalsalia.sdk.middleware.model.BrandStoryInfoResult;
import com.jalsalia.sdk.middleware.model.CheckFavorBrandResult;
import com.jalsalia.sdk.middleware.model.CouponStatusResult;
import com.jalsalia.sdk.middleware.model.DeleteFavorBrandResult;
import com.jalsalia.sdk.middleware.model.FavorBrandActionResult;
import com.jalsalia.sdk.middleware.model.NewVipProductResult;
import com.jalsalia.sdk.middleware.model.ProductsStockResult;
import com.jalsalia.sdk.middleware.model.ProductsStockWithSizeResult;
import com.jalsalia.sdk.middleware.model.ReturnResult;
import com.jalsalia.sdk.middleware.model.VipProductResult;
import com.jalsalia.sdk.middleware.service.AdvertiService;
import com.jalsalia.sdk.middleware.service.BrandService;
import com.jalsalia.sdk.middleware.service.CouponService;
import com.jalsalia.sdk.middleware.service.MyFavorService;
import com.jalsalia.sdk.middleware.service.ProductService;
import com.jalsalia.sdk.middleware.service.VipProductService;
import com.jalsalia.sdk.util.SdkConfig;
import com.jalsalia.sdk.util.TimeTracking;
import com.jalsalia.sdk.viplog.CpEvent;
import com.jalsalia.sdk.viplog.CpPage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class NewProductListPresenter {
    
    /**
     * The three services below are built once in the constructor from the context and reused for
     * every request of their kind.
     */
    private Context mContext = null;
    private IProductListView mProductView = null;
    private VipProductService mService = null;
    private MyFavorService mFavorService = null;
    private CouponService mCouponService = null;
    
    /**
     * Replaced by the constructor argument; cpLogSort logs it as 0 while it is still -1.
     */
    private int mBrandId = -1;
    /**
     * Set from the brand info of a list response in initProductInfo; the favorite, favorite-count
     * and brand-info requests are keyed on it, and onActivityResult compares it with the brandSn a
     * returning screen sends back.
     */
    private String mBrandSn;
    /**
     * While null, initProductInfo copies brand fields from the response; once set, later responses
     * no longer overwrite the brand fields.
     */
    private String mBrandName = null;
    /**
     * Formatted with Utils.formatAgio and passed on to the share screen.
     */
    private String mAgio = null;
    private String mBrandImg;
    /**
     * Comes from the brand info; if that is null, getPmsMsg loads it later through LoadAdvertTask.
     */
    private String mBrandMsg;
    
    /**
     * Reset to 1 by refresh, refresh_loding and clearProductList, and incremented by loadMore
     * before its request, so each list request reads the page it should fetch.
     */
    private int mPage = 1; // 当前页码
    /**
     * An empty category and an empty size both mean no filter; initProductList marks the list as
     * filtered when either one is non-empty.
     */
    private String mCatId = "";
    /**
     * Toggled between 0 and 1 by searchHaveProduct and sent as the stock argument of every list
     * request.
     */
    private int mStock = 0;// 是否有货
    /**
     * Holds one of the SORT_ codes and is sent unchanged in the list request.
     */
    private int mSort = 0; // 排序方式
    private String mSizeName = ""; // 商品尺码
    
    private String mBrandStartDate;
    private String mBrandEndDate;
    /**
     * Recomputed on each coupon status response and passed to displayFavoriteResult after an add
     * or remove.
     */
    private boolean isCouponOut = false;
    private boolean mIsPreHeat = false; // 是否为预热品牌
    private boolean mIsExclusive = false; // 是否有专享价
    private boolean mIsFavourite = false; // 是否收藏
    /**
     * Set when addFavourite runs while logged out; the next successful favorite check consumes it
     * and performs the add.
     */
    private boolean mIsNeedAddFavorite = false;
    
    /**
     * Total favorite count for the brand; it is only displayed when it is greater than zero.
     */
    private int mFavoriteNum = 0;
    
    /**
     * Accumulates every page shown so far; it is emptied by clearProductList and by a successful
     * refresh, and stock results are written into its items.
     */
    private ArrayList<VipProductResult> mProductList = new ArrayList<VipProductResult>();
    
    private NewVipProductResult.ProductStory mProductStory = null;
    
    private BrandResult mBrandInfo;
    
    /**
     * Products of the most recent list response; initProductList appends it to mProductList, and
     * MORE_STOCK stock requests take their ids from it.
     */
    private ArrayList<VipProductResult> mTempList = null;
    
    private BrandCatResult mBrandCatResult;
    
    /**
     * Number of sizes chosen on the filter screen; it is only used in the cpLogSort event.
     */
    private int mSizeCnt; // 商品尺码个数
    
    /**
     * Request codes shared by the view's apiRequest methods, onConnection and onProcessData, which
     * all switch on the same values.
     */
    public static final int ACTION_PRODUCTLIST_MAIN = 1; // 进入页面的请求
    public static final int ACTION_PRODUCTLIST_REFRESH = 2; // 刷新的请求
    public static final int ACTION_PRODUCTLIST_MORE = 3; // 加载更多的请求
    public static final int ACTION_BRANDCAT = 4; // 获取brandcat
    public static final int ACTION_ISFAVORITE = 5;// 检查是否收藏
    public static final int ACTION_ADDFAVORITE = 6;// 添加收藏
    public static final int ACTION_REMOVEFAVORITE = 7;// 删除收藏
    public static final int ACTION_COUPONSTATUS = 8; // 获取领取红包状态
    public static final int ACTION_CART = 9; // 获取购物车
    public static final int ACTION_GET_FAVORITE_NUM = 10;
    public static final int ACTION_GET_BRAND_INFO = 11;
    public static final int ACTION_GET_PRODUCT_STOCK = 12; // 获取商品的库存

    /**
     * Select which list supplies the product ids for a stock request; the choice is stored in
     * getStockType.
     */
    public static final int MORE_STOCK = 0;
    public static final int FRESH_ALL_STOCK = 1;
    /**
     * Set to MORE_STOCK by initProductList and to FRESH_ALL_STOCK by onActivityResult code 2, just
     * before a stock request is issued.
     */
    private int getStockType;
    
    // 首次进入商品列表时展示手选引导
    public static final String APP_FIRST_LAUNCH_LIST_KEY = "APP_FIRST_LAUNCH_LIST";

    /**
     * The sort code is sent as is, and cpLogSort logs it plus one, so recommend is logged as 1.
     */
    public static final int SORT__RECOMMEND = 0; // 排序方法：0推荐
    public static final int SORT_PRICCE_LOW2HIGH = 1; // 排序方法：1价格从低到大
    public static final int SORT_PRICE_HIGH2LOW = 2; // 排序方法：2价格从大到低
    public static final int SORT_DISCOUNT_LOW2HIGH = 3; // 排序方法：3折扣从低到高
    public static final int SORT_dISCOUNT_HIGH2LOW = 4; // 排序方法：4折扣从高到低

    public static final int PREHEAT_TRUE = 1; // 预热品牌
    public static final int PREHEAT_FALSE = 0; // 非预热品牌

    /**
     * Sent as the page size of every list request.
     */
    public static final int pageSize = 60; // 每页最多显示60的数据
    
    private String mFromWho;
    /**
     * List position passed in by the caller; in log values a negative position is written as x in
     * cpLogPage and -99 in cpLogSort.
     */
    private int position;
    
    /**
     * Coupon status from the latest coupon response, passed along with every displayFavoriteButton
     * call; a successful add and obtainRedPackageSuccess mark its first info as obtained.
     */
    private CouponStatusResult.CouponStatusData statusData;
    
    /**
     * Page log record, entered in onStart and renamed or given a property in cpLogPage.
     */
    private CpPage cp_list;

    /**
     * Stores the view and the brand identity and creates the services. When brandImg is non-empty,
     * getBrandImg fetches it in place of the brand info's own images.
     */
    public NewProductListPresenter(Context context, IProductListView view, int brandId, String brandImg, int position,
            String fromwho, String brand_type) {
        this.mContext = context;
        this.mProductView = view;
        this.mService = new VipProductService(context);
        this.mFavorService = new MyFavorService(context);
        this.mCouponService = new CouponService(context);
        this.mBrandId = brandId;
        this.mBrandImg = brandImg;
        this.position = position;
        cp_list = new CpPage("page_commodity_list", true);
    }

    /**
     * Makes the service call for a request code and returns the result that onProcessData then
     * receives with the same code. Only the three list codes return connection exceptions as
     * values, so handleException can choose a failure view. The favorite and coupon codes print
     * any exception and return null. The category, favorite-count, brand-info and stock codes let
     * exceptions reach the caller, and ACTION_CART returns null.
     */
    public Object onConnection(int requestCode, Object... params) throws Exception {
        Object object = null;
        switch (requestCode) {
        case ACTION_PRODUCTLIST_MAIN:
        case ACTION_PRODUCTLIST_REFRESH:
        case ACTION_PRODUCTLIST_MORE:
            try {
                // The list request carries the user id, device IP, network type and user token
                // together with the paging, filter and sort state held in the fields.
                String user_id = PreferencesUtils.getStringByKey(mContext, "user_id");
                String ip = NetworkHelper.getIpAddress();
                String accessType = NetworkHelper.convertNetworkType(BaseApplication.netWorkType);

                object = mService.getNewProducts(mBrandId, mPage, NewProductListPresenter.pageSize, mCatId, mStock, mSort,
                        mSizeName, mBrandSn, user_id, ip, accessType, PreferencesUtils.getUserToken(mContext));
            } catch (NotConnectionException e) {
                // Returning the exception lets handleException map NotConnectionException to fail
                // type 1 and NetworkErrorException to type 3; any other exception leaves object
                // null, which maps to type 2.
                return e;
            } catch (NetworkErrorException ne) {
                return ne;
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        case ACTION_BRANDCAT:
            object = mService.getJalsaliaBrandCat(mBrandId);
            break;
        case ACTION_ISFAVORITE:
            try {
                String user_id = PreferencesUtils.getStringByKey("user_id");
                object = mFavorService.isBrandFavor(user_id, mBrandSn);
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        case ACTION_ADDFAVORITE:
            try {
                // The log event fires before the request is made, so it fires even when the add
                // then fails.
                cpLogFavorite(true);
                String user_id = PreferencesUtils.getStringByKey("user_id");
                String user_token = PreferencesUtils.getStringByKey("session_user_token");
                // Sends 1 for a preheat brand and 0 otherwise, with the brand id converted to a
                // string.
                int pre_status = mIsPreHeat ? 1 : 0;
                object = mFavorService.addFavorBrand(user_id, user_token, 1, pre_status, mBrandId + "", mBrandSn);
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        case ACTION_REMOVEFAVORITE:
            try {
                cpLogFavorite(false);
                String user_id = PreferencesUtils.getStringByKey("user_id");
                object = mFavorService.deleteFavorBrand(user_id, mBrandSn);
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        case ACTION_COUPONSTATUS:
            try {
                String user_id = PreferencesUtils.getStringByKey("user_id");
                object = mCouponService.getCouponStatus(user_id, mBrandId + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        case ACTION_CART:
            break;
        case ACTION_GET_FAVORITE_NUM:
            BrandService service = new BrandService(mContext);
            object = service.getFavoriteBrandCount(mBrandSn);
            break;
        case ACTION_GET_BRAND_INFO:
            BrandService brandService = new BrandService(mContext);
            object = brandService.getBrandInfo(mBrandSn);
            break;
        case ACTION_GET_PRODUCT_STOCK:
            ProductService productService = new ProductService(mContext);
            // Builds a comma-separated id string, for example ids 11, 12 and 13 give "11,12,13".
            // The first id is added without a comma, so the chosen list must hold at least one
            // product.
            StringBuffer products_id = new StringBuffer();
            // MORE_STOCK sends only the latest page's ids, while FRESH_ALL_STOCK sends every
            // accumulated product's id.
            if (getStockType == MORE_STOCK) {
                products_id.append(mTempList.get(0).getProduct_id());
                for (int i = 1; i < mTempList.size(); i++) {
                    products_id.append("," + mTempList.get(i).getProduct_id());
                }
            } else if (getStockType == FRESH_ALL_STOCK) {
                products_id.append(mProductList.get(0).getProduct_id());
                for (int i = 1; i < mProductList.size(); i++) {
                    products_id.append("," + mProductList.get(i).getProduct_id());
                }
            }
            object = productService.getProductsStock(products_id.toString());
            break;
        }
        return object;
    }

    @SuppressWarnings("unchecked")
    public void onProcessData(int requestCode, Object object, Object... params) {
        boolean needScrollTop = false;
        switch (requestCode) {
        case ACTION_PRODUCTLIST_MAIN: {
            // The refresh indicator is stopped before the result is checked, so it also stops when
            // the request failed.
            mProductView.stopListViewRefresh();
            if (!handleException(object)) {
                if (object instanceof NewVipProductResult) {
                    // 请求成功
                    NewVipProductResult productResult = (NewVipProductResult) object;
                    // The product list is not displayed yet; the ACTION_BRANDCAT branch appends
                    // mTempList and shows it once the category result arrives.
                    initProductInfo(productResult);
                    mProductView.apiRequest(ACTION_BRANDCAT);
                }
            }
            // The timing mark ends whether or not the request succeeded.
            TimeTracking.end("商品列表页面加载完成");
        }
            break;
        case ACTION_PRODUCTLIST_REFRESH: {
            // A successful refresh result replaces the accumulated list with the response's
            // first page.
            mProductView.stopListViewRefresh();
            if (!handleException(object)) {
                if (object instanceof NewVipProductResult) {
                    // The list is cleared first; initProductInfo then sets mTempList to the new
                    // page, and initProductList appends that page to the emptied list.
                    mProductList.clear();
                    initProductInfo((NewVipProductResult) object);
                    initProductList(mTempList, needScrollTop);
                }
            }
        }
            break;
        case ACTION_PRODUCTLIST_MORE: {
            mProductView.stopListViewRefresh();
            if (!handleException(object)) {
                if (object instanceof NewVipProductResult) {
                    // Load more skips initProductInfo, so brand data is not reread, and only
                    // appends the new page.
                    mTempList = ((NewVipProductResult) object).getProducts();
                    initProductList(mTempList, needScrollTop);
                }
            }
        }
            break;
        case ACTION_BRANDCAT: {
            // initBrandCat runs even for a null result, so the title bar is still drawn, using the
            // previously stored category result.
            initBrandCat(object);
            initProductList(mTempList, needScrollTop);
            // A logged-in user with a known brand gets the favorite check, and that branch
            // requests coupon status for preheat brands itself. Otherwise a preheat brand goes
            // straight to coupon status and any other brand draws the button now.
            if (PreferencesUtils.isLogin(mContext) && !Utils.isNull(mBrandSn)) {
                mProductView.apiRequest(ACTION_ISFAVORITE);
            } else if (mIsPreHeat) {
                mProductView.apiRequest(ACTION_COUPONSTATUS);
            } else {
                mProductView.displayFavoriteButton(mIsPreHeat, mIsFavourite, mBrandSn, mBrandName, statusData);
            }
        }
            break;
        case ACTION_ISFAVORITE: {
            if (object != null && object instanceof CheckFavorBrandResult) {
                CheckFavorBrandResult result = (CheckFavorBrandResult) object;
                mIsFavourite = isBrandFavoriteStatus(result);
                // A pending add from the login flow is performed only if the brand is not already
                // favorited; the break skips drawing the button here, because the add branch draws
                // it.
                if (mIsNeedAddFavorite && !mIsFavourite) {
                    mIsNeedAddFavorite = false;
                    mProductView.apiRequest(ACTION_ADDFAVORITE);
                    break;
                }

            } else {
                // When the check failed and an add was pending, a failed add is reported and
                // nothing else is drawn.
                if (mIsNeedAddFavorite) {
                    mProductView.displayFavoriteResult(mIsPreHeat, true, false, mBrandName, null, isCouponOut);
                    break;
                }
            }
            // Preheat brands need coupon status before the button is drawn, and the coupon branch
            // then calls displayFavoriteButton.
            if (mIsPreHeat) {
                mProductView.apiRequest(ACTION_COUPONSTATUS);
            } else {
                mProductView.displayFavoriteButton(mIsPreHeat, mIsFavourite, mBrandSn, mBrandName, statusData);
            }
            mProductView.displayFavoriteState(mIsFavourite);
            if (Utils.notNull(object)) {
                // The displayed count adds one while this user's favorite is on, so a stored count
                // of 40 shows 41; nothing is shown while the stored count is zero.
                int num = mIsFavourite ? mFavoriteNum + 1 : mFavoriteNum;
                if (mFavoriteNum > 0) {
                    mProductView.displayFavoriteNum(num);
                }
            }
        }
            break;
        case ACTION_ADDFAVORITE: {
            boolean isAddSuccess = false;
            if (object != null && object instanceof AddFavorBrandResult) {
                // An add counts as successful only when the result code equals "1".
                isAddSuccess = isBrandAddFavoriteSuccess((AddFavorBrandResult) object);

                if (isAddSuccess) {
                    // The event is posted as sticky, so EventBus also delivers it to subscribers
                    // that register after this post.
                    refreshFavData();
                    mIsFavourite = true;
                    String result = ((AddFavorBrandResult) object).getPms_status();
                    // A pms status of "1" marks the first coupon info as obtained before the
                    // button is redrawn. This reads statusData, so it depends on a coupon status
                    // result having been stored.
                    if (result != null && result.trim().equals("1")) {
                        CouponStatusResult.CouponStatusInfo info = statusData.getInfo().get(0);
                        if (info != null) {
                            info.setIs_obtained("1");
                        }
                    }
                    mProductView.displayFavoriteButton(mIsPreHeat, mIsFavourite, mBrandSn, mBrandName, statusData);
                    mProductView.displayFavoriteState(true);
                    if (mFavoriteNum > 0) {
                        mProductView.displayFavoriteNum(mFavoriteNum + 1);
                    }

                }
            }
            // The outcome is reported whether the add succeeded or not, together with the result
            // object.
            mProductView.displayFavoriteResult(mIsPreHeat, true, isAddSuccess, mBrandName,
                    (AddFavorBrandResult) object, isCouponOut);
        }
            break;
        case ACTION_REMOVEFAVORITE: {
            boolean isRemoveSuccess = false;
            if (object != null && object instanceof DeleteFavorBrandResult) {
                DeleteFavorBrandResult result = (DeleteFavorBrandResult) object;

                // Removal counts as successful only when the first entry names this brand and has
                // a trimmed status of "1".
                isRemoveSuccess = isBrandDelFavoriteSuccess(result);
                if (isRemoveSuccess) {
                    mIsFavourite = false;
                    mProductView.displayFavoriteButton(mIsPreHeat, mIsFavourite, mBrandSn, mBrandName, statusData);
                    refreshFavData();
                    mProductView.displayFavoriteState(false);
                    if (mFavoriteNum > 0) {
                        // After removal the stored count is shown without the extra one that is
                        // added while favorited.
                        mProductView.displayFavoriteNum(mFavoriteNum);
                    }
                }
            }
            mProductView.displayFavoriteResult(mIsPreHeat, false, isRemoveSuccess, mBrandName, null, isCouponOut);
        }
            break;
        case ACTION_COUPONSTATUS: {
            // Reset on every response. It becomes true only when the first coupon info's trimmed
            // left value is "0", so " 0 " also counts as used up. The button is drawn even without
            // a usable response, using the previous statusData.
            isCouponOut = false;
            if (object != null && object instanceof CouponStatusResult) {
                CouponStatusResult result = (CouponStatusResult) object;
                if (result.getData() != null) {
                    statusData = result.getData();
                    if (statusData.getInfo() != null && statusData.getInfo().size() > 0
                            && statusData.getInfo().get(0) != null) {
                        CouponStatusResult.CouponStatusInfo info = statusData.getInfo().get(0);
                        if (!Utils.isNull(info.getLeft()) && info.getLeft().trim().equals("0")) {
                            isCouponOut = true;
                        }
                    }
                }
            }
            mProductView.displayFavoriteButton(mIsPreHeat, mIsFavourite, mBrandSn, mBrandName, statusData);
        }
            break;
        case ACTION_CART:
            break;
        case ACTION_GET_FAVORITE_NUM:
            // Unboxes the count from the result object. It is shown here only for logged-out
            // users; for logged-in users the favorite check branch shows it, adding their own
            // favorite.
            mFavoriteNum = (int) object;
            if (!PreferencesUtils.isLogin(mContext)) {
                if (mFavoriteNum > 0) {
                    mProductView.displayFavoriteNum(mFavoriteNum);
                }
            }
            break;
        case ACTION_GET_BRAND_INFO:
            // Only hides the brand story when its content is empty; non-empty content leaves the
            // view unchanged.
            if (Utils.notNull(object)) {
                BrandStoryInfoResult result = (BrandStoryInfoResult) object;
                try {
                    if (Utils.isNull(result.getContent())) {
                        mProductView.displayIfShowBrandStory(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
        case ACTION_GET_PRODUCT_STOCK:
            if (Utils.notNull(object)) {
                // Each stock entry is matched to a list item by comparing its int id, as a string,
                // with product_id, so entry 1005 updates product "1005", and the inner break stops
                // at the first match. With no size filter, or with the all-sizes label, the
                // product's overall show stock is used; otherwise the show stock of the size with
                // the chosen name. In both cases an overall stock of zero marks the item sold out
                // with "1".
                List<ProductsStockResult> productsStockResultList = (List<ProductsStockResult>) object;
                if (mSizeName.equals("") || mSizeName.equals("全部尺码")){
                    for(ProductsStockResult productsStockResult : productsStockResultList){
                        for(VipProductResult productResult : mProductList){
                            if(Integer.toString(productsStockResult.getId()).equals(productResult.getProduct_id())){
                                productResult.setStock(productsStockResult.getProductShowStock());
                                if (productsStockResult.getStock() == 0) {
                                    productResult.setSale_out("1");
                                }
                                break;
                            }
                        }
                    }
                }else{
                    for(ProductsStockResult productsStockResult : productsStockResultList){
                        for(VipProductResult productResult : mProductList){
                            if(Integer.toString(productsStockResult.getId()).equals(productResult.getProduct_id())){
                                for(ProductsStockWithSizeResult sizes : productsStockResult.getSizes()) {
                                    if(sizes.getName().equals(mSizeName)) {
                                       productResult.setStock(sizes.getShowStock());
                                       if (productsStockResult.getStock() == 0) {
                                          productResult.setSale_out("1");
                                       }
                                       break;
                                    }
                                }
                                break;
                            }
                        }
                    }
                }
                // The view receives the raw stock list after the matching items have been updated.
                mProductView.updateStockNum(productsStockResultList);
            }
            break;
        }
    };

    /**
     * Clears the category and size filters and reloads the first page with the loading indicator;
     * the sort and in-stock toggle are kept.
     */
    public void clearFilter() {
        mCatId = "";
        mSizeName = "";
        mProductView.displayDefaultRefreshPosition();
        refresh_loding();
    }

    /**
     * Handles results from screens started for a result, and ignores every result that comes back
     * without a data intent. Code 1 applies filter choices, code 3 sets the favorite state, code 2
     * refreshes stock for all loaded products without the loading indicator, and code 10 re-checks
     * the favorite when the returned brandSn is this brand.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Utils.notNull(data)) {
            switch (requestCode) {
            case 1:// 筛选页面返回
                if (resultCode == 1) {
                    if (Utils.notNull(data)) {
                        // Filters are applied only when a category or a size was chosen, meaning
                        // either count is non-zero; the chosen category and size then become the
                        // new filters and the list reloads.
                        if (data.getIntExtra("currentCls", 0) != 0 || data.getIntExtra("currentSku", 0) != 0) {
                            String cat_id = data.getStringExtra("choosedCat");
                            String catName = data.getStringExtra("choosedCatName");
                            String size = data.getStringExtra("choosedSize");
                            mSizeCnt = data.getIntExtra("choosedSizeCnt", 0);
                            searchProduct(cat_id, size);
                            mProductView.displayChoosedTag(catName, size);
                            cpLogSort();
                        }
                    }
                }
                break;
            case 3:
                mProductView.displayFavoriteState(data.getBooleanExtra("ifFavourted", false));
                break;
            case 2:
                getStockType = FRESH_ALL_STOCK;
                mProductView.apiRequestNoLoading(ACTION_GET_PRODUCT_STOCK);
                break;
            case 10:
                String intentBrandId = data.getStringExtra("brandSn");
                if (intentBrandId != null && intentBrandId.equals(mBrandSn)) {
                    mProductView.apiRequest(ACTION_ISFAVORITE);
                }
                break;
            default:
                break;
            }
        }
    }

    public void onStart() {
        // The page record is entered each time onStart runs.
        CpPage.enter(cp_list);
    }

    public void onException() {

    }

    public void onStop() {
    }

    /**
     * Opens the share screen with the brand's id, name and discount text; the image is set only
     * after brand info has loaded.
     */
    public void goShareActivity() {
        Intent i = new Intent(mContext, ShareAgentActivity.class);
        ShareAgentActivity.BrandSharer brandSharer = new ShareAgentActivity.BrandSharer();
        brandSharer.agio = mAgio;
        brandSharer.brandId = String.valueOf(mBrandId);
        brandSharer.brandName = mBrandName;

        if (mBrandInfo != null) {
            brandSharer.img = mBrandInfo.getMobile_image_two();
        }
        i.putExtra("SHARER", brandSharer);
        mContext.startActivity(i);
    }

    /**
     * Starts login with request code 0 and passes this brand's sn along. The cast requires the
     * context to be a BaseActivity.
     */
    public void goLoginActivity() {
        Intent loginIntent = new Intent(mContext, LoginAndRegisterActivity.class);
        loginIntent.putExtra("NewProductListActivity", "NewProductListActivity");
        loginIntent.putExtra("brandSn", mBrandSn);
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((BaseActivity) mContext).startActivityForResult(loginIntent, 0);
    }

    private void refreshFavData() {
        // Subscribers use this event to refresh favorite brand lists after an add or remove.
        Events.RefreshFavorBrands event = new Events.RefreshFavorBrands();
        event.refreshFavorBrands = true;
        EventBus.getDefault().postSticky(event);
    }

    /**
     * Returns false for a null result or null code, and true only for a code of exactly "1".
     */
    private boolean isBrandAddFavoriteSuccess(AddFavorBrandResult result) {
        if (result != null && result.getCode() != null && result.getCode().equals("1")) {
            return true;
        }
        return false;
    }

    /**
     * Looks only at the first data entry; it must name this brand and carry a trimmed status of
     * "1".
     */
    private boolean isBrandDelFavoriteSuccess(DeleteFavorBrandResult result) {
        boolean ret = false;
        if (result != null && result.getData() != null && result.getData().size() > 0) {
            FavorBrandActionResult infoResult = result.getData().get(0);
            if (infoResult != null) {
                if ((infoResult.getBrand_sn() != null && infoResult.getBrand_sn().equals(mBrandSn)
                        && infoResult.getStatus().trim().equals("1"))) {
                    ret = true;
                }
            }
        }
        return ret;

    }

    /**
     * Uses the same test on the check result, so the favorite flag is true only when the first
     * entry names this brand with a trimmed status of "1".
     */
    private boolean isBrandFavoriteStatus(CheckFavorBrandResult result) {
        boolean ret = false;
        if (result != null && result.getData() != null && result.getData().size() > 0) {
            FavorBrandActionResult infoResult = result.getData().get(0);
            if (infoResult != null) {
                if (infoResult.getBrand_sn() != null && infoResult.getBrand_sn().equals(mBrandSn)
                        && infoResult.getStatus().trim().equals("1")) {
                    ret = true;
                }
            }
        }
        return ret;
    }
    
    /**
     * The event value is brand id, user name and 2 for a preheat brand or 3 otherwise, so brand
     * 123, user u and a non-preheat brand give "123_u_3".
     */
    private void cpLogFavorite(boolean isFavor) {
        CpEvent.trig(isFavor ? "active_brand_like" : "active_brand_like_cancel", mBrandId + "_"
                + SdkConfig.self().getSessionUserName()
                + "_" + (mIsPreHeat ? 2 : 3));
    }

    public int getmBrandId() {
        return mBrandId;
    }

    public int getPosition() {
        return position;
    }
    
    /**
     * Does nothing until brand info is loaded. Preheat brands get the page record renamed, and the
     * property is brand id and position, so brand 123 at position -1 gives "123_x".
     */
    private void cpLogPage(){
        if(mBrandInfo != null){
            if(mIsPreHeat){
                CpPage.rename(cp_list, "page_te_list_preheat");
            }
            CpPage.property(cp_list, mBrandId + "_" + (position < 0 ? 'x' : String.valueOf(position)));
        }
    }
    
    /**
     * 异常处理，失败时展示失败页面
     */
    private boolean handleException(Object object) {
        boolean failed = false;
        int type = -1;
        if (!Utils.isNull(object)) {
            if (object instanceof NotConnectionException) {
                failed = true;
                type = 1;
            } else if (object instanceof NetworkErrorException) {
                failed = true;
                type = 3;
            }

        } else {
            failed = true;
            type = 2;
        }
        if (failed) {
            mProductView.displayFailView(type);
        }
        return failed;
    }
    
    /**
     * Story, brand and page products are replaced on every call, but the brand fields are copied
     * only while mBrandName is null. The exclusive flag turns on if any product has both a special
     * and a fav price, and it is never turned back off here. On that first copy the method also
     * fetches the image, loads the pms message when it is missing, logs the page, requests the
     * favorite count and brand info, and displays the brand.
     */
    private void initProductInfo(NewVipProductResult productResult){
        mProductStory = productResult.getStory();
        mBrandInfo = productResult.getBrand();
        mTempList = productResult.getProducts();
        if (!Utils.isNull(mBrandInfo) && mBrandName == null) {
            mBrandStartDate = mBrandInfo.getSell_time_from();
            mBrandEndDate = mBrandInfo.getSell_time_to();
            mAgio = Utils.formatAgio(mBrandInfo.getAgio());
            mBrandName = mBrandInfo.getBrand_name();
            mBrandSn = mBrandInfo.getBrand_store_sn();
            mBrandMsg = mBrandInfo.getPms_activetips();
            mIsPreHeat = mBrandInfo.getPreHeat() == PREHEAT_TRUE;

            if (productResult.getProducts() != null) {
                for (int i = 0; i < productResult.getProducts().size(); i++) {
                    VipProductResult productInfo = productResult.getProducts().get(i);
                    if (!Utils.isNull(productInfo) && !Utils.isNull(productInfo.getSpecial_price())
                            && !Utils.isNull(productInfo.getFav_price())) {
                        mIsExclusive = true;
                    }
                }
            }
            getBrandImg();
            getPmsMsg();
            cpLogPage();
            mProductView.apiRequest(ACTION_GET_FAVORITE_NUM);
            mProductView.apiRequest(ACTION_GET_BRAND_INFO);
            mProductView.displayBrandInfo(mBrandInfo);
            mProductView.displayBrandMsg(mBrandMsg);
        }
    }
    
    /**
     * Resets paging and empties the accumulated list without making any request.
     */
    public void clearProductList(){
        mPage = 1;
        if (mProductList != null) {
            mProductList.clear();
        }
    }
    
    /**
     * 有货商品请求
     */
    public void searchHaveProduct() {
        // Toggles the in-stock filter between 0 and 1 and logs only when it is turned on. The
        // reload goes through the main path, so the cleared list is refilled only when the
        // category request that follows completes.
        clearProductList();
        switch (mStock) {
        case 0:
            mStock = 1;
            CpEvent.trig("active_product_have_pro", null);
            break;
        case 1:
            mStock = 0;
            break;
        default:
            break;
        }
        mProductView.displayHaveProduct(mStock);
        mProductView.apiRequest(ACTION_PRODUCTLIST_MAIN);
    }
    
    /**
     * 排序方式请求
     * @param sort 排序方式
     */
    public void searchSort(int sort) {
        // Reloads with the loading indicator; the list is not cleared here, because the refresh
        // branch clears it when the response succeeds.
        this.mSort = sort;
        mProductView.displaySort(sort);
        mProductView.displayDefaultRefreshPosition();
        refresh_loding();
        cpLogSort();
    }
    
    private void cpLogSort(){
        // The event value is brand, position, sort+1, category and size count; brand -1, position
        // -1, price high to low, no category and no sizes give "0_-99_3_0_0".
        int brandID = mBrandId == -1 ? 0 : mBrandId;
        String id = Utils.isNull(mCatId) ? "0" : mCatId;
        String size = mSizeCnt == 0 ? "0" : Integer.toString(mSizeCnt);
        if (Utils.notNull(mFromWho) && mFromWho.equals("brand_list")) {
        }
        String postionStr = position < 0 ? "-99" : Integer.toString(position);
        String trigString = brandID + "_" + postionStr + "_"
                        + (mSort + 1) + "_" + id + "_" + size;
        CpEvent.trig(Cp.event.active_te_goods_sort_filter_click, trigString);
    }
    
    /**
     * 折扣排序请求
     */
    public void searchSortDisccount() {
        // Cycles the discount sort: any non-discount sort goes to low to high, low to high goes to
        // high to low, and high to low goes back to recommend. Values outside the five codes are
        // left unchanged.
        clearProductList();
        switch (mSort) {
        case SORT__RECOMMEND:
            mSort = SORT_DISCOUNT_LOW2HIGH;
            break;
        case SORT_PRICCE_LOW2HIGH:
            mSort = SORT_DISCOUNT_LOW2HIGH;
            break;
        case SORT_PRICE_HIGH2LOW:
            mSort = SORT_DISCOUNT_LOW2HIGH;
            break;
        case SORT_DISCOUNT_LOW2HIGH:
            mSort = SORT_dISCOUNT_HIGH2LOW;
            break;
        case SORT_dISCOUNT_HIGH2LOW:
            mSort = SORT__RECOMMEND;
            break;
        }
        mProductView.displaySortDisaccount(mSort);
        mProductView.apiRequest(NewProductListPresenter.ACTION_PRODUCTLIST_MAIN);
    }
    
    /**
     * 价格排序
     */
    public void searchSortPrice() {
        // Cycles the price sort: any non-price sort goes to low to high, low to high goes to high
        // to low, and high to low goes back to recommend.
        clearProductList();
        switch (mSort) {
        case SORT_dISCOUNT_HIGH2LOW:
        case SORT__RECOMMEND:
        case SORT_DISCOUNT_LOW2HIGH:
            mSort = SORT_PRICCE_LOW2HIGH;
            break;
        case SORT_PRICCE_LOW2HIGH:
            mSort = SORT_PRICE_HIGH2LOW;
            break;
        case SORT_PRICE_HIGH2LOW:
            mSort = SORT__RECOMMEND;
            break;
        default:
            break;
        }
        mProductView.displaySortPrice(mSort);
        mProductView.apiRequest(NewProductListPresenter.ACTION_PRODUCTLIST_MAIN);
    }
    
    /**
     * 加载尺码
     */
    public void popProductSize() {
        mProductView.displayProductSize(mIsPreHeat);
    }
    
    /**
     * 搜索商品品类
     * @param cat_id 品类ID
     * @param size 尺码
     */
    public void searchProduct(String cat_id, String size) { 
        // Stores the new filters and reloads the first page with the loading indicator; the list
        // itself is replaced when the refresh result arrives.
        this.mSizeName = size;
        this.mCatId = cat_id; 
        mProductView.displayDefaultRefreshPosition();
        refresh_loding();
    }

    /**
     * 下拉刷新时请求
     */
    public void refresh() {
        // Requests the first page without the loading indicator, since the list's own pull-down
        // indicator is showing; refresh_loding is the same request with the indicator.
        mPage = 1;
        mProductView.apiRequestNoLoading(NewProductListPresenter.ACTION_PRODUCTLIST_REFRESH);
    }

    /**
     * 带加载提示的刷新请求
     */
    public void refresh_loding() {
        mPage = 1;
        mProductView.apiRequest(NewProductListPresenter.ACTION_PRODUCTLIST_REFRESH);
    }

    /**
     * 加载更多请求
     */
    public void loadMore() {
        // The page is incremented before the request, so after the first page the request fetches
        // page 2, and the event logs that new page number.
        ++mPage;
        CpEvent.trig("active_product_more_goods", mBrandId + "_" + mPage);
        mProductView.apiRequestNoLoading(NewProductListPresenter.ACTION_PRODUCTLIST_MORE);
    }

    /**
     * 添加或取消关注
     */
    public void addFavourite() {
        // Logged-in users toggle the favorite by its current state. Logged-out users get the
        // pending flag and the login screen; when login returns with result code 10 and this
        // brandSn, the favorite check performs the add.
        if (!PreferencesUtils.isLogin(mContext)) {
            mIsNeedAddFavorite = true;
            goLoginActivity();
        } else {
            if (mIsFavourite) {
                mProductView.apiRequest(ACTION_REMOVEFAVORITE);
            } else {
                mProductView.apiRequest(ACTION_ADDFAVORITE);
            }
        }
    }
    
    /**
     * 获取品牌图片
     */
    private void getBrandImg() {
        // Uses the constructor's image first, then the brand's first mobile image, then its
        // second, passing only one of them to Utils.justFetchBitmap; any exception is printed and
        // ignored.
        try {
            if (Utils.isNull(mBrandImg)) {
                if (!Utils.isNull(mBrandInfo.getMobile_image_one())) {
                    Utils.justFetchBitmap(mContext, mBrandInfo.getMobile_image_one());
                } else if (!Utils.isNull(mBrandInfo.getMobile_image_two())) {
                    Utils.justFetchBitmap(mContext, mBrandInfo.getMobile_image_two());
                }
            } else {
                Utils.justFetchBitmap(mContext, mBrandImg);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 获取pms提示信息
     */
    private void getPmsMsg() {
        // The tips are requested only when the brand info carried no message.
        if (mBrandMsg == null) {
            LoadAdvertTask loadAdvertTask = new LoadAdvertTask();
            loadAdvertTask.execute("");
        }
    }
    
    /**
     * As an AsyncTask, doInBackground runs the tips call off the main thread and onPostExecute
     * runs on it. The call returns an empty string on failure or when no message comes back, and
     * onPostExecute ignores empty results, so the current message stays.
     */
    private class LoadAdvertTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            String msg = "";
            try {
                AdvertiService service = new AdvertiService(mContext);
                ReturnResult result = service.getActivityTips(mBrandId + "", null, true, null,
                        PreferencesUtils.getUserToken(mContext));
                if (!Utils.isNull(result) && !Utils.isNull(result.msg)) {
                    msg = result.msg;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return msg;
        }
        
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (!Utils.isNull(result)) {
                mBrandMsg = result;
                mProductView.displayBrandMsg(mBrandMsg);
            }
        }

    }
    
    /**
     * Keeps the category result only when it is non-null. For non-preheat brands with category
     * data, the hand-choose guide is shown once, with a stored preference flag preventing repeats.
     * The title bar is drawn either way.
     */
    private void initBrandCat(Object object){
        if (!Utils.isNull(object)) {
            mBrandCatResult = (BrandCatResult) object;
            if(mBrandCatResult.getData() != null && !mIsPreHeat){
                boolean firstGuide = PreferencesUtils.getBooleanByKey(mContext,
                        APP_FIRST_LAUNCH_LIST_KEY);
                if (!firstGuide) {
                    PreferencesUtils.addConfigInfo(mContext, APP_FIRST_LAUNCH_LIST_KEY, true);
                    mProductView.displayHandChooseView();
                }
            }
        } 
        mProductView.displayTitleBar(mBrandCatResult, mIsPreHeat);
    }
    
    private void initProductList(ArrayList<VipProductResult> tempList, boolean needScrollTop){
        // Empty or null pages add nothing but still redraw the list. A non-empty page is appended,
        // and its stock alone is requested when a size or category filter is set and the brand is
        // not preheat.
        if (tempList != null && tempList.size() > 0) {
            mProductList.addAll(tempList);
            getStockType = MORE_STOCK;
            if(!mIsPreHeat && // 预热品牌不请求库存
                    (Utils.notNull(mSizeName) || Utils.notNull(mCatId))){
                mProductView.apiRequestNoLoading(ACTION_GET_PRODUCT_STOCK);
            }
        }
        boolean isFiltedList;
        if (mCatId.equals("") && mSizeName.equals("")) {
            isFiltedList = false;
        } else {
            isFiltedList = true;
        }
        
        // The whole accumulated list is passed together with the latest page and the brand fields.
        mProductView.displayProductList(mProductList, mTempList, mBrandName, mBrandMsg, mBrandStartDate, mBrandEndDate, mProductStory, 
                mBrandSn, mIsPreHeat, mIsExclusive, isFiltedList, needScrollTop);
    } 
    
    public boolean isFilterProductList(){
        // True when either a size or a category filter is set.
        return !Utils.isNull(mSizeName) || !Utils.isNull(mCatId);
    }
    
    public boolean isPreheat(){
        return mIsPreHeat;
    }
    
    public void setFromWho(String who){
        mFromWho = who;
    }
    
    /**
     * Marks the first coupon info as obtained and redraws the button; it needs statusData from an
     * earlier coupon status response.
     */
    public void obtainRedPackageSuccess() {
        CouponStatusResult.CouponStatusInfo info = statusData.getInfo().get(0);
        if(info != null){
            info.setIs_obtained("1");
        }
        mProductView.displayFavoriteButton(mIsPreHeat, mIsFavourite, mBrandSn, mBrandName, statusData);
    }
    
    /**
     * Implemented by the screen. The presenter feeds it results through the display methods and
     * hands request codes back through apiRequest for visible reloads or apiRequestNoLoading for
     * pull refresh, load more and stock requests.
     */
    public interface IProductListView {

        public void displayBrandInfo(BrandResult brandInfo);

        public void displayBrandMsg(String brandMsg);
        
        /**
         * productList is the accumulated list and tempList the latest page; isFiltedList is true
         * when a category or size filter is set.
         */
        public void displayProductList(ArrayList<VipProductResult> productList, ArrayList<VipProductResult> tempList,
                String brandName, String brandMsg,
                String brandStartDate, String brandEndDate, NewVipProductResult.ProductStory productStory, String brandSn, boolean isPreHeat,
                boolean isExclusive, boolean isFiltedList, boolean needScrollTop);
        
        public void displayFavoriteNum(int num);
        
        public void displayFavoriteState(boolean isFavourited);
        
        public void displayFavoriteButton(boolean isPreHeat, boolean isFavourite, String brandSn, String brandName, CouponStatusResult.CouponStatusData statusData);
        
        public void displayFavoriteResult(boolean isPreHeat, boolean isFavor, boolean isSuccess, String brandName, AddFavorBrandResult result, boolean isCouponOut);
        
        /**
         * type is 1 for no connection, 2 for a null result and 3 for a network error, as set by
         * handleException.
         */
        public void displayFailView(int type);
        
        public void displayTitleBar(BrandCatResult brandCatResult, boolean isPreHeat);
        
        public void displaySort(int sort);
        
        public void displaySortDisaccount(int sort);
        
        public void displaySortPrice(int sort);
        
        public void displayHandChooseView();
        
        /**
         * stock is the toggled in-stock filter, either 0 or 1.
         */
        public void displayHaveProduct(int stock);
        
        public void displayIfShowBrandStory(Boolean display);
        
        public void displayDefaultRefreshPosition();
        
        public void displayProductSize(boolean isPreHeat);
        
        public void displayChoosedTag(String catName, String size);

        public void apiRequest(int action);
        
        public void apiRequestNoLoading(int action);
        
        public void stopListViewRefresh();
        
        public XListView getListView();
        
        public NewProductListBaseAdapter getProductListAdapter();
        
        public void updateStockNum(List<ProductsStockResult> stockList);
        
    }

}
