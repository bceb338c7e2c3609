/*
 * Presenter for a coupon bundle of several products bought together: it fetches the bundle, moves
 * the current product to the front, fills one row per product in a LinearLayout, tracks stock and
 * size choices per row, and adds all chosen sizes to the cart in one request. onConnection makes
 * the service call for each action code and returns its result, and onProcessData consumes that
 * result under the same code. The lists productResults and skuResults are index-aligned, and
 * sizeIds, itemTotal, isOnlySku and isCanBuy are shared between loading and adding to the cart. A
 * bundle must be loaded through loadUI before ADD_COUPON_CART can build its id list, and the
 * add-cart callback must be set first because loadUI calls it.
 */
package com.prisavia.jalsalia.presenter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bolts.Task;

import com.androidquery.AQuery;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.newactivity.CouponGouActivity;
import com.prisavia.jalsalia.productdetail.ProductDetailActivity;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.view.detail.CouponGouPanel;
import com.prisavia.jalsalia.view.interfaces.ICouponGouAddCartResult;
import com.prisavia.jalsalia.view.widget.ScalableIconText;
import com.prisavia.jalsalia.view.widget.VSButtonLayout;
import com.jalsalia.sdk.middleware.model.coupongou.CouponData;
import com.jalsalia.sdk.middleware.model.coupongou.ProductResult;
import com.jalsalia.sdk.middleware.model.coupongou.SkuResult;
import com.jalsalia.sdk.middleware.model.coupongou.SkuResultItem;
import com.jalsalia.sdk.middleware.service.CouponGouService;
import com.jalsalia.sdk.presenter.IView;
import com.jalsalia.sdk.presenter.TaskPresenter;
import com.jalsalia.sdk.rest.RestResult;
import com.jalsalia.sdk.util.SdkConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 优惠券专版
 */
public class CouponGouPresenter extends TaskPresenter {

    /**
     * 加购请求
     */
    public final static int ADD_COUPON_CART = 1;

    /**
     * 获取优惠券数据
     */
    public final static int GET_COUPON_LIST = 0;


    /**
     * sku切换请求
     */
    public final static int SKU_SWITCH_REFRESH = 2;


    /**
     * 该商品项是否还有库存
     */
    private boolean isCanBuy = true;

    /**
     * 所有项的sku信息是否为1
     */
    private boolean isOnlySku = false;

    /**
     * 该套装所有项的sku信息为1的条数
     */
    private int onlySkuCount = 0;

    /**
     * 还有库存的商品项个数
     */
    private int haveStockItemCount = 0;

    /**
     * 是否第一次加载
     */
    private boolean isFirst;

    /**
     * true 为 优惠券专版
     */
    private boolean fromCouponPanel;

    /**
     * 是否又一次没选sku就加入购物车
     */
    private boolean isNotSelectSku = false;

    private LayoutInflater layoutInflater;
    private AQuery aQuery;


    /**
     * Format pattern that puts a fixed prefix character before the value; every price label and
     * the struck-through prices go through it.
     */
    private final static String MONEY_FORMAT = "\uffe5%s";

    private Activity context;
    private Resources resources;

    //跳转区分
    public static boolean isFromProductList = false;

    private ICouponGouView iCouponGouView;
    /**
     * Bundle products after sort, with the current product at index 0; index i always pairs with
     * index i of skuResults.
     */
    private ArrayList<ProductResult> productResults;
    /**
     * Size lists per product, in the same order as productResults, so row i reads both lists at
     * index i.
     */
    private ArrayList<SkuResult> skuResults;

    /**
     * 是否重新创建
     */
    private boolean isReCreate;

    /**
     * Last raw GET_COUPON_LIST result, stored even when null and exposed through getData.
     */
    private Object data;

    private ICouponGouAddCartResult iCouponGouAddCartResult;
    private CouponGouService couponGouService;

    /**
     * Number of rows, set from productResults in loadUI; the default and selected id strings and
     * the quantity string must each hold this many entries.
     */
    private int itemTotal;
    /**
     * Size picker whose selection last started SKU_SWITCH_REFRESH; the refreshed stock counts are
     * written back into it.
     */
    private VSButtonLayout sizeImagView;

    /**
     * Sum of the bundle's single-item prices, rebuilt in addViews; the footer shows it struck
     * through, and goToSkuPage subtracts the bundle price from it.
     */
    private float totalJalsaLiaPrice;

    /**
     * Chosen size id per row index. It is filled when a row has one size, when exactly one size
     * has stock, or when the user picks a size.
     */
    private HashMap<Integer, String> sizeIds;

    /**
     * 数据是否异常
     */
    private boolean isDataError = false;

    /**
     * Keeps the activity for inflating rows, loading images, reading colours and starting other
     * screens.
     */
    public CouponGouPresenter(Activity context, ICouponGouView iCouponGouView) {
        this.context = context;
        this.aQuery = new AQuery(context);
        this.resources = context.getResources();
        this.layoutInflater = LayoutInflater.from(context);
        this.iCouponGouView = iCouponGouView;
        this.couponGouService = new CouponGouService(context);
        sizeIds = new HashMap<Integer, String>();
    }

    /**
     * Returns the last GET_COUPON_LIST result, or null before any load or after an empty response.
     */
    public Object getData() {
        return data;
    }

    /**
     * Host screen contract: it supplies the row container, header and footer, and the bundle's
     * product id, price, items and promotion text, and it performs the direct add-to-cart.
     */
    public interface ICouponGouView extends IView {
        LinearLayout getCouponGouLl();

        String getProductId();

        LinearLayout getCouponFooter();

        LinearLayout getCouponHeader();

        String getPms();

        void addCart();

        void refreshData(boolean showErrorView);

        String getPrice();

        String getItems();
    }

    /**
     * Must be set before any load, since loadUI, add-cart results and row clicks all call this
     * callback without a null check.
     */
    public void setIGouponGouAddCartResult(
            ICouponGouAddCartResult iCouponGouAddCartResult) {
        this.iCouponGouAddCartResult = iCouponGouAddCartResult;
    }

    public void setFromCouponPanel(boolean fromCouponPanel) {
        this.fromCouponPanel = fromCouponPanel;
    }

    public void setReCreate(boolean isReCreate) {
        this.isReCreate = isReCreate;
    }

    /**
     * Resets the per-load counters and size choices so that the row refresh in loadUI can count
     * them again from zero.
     */
    private void clearSkuData() {
        onlySkuCount = 0;
        haveStockItemCount = 0;
        sizeIds.clear();
    }

    /**
     * GET_COUPON_LIST takes params[0] as a comma-joined product id string and params[1] as the
     * first-load Boolean; an empty id string returns null without a request. ADD_COUPON_CART sends
     * a request only when every row has a size. SKU_SWITCH_REFRESH takes one product id and asks
     * for its current stock.
     */
    @Override
    public Object onConnection(int action, Object... params) throws Exception {
        Object object = null;
        String userToken = PreferencesUtils.getUserToken();
        switch (action) {
            case GET_COUPON_LIST:
                String productids = (String) params[0];
                if (productids == null || productids.equals("")) {
                    break;
                }
                isFirst = (Boolean) params[1];
                if (skuResults != null && !skuResults.isEmpty()) {
                    skuResults.clear();
                }
                object = couponGouService.getCouponGouResult(productids);
                break;
            case ADD_COUPON_CART:
                boolean isTempUser = PreferencesUtils.isTempUser(context);
                // The service expects the temporary-user state as 1 or 0, not as a boolean.
                int is_temp_user = 0;
                if (isTempUser) {
                    is_temp_user = 1;
                }
                //拼接参数
                String ids = "";
                // When each row has exactly one size, the first size of every row is used;
                // otherwise the user's choices in sizeIds are used.
                if (isOnlySku) {
                    ids = getDefaultSku();
                } else {
                    ids = getSelectSku();
                }
                if (ids.contains(",")) {
                    // Example: itemTotal 3 and ids "11,22,33" split into 3 parts, so the request
                    // goes out with quantities "1,1,1". Ids "11,33" split into 2 parts, so the
                    // notSelectSku path runs and object stays null.
                    if (ids.split(",").length == itemTotal) {
                        isNotSelectSku = false;
                        iCouponGouAddCartResult.addCartIng();
                        object = couponGouService.multiAddCart(is_temp_user, userToken, ids, getSizeNumString());
                        break;
                    }
                }
                // Marking this case lets onProcessData tell a skipped request apart from a failed
                // one, since both hand it null.
                isNotSelectSku = true;
                iCouponGouAddCartResult.notSelectSku();
                break;
            case SKU_SWITCH_REFRESH:
                if (userToken == null) {
                    userToken = "";
                }
                // A missing token is sent as an empty string rather than null.
                object = couponGouService.getSkuStock((String) params[0], userToken);
                break;
        }
        return object;
    }


    /**
     * 获取默认的sku 组合
     *
     * @return
     */
    private String getDefaultSku() {
        // Joins the first size id of every row with commas. Example: first sizes 5 and 8 give
        // "5,8". It relies on skuResults being in row order after sort.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < itemTotal; i++) {
            builder.append(skuResults.get(i).getSizes().get(0).getId());
            if (i != itemTotal - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    /**
     * Moves the product whose id matches the host's product id, together with its size entry, to
     * index 0 of both lists so they stay aligned. Example: [A,B,C] with id C becomes [C,A,B]. A
     * match already at index 0 leaves the lists unchanged.
     */
    private void sort(CouponData couponData) {
        ArrayList<ProductResult> productResults = couponData.getProducts();
        ArrayList<SkuResult> sizes = couponData.getSizes();

        //默认搭配第一个相关
        ProductResult productResult = null;
        SkuResult skuResult = null;
        for (int i = 0; i < productResults.size(); i++) {
            productResult = productResults.get(i);
            skuResult = sizes.get(i);
            if (productResult.getProduct_id().equals(iCouponGouView.getProductId())) {
                if (i == 0) {
                    return;
                }
                productResults.remove(productResult);
                sizes.remove(skuResult);
                break;
            }
        }
        // The matched pair, already removed above, is put back at the front of both lists.
        productResults.add(0, productResult);
        sizes.add(0, skuResult);
    }

    /**
     * A null or empty list returns the current flag unchanged. Any item with a null or empty size
     * list sets isDataError. The flag is cleared before each non-empty check, and the header and
     * footer read it later.
     */
    private boolean validateData(ArrayList<SkuResult> skuResults) {
        if (skuResults == null || skuResults.isEmpty()) {
            return isDataError;
        } else {
            isDataError = false;
            for (SkuResult skuResult : skuResults) {
                if (skuResult.getSizes() == null || skuResult.getSizes().isEmpty()) {
                    isDataError = true;
                    break;
                }
            }
            return isDataError;
        }
    }

    /**
     * For GET_COUPON_LIST it stores the result, sorts it, rejects size data that fails validation,
     * and then either builds the UI or hides the header and footer. For ADD_COUPON_CART it reports
     * success or failure to the add-cart callback. For SKU_SWITCH_REFRESH it pushes fresh stock
     * counts into the picker that started the request.
     */
    @Override
    public void onProcessData(int action, Object data, Object... params) {
        switch (action) {
            case GET_COUPON_LIST:
                this.data = data;
                if (data == null) {
                    break;
                }
                CouponData couponData = (CouponData) data;
                if (couponData.getProducts().isEmpty()) {
                    break;
                }
                //进行排序
                sort(couponData);
                productResults = couponData.getProducts();
                skuResults = couponData.getSizes();
                // Once validation fails, the header and footer are not rebuilt; showHeader and
                // showFooter later read the same flag.
                if (validateData(skuResults)) {
                    //数据异常
                    break;
                }
                // The bundle is hidden only when it came from the product list and some item has
                // zero stock. Even then, a later load still runs loadUI; only the first load hides
                // the header and footer.
                if (isShownGouponGou(skuResults)) {
                    loadUI(couponData);
                } else if (!isFirst) {
                    loadUI(couponData);
                } else {
                    hideHeader();
                    hideFooter();
                }
                break;
            case ADD_COUPON_CART:
                if (data != null) {
                    @SuppressWarnings("unchecked")
                    RestResult<Object> addCartDatas = (RestResult<Object>) data;
                    // Code 1 means success: the callback gets the item count, and two SDK config
                    // flags are switched for later requests.
                    if (addCartDatas.code == 1) {
                        doAddCartResult(1, "");
                        SdkConfig.self().setUsedCache(false);
                        SdkConfig.self().setAutoUseGift(true);
                    } else {
                        doAddCartResult(0, addCartDatas.msg);
                    }
                } else {
                    // Null data comes either from a skipped request, where notSelectSku was
                    // already reported, or from an empty response. Only the empty response shows
                    // the failure message and asks the host to reload without its error view.
                    if (!isNotSelectSku) {
                        iCouponGouAddCartResult.addCartFail("加入购物车失败");
                        iCouponGouView.refreshData(false);
                    }
                }
                break;
            case SKU_SWITCH_REFRESH:
                if (data == null) {
                    break;
                }
                @SuppressWarnings("unchecked")
                ArrayList<SkuResult> skuResults = (ArrayList<SkuResult>) data;
                // The response is read at index 0 only, and its per-size stock replaces the counts
                // in the picker stored at selection time.
                sizeImagView.setLeavingsToRefresh(getSkus(skuResults));
                break;
        }
    }


    /**
     * Code 0 passes the server message to addCartFail, and code 1 reports success with the
     * bundle's item count; any other code does nothing.
     */
    private void doAddCartResult(int code, String msg) {
        switch (code) {
            case 0:
                iCouponGouAddCartResult.addCartFail(msg);
                break;
            case 1:
                iCouponGouAddCartResult.addCartSuccess(itemTotal);
                break;
        }
    }


    @Override
    public Task<Object>.TaskCompletionSource asyncTask(int action, Object... params) {
        return super.asyncTask(action, params);
    }

    /**
     * Only add-cart exceptions are reported to the user; exceptions for loading or stock refresh
     * get no handling here.
     */
    @Override
    public void onException(int action, Exception e, Object... params) {
        switch (action) {
            case ADD_COUPON_CART:
                iCouponGouAddCartResult.addCartFail("加入购物车失败");
                break;
        }
    }

    /**
     * 加购时，选择sku的数量
     *
     * @return
     */
    private String getSizeNumString() {
        // Builds a quantity of 1 per row, joined with commas, so it lines up with the id string.
        // Example: itemTotal 3 gives "1,1,1".
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < itemTotal; i++) {
            builder.append(1);
            if (i != itemTotal - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    /**
     * 加购时，需要的skuid
     *
     * @return
     */
    private String getSelectSku() {
        // Rows the user never picked have no key, so the joined string has fewer ids than
        // itemTotal and fails the count check in onConnection. Example: only rows 0 and 2 picked
        // gives "11,33" for 3 rows. The loop stops at the first empty id.
        StringBuilder builder = new StringBuilder();
        Iterator<Integer> iterator = sizeIds.keySet().iterator();
        while (iterator.hasNext()) {
            Integer i = iterator.next();
            String id = sizeIds.get(i);
            if (id == null || id.equals("")) {
                break;
            }
            builder.append(id);
            if (iterator.hasNext()) {
                builder.append(",");
            }
        }
        return builder.toString();
    }


    /**
     * 是否显示套购
     *
     * @param skuResults
     * @return true 显示，false 从商品列表进入且至少有一项没有库存
     */
    private boolean isShownGouponGou(ArrayList<SkuResult> skuResults) {
        // The stock checked here is the item-level total on each SkuResult, not the per-size
        // counts.
        if (isFromProductList) {
            for (SkuResult skuResult : skuResults) {
                int sum = skuResult.getStock();
                if (sum == 0) {
                    //至少有一项 没有库存
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Clears the container, resets the price total and inflates one row per item. Building a row
     * also runs getSkus, which bumps onlySkuCount and fills sizeIds; loadUI clears both
     * afterwards.
     */
    private void addViews(LinearLayout couponGouLl, ArrayList<ProductResult> productResults) {
        couponGouLl.setVisibility(View.VISIBLE);
        couponGouLl.removeAllViews();
        totalJalsaLiaPrice = 0;
        for (int i = 0; i < itemTotal; i++) {
            ProductResult productResult = productResults.get(i);
            SkuResult skuResult = skuResults.get(i);
            couponGouLl.addView(getItemView(i, productResult, skuResult));
        }
    }


    /**
     * 加载UI
     *
     * @param couponData
     */
    private void loadUI(CouponData couponData) {
        LinearLayout couponGouLl = iCouponGouView.getCouponGouLl();
        // Set before any loop below, because addViews, refreshItemViewData and the add-cart
        // strings all iterate up to itemTotal.
        itemTotal = productResults.size();
        ArrayList<SkuResult> skuResults = couponData.getSizes();
        // Rows are only built on the first load from the coupon panel, or on re-creation. Otherwise the
        // existing child views are reused by index, so the layout must already hold itemTotal rows
        // in the sorted order.
        if (fromCouponPanel && isFirst) {
            //初始化
            addViews(couponGouLl, productResults);
        } else if (isReCreate) {
            addViews(couponGouLl, productResults);
        }

        // Must come after addViews, whose getSkuView calls already counted single-size rows.
        // Without this reset, onlySkuCount would be double-counted and isOnlySku would never match
        // itemTotal.
        clearSkuData();
        isCanBuy = true;
        // Each refresh updates isCanBuy, haveStockItemCount, onlySkuCount and sizeIds for its row.
        // All four must be final before isOnlySku and the header and footer are computed.
        for (int i = 0; i < itemTotal; i++) {
            ProductResult productResult = productResults.get(i);
            SkuResult skuResult = skuResults.get(i);
            refreshItemViewData(i, couponGouLl.getChildAt(i), productResult, skuResult);
        }
        // Example: 3 rows each with one size give onlySkuCount 3, so isOnlySku is true and the
        // footer button adds to the cart directly, using getDefaultSku.
        isOnlySku = onlySkuCount == itemTotal;
        // Header and footer layout is set up only on a first load or re-creation; later loads only
        // refresh the sold-out state and the buy button.
        if (isFirst || isReCreate) {
            showHeader(fromCouponPanel);
            initFooter();
            // Entered from the coupon panel, the size pickers are hidden and the footer buy button
            // is shown. Elsewhere the pickers are shown inline and the footer is hidden.
            if (fromCouponPanel) { //优惠券进入
                hideSku();
                showFooter();
            } else {
                hideFooter();
                showSku();
            }
        }

        if (!isCanBuy) {
            //不能购买了,商品已剪光
            refreshHeader(fromCouponPanel);
        }
        // The host is told whether all rows have stock before the footer button is enabled or
        // disabled from the same flag.
        iCouponGouAddCartResult.refreshSku(isCanBuy);
        refreshFooter();
    }


    /**
     * Inflates one row with image, bracketed brand and name, price, struck-through market price
     * and discount. It adds the row's price to totalJalsaLiaPrice and attaches a size picker built
     * by getSkuView.
     */
    private View getItemView(final int position, ProductResult productResult, SkuResult skuResult) {
        View view = layoutInflater.inflate(R.layout.coupon_gou_item, null);
        ImageView favor_item_image = (ImageView) view.findViewById(R.id.favor_item_image);
        aQuery.id(favor_item_image);
        Utils.loadImage(aQuery, context, productResult.getSmall_image(), R.drawable.new_list_image_default);
        String brandName = productResult.getBrand_name();
        // A missing or empty brand leaves only the product name, without empty brackets.
        if (brandName != null && !brandName.equals("")) {
            brandName = "[" + brandName + "]";
        } else {
            brandName = "";
        }
        ((TextView) view.findViewById(R.id.favor_name)).setText(brandName
                + productResult.getProduct_name());
        ((TextView) view.findViewById(R.id.favor_vip_price)).setText(String.format(MONEY_FORMAT, productResult.getJalsalia_price()));
        TextView market_price = (TextView) view.findViewById(R.id.favor_origin_price);
        setStrikeText(market_price, Float.toString(productResult.getMarket_price()));
        ((TextView) view.findViewById(R.id.favor_discount)).setText(Utils.formatAgio(productResult.getAgio()));
        totalJalsaLiaPrice += productResult.getJalsalia_price();
        getSkuView(position, view, skuResult, productResult.getProduct_id(), productResult.getBrand_id());
        return view;
    }

    /**
     * Refreshes an existing row: click handling, sold-out badge, stock counts in the picker and
     * default size selection. It also updates the shared counters read later by loadUI.
     */
    private void refreshItemViewData(final int position, View view, final ProductResult productResult, SkuResult skuResult) {

        // In the coupon panel, row 0 is the current product after sort, so its click goes to the
        // callback; the other rows open their product detail. Elsewhere the click is removed.
        if (fromCouponPanel) {
            view.findViewById(R.id.favor_product_item_solo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == 0) {
                        iCouponGouAddCartResult.clickFirstItem();
                    } else {
                        ProductDetailActivity.startMe(context,
                                productResult.getProduct_id() + "", null, false, 5);
                    }
                }
            });
        } else {
            view.findViewById(R.id.favor_product_item_solo).setOnClickListener(null);
        }

        //库存大于0
        if (skuResult.getStock() > 0) {
            view.findViewById(R.id.sold_out).setVisibility(View.GONE);
            haveStockItemCount++;
        } else {
            view.findViewById(R.id.sold_out).setVisibility(View.VISIBLE);
            isCanBuy = false;
        }

        // validateData has already rejected empty size lists, so both arrays are present here.
        // This call also records single-size rows in onlySkuCount and sizeIds.
        ArrayList<Object> arrayList = getSkus(position, skuResult);
        String[] skus = (String[]) arrayList.get(0);
        int[] mLeving = (int[]) arrayList.get(1);
        LinearLayout sku_layout = (LinearLayout) view.findViewById(R.id.sku_layout);
        // The picker is taken as the third child of sku_layout, the one getSkuView appended, so
        // the layout must keep two children before it.
        VSButtonLayout mSizeImagView = (VSButtonLayout) sku_layout.getChildAt(2);
        mSizeImagView.setLeavingsToRefresh(mLeving);
        if (skus.length == 1) {  //只有一个sku
            mSizeImagView.selectItem(0, false);   //默认选中
        } else {
            // Counts sizes with stock and remembers the last one. Example: stock [0,3,0] gives a
            // total of 1 at position 1, which is selected and stored. Stock [2,3] gives a total of
            // 2, so the selection is cleared.
            int totalHasLeving = 0;
            int mustSelectPosition = -1;
            for (int i = 0; i < mLeving.length; i++) {
                if (mLeving[i] > 0) {
                    mustSelectPosition = i;
                    totalHasLeving++;
                }
            }
            //如果sku 只有一个有库存 则默认选中
            if (totalHasLeving == 1) {
                mSizeImagView.selectItem(mustSelectPosition, true);
                sizeIds.put(position, skuResult.getSizes().get(mustSelectPosition).getId() + "");
            } else {
                mSizeImagView.selectItem(-1, false);
            }
        }

    }

    /**
     * 获取第一项各sku的库存
     *
     * @param newSkus
     * @return
     */
    private int[] getSkus(ArrayList<SkuResult> newSkus) {
        ArrayList<SkuResultItem> skuResultItems = newSkus.get(0).getSizes();
        int size = skuResultItems.size();
        int[] leving = new int[size];
        for (int i = 0; i < leving.length; i++) {
            SkuResultItem skuResultItem = skuResultItems.get(i);
            leving[i] = skuResultItem.getStock();
        }
        return leving;
    }

    /**
     * Returns [String[] names, int[] stock counts] for one row, or an empty list when it has no
     * sizes. As a side effect, a single-size row increments onlySkuCount and records its only id.
     */
    private ArrayList<Object> getSkus(final int position, SkuResult skuResult) {
        ArrayList<Object> arrayList = new ArrayList<Object>();
        ArrayList<SkuResultItem> skuResultItems = skuResult.getSizes();
        if (!skuResultItems.isEmpty()) {
            int size = skuResultItems.size();
            if (size == 1) {
                onlySkuCount++;
                sizeIds.put(position, skuResult.getSizes().get(0).getId() + "");
            }
            String[] skus = new String[size];
            int[] leving = new int[size];
            for (int i = 0; i < size; i++) {
                SkuResultItem skuResultItem = skuResultItems.get(i);
                skus[i] = skuResultItem.getName();
                leving[i] = skuResultItem.getStock();
            }
            arrayList.add(skus);
            arrayList.add(leving);
        }
        return arrayList;
    }

    /**
     * @param position  当前的item
     * @param view
     * @param skuResult
     * @param productId
     * @param barnd_id
     */
    private void getSkuView(final int position, View view,
                            final SkuResult skuResult, final String productId, String barnd_id) {
        // The picker area starts hidden; showSku reveals it outside the coupon panel.
        final LinearLayout sku_layout = (LinearLayout) view.findViewById(R.id.sku_layout);
        sku_layout.setVisibility(View.GONE);
        ArrayList<Object> arrayList = getSkus(position, skuResult);
        int p_id = -1;
        int b_id = -1;
        // An unparsable product id leaves both ids at -1; an unparsable brand id keeps the parsed
        // product id.
        try {
            p_id = Integer.parseInt(productId);
            b_id = Integer.parseInt(barnd_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String[] skus = (String[]) arrayList.get(0);
        int[] mLeving = (int[]) arrayList.get(1);
        final VSButtonLayout mSizeImagView = new VSButtonLayout(context, 1, skus, mLeving, p_id, b_id);
        mSizeImagView.setLeavingTipsLimit(BaseApplication.getInstance().max_leave_num);
        // A real pick (index not -1 and no tip shown) remembers this picker, stores the chosen
        // size id for the row, and starts a stock refresh for that row's product.
        mSizeImagView.setItemListener(new VSButtonLayout.ItemSelectListener() {
            @Override
            public void selectItem(int type, int index, boolean isSelectTipShown) {
                if (index != -1 && !isSelectTipShown) {
                    sizeImagView = mSizeImagView;  //刷新对应位置剩余件数
                    sizeIds.put(position, skuResult.getSizes().get(index).getId() + "");
                    asyncTask(SKU_SWITCH_REFRESH, productResults.get(position).getProduct_id());
                }
            }
        });
        mSizeImagView.doView();
        sku_layout.addView(mSizeImagView);
        // Starts with nothing selected; refreshItemViewData then applies any default selection.
        mSizeImagView.selectItem(-1, false);
        view.findViewById(R.id.driver_layout).setVisibility(View.GONE);
    }

    /**
     * 显示SKU
     */
    public void showSku() {
        // Shows the size pickers and dividers on every row currently in the container.
        LinearLayout couponGouLl = iCouponGouView.getCouponGouLl();
        int size = couponGouLl.getChildCount();
        for (int i = 0; i < size; i++) {
            View view = couponGouLl.getChildAt(i);
            view.findViewById(R.id.sku_layout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.driver_layout).setVisibility(View.VISIBLE);
        }

    }

    /**
     * 不显示SKU
     */
    public void hideSku() {
        LinearLayout couponGouLl = iCouponGouView.getCouponGouLl();
        int size = couponGouLl.getChildCount();
        for (int i = 0; i < size; i++) {
            View view = couponGouLl.getChildAt(i);
            view.findViewById(R.id.sku_layout).setVisibility(View.GONE);
            view.findViewById(R.id.driver_layout).setVisibility(View.GONE);
        }
    }


    /**
     * 显示优惠券专装的head部分
     */
    public void showHeader(boolean fromCouponPanel) {
        // The coupon-panel style uses a white background, small padding and the promotion text,
        // and a data error hides the whole header instead. The other style uses the header colour,
        // larger padding, no tips and a visible divider.
        View view = iCouponGouView.getCouponHeader();
        view.setVisibility(View.VISIBLE);
        View headerView0 = view.findViewById(R.id.coupon_gou_header0);
        ScalableIconText title_txt = (ScalableIconText) view.findViewById(R.id.title_txt);
        TextView coupon_tips_tv = (TextView) view.findViewById(R.id.coupon_tips_tv);
        View header_driver = view.findViewById(R.id.header_driver);
        if (fromCouponPanel) {//优惠券专版
            if (!isDataError) {
                headerView0.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
                return;
            }

            view.setBackgroundColor(resources.getColor(R.color.white));
            title_txt.setTextColor(resources.getColor(R.color.self_service_item));
            title_txt.setPadding(0, 10, 0, 10);
            coupon_tips_tv.setVisibility(View.VISIBLE);
            coupon_tips_tv.setText(iCouponGouView.getPms());
            header_driver.setVisibility(View.GONE);

        } else {
            headerView0.setVisibility(View.GONE);
            view.setBackgroundColor(resources.getColor(R.color.coupon_gou_header));
            title_txt.setTextColor(resources.getColor(R.color.order_no_color));
            title_txt.setPadding(0, 30, 0, 30);
            coupon_tips_tv.setText("");
            coupon_tips_tv.setVisibility(View.GONE);
            header_driver.setVisibility(View.VISIBLE);
        }
    }


    /**
     * In the coupon panel, the promotion text is replaced by a sold-out notice: all items gone
     * when haveStockItemCount is 0, otherwise some items gone. Elsewhere the original tip view is
     * restored.
     */
    public void refreshHeader(boolean fromCouponPanel) {
        View view = iCouponGouView.getCouponHeader();
        TextView coupon_tips_tv2 = (TextView) view.findViewById(R.id.coupon_tips_tv2);
        TextView coupon_tips_tv = (TextView) view.findViewById(R.id.coupon_tips_tv);
        if (fromCouponPanel) {
            coupon_tips_tv.setVisibility(View.GONE);
            coupon_tips_tv2.setVisibility(View.VISIBLE);
            if (haveStockItemCount == 0) {
                coupon_tips_tv2.setText("（商品已抢光，无法购买该搭配）");
            } else {
                coupon_tips_tv2.setText("（部分商品已抢光，无法购买该搭配）");
            }
        } else {
            coupon_tips_tv2.setVisibility(View.GONE);
            coupon_tips_tv.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 隐藏优惠券专版的头部部分
     */
    private void hideHeader() {
        iCouponGouView.getCouponHeader().setVisibility(View.GONE);
    }


    /**
     * When every row has stock, the button is enabled. A click adds to the cart directly if every
     * row has one size; otherwise it opens the size page. When any row is sold out, the button is
     * disabled and greyed.
     */
    public void refreshFooter() {
        View view = iCouponGouView.getCouponFooter();
        Button coupon_gou_btn = (Button) view.findViewById(R.id.coupon_gou_btn);
        if (isCanBuy) {
            coupon_gou_btn.setEnabled(true);
            coupon_gou_btn.setBackgroundResource(R.drawable.itemdetail_icon_bigger);
            coupon_gou_btn.setTextColor(resources.getColor(R.color.title_bar_color_red));
            coupon_gou_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isOnlySku) {   //all sku is only  直接
                        iCouponGouView.addCart();
                    } else {
                        CouponGouPanel.isGoToGouponCou = true;
                        goToSkuPage();
                    }
                }
            });
        } else {
            coupon_gou_btn.setEnabled(false);
            coupon_gou_btn.setTextColor(resources.getColor(R.color.white));
            coupon_gou_btn.setBackgroundResource(R.drawable.itemdetail_icon_bigger_disabled);
        }
    }

    /**
     * Passes the bundle details to the size page and starts it for a result with request code 0.
     */
    private void goToSkuPage() {
        Intent intent = new Intent(context, CouponGouActivity.class);
        intent.putExtra("price", iCouponGouView.getPrice());
        intent.putExtra("items", iCouponGouView.getItems());
        intent.putExtra("productId", iCouponGouView.getProductId());
        intent.putExtra("pms", iCouponGouView.getPms());
        // Saving equals the sum of the single prices minus the bundle price. Example: a total of
        // 298.0 and price "258" give "40.0".
        intent.putExtra("savePrice", Float.toString(totalJalsaLiaPrice - Float.valueOf(iCouponGouView.getPrice())));
        context.startActivityForResult(intent, 0);
    }


    /**
     * 初始化FootView
     */
    public void initFooter() {
        // Shows the struck-through sum of single prices next to the bundle price, so it relies on
        // totalJalsaLiaPrice from the last addViews.
        View view = iCouponGouView.getCouponFooter();
        TextView coupon_gou_price1 = (TextView) view.findViewById(R.id.coupon_gou_prices1);
        TextView coupon_gou_price2 = (TextView) view.findViewById(R.id.coupon_gou_prices2);
        setStrikeText(coupon_gou_price1, Float.toString(totalJalsaLiaPrice));
        String price = String.format(MONEY_FORMAT, iCouponGouView.getPrice());
        coupon_gou_price2.setText(price);
    }

    /**
     * 显示FootView
     */
    public void showFooter() {
        // A data error keeps the footer hidden, even on the coupon-panel path that asks for it to
        // be shown.
        View view = iCouponGouView.getCouponFooter();
        if (isDataError) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 设置删除线
     *
     * @param textView
     * @param value
     */
    private void setStrikeText(TextView textView, String value) {
        // setFlags replaces all paint flags with anti-aliasing plus strike-through, so any other
        // flag set on this paint is dropped.
        textView.getPaint().setAntiAlias(true);
        textView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        textView.setText(String.format(MONEY_FORMAT, value));
    }

    /**
     * 隐藏FootView
     */
    public void hideFooter() {
        // Hides the footer, with its buy button and prices.
        View view = iCouponGouView.getCouponFooter();
        view.setVisibility(View.GONE);
    }


    /**
     * Returns the host screen given to the constructor.
     */
    @Override
    public IView getView() {
        return iCouponGouView;
    }


}
