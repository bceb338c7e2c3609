/*
 * Drives a product detail page by sharing action codes across sync, onConnection and
 * onProcessData. sync records the action and passes most actions to the view's syncImpl.
 * onConnection makes the blocking SDK calls for an action and returns the raw result: detail, SKU
 * stock, favourite marks, cart, ads, promotions or customer phone. onProcessData applies that
 * result to the shared DetailHolder, the view, or observers registered on status. DetailStatus
 * exposes the holder and the selected SKU index to those observers and sends favourite,
 * add-to-cart and cart requests back into the presenter, asking for a login or registering a
 * temporary user when no token exists.
 */
package com.prisavia.jalsalia.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

import com.prisavia.jalsalia.activity.CartHTMLActivity;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.manage.db.DateDataManager;
import com.prisavia.jalsalia.manage.service.RegisterTempUserTask;
import com.prisavia.jalsalia.newactivity.LoginAndRegisterActivity;
import com.prisavia.jalsalia.newactivity.ShareAgentActivity;
import com.prisavia.jalsalia.purchasenew.SaleStatu;
import com.prisavia.jalsalia.util.NetworkHelper;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.ToastUtils;
import com.prisavia.jalsalia.view.detail.AbsDetailDataStatus;
import com.prisavia.jalsalia.view.detail.DetailHolder;
import com.prisavia.jalsalia.view.detail.GoodsDetailHelper;
import com.prisavia.jalsalia.view.detail.ProductResultWrapper;
import com.prisavia.jalsalia.view.interfaces.IDetailDataStatusObservable;
import com.jalsalia.sdk.exception.JalsaLiaException;
import com.jalsalia.sdk.middleware.model.CheckFavorProductResult;
import com.jalsalia.sdk.middleware.model.CustomPhoneResult;
import com.jalsalia.sdk.middleware.model.GoodsSizeTableResult;
import com.jalsalia.sdk.middleware.model.NewGoodsDetailResult;
import com.jalsalia.sdk.middleware.model.PurBrandResult;
import com.jalsalia.sdk.middleware.model.RecommendGoodsResult;
import com.jalsalia.sdk.middleware.model.ReturnResult;
import com.jalsalia.sdk.middleware.model.SwitchResult;
import com.jalsalia.sdk.middleware.model.cart.CartNativeResult;
import com.jalsalia.sdk.middleware.model.club.ProductResult;
import com.jalsalia.sdk.middleware.model.coupongou.PmsData;
import com.jalsalia.sdk.middleware.model.coupongou.SkuResultItem;
import com.jalsalia.sdk.middleware.service.AdvertiService;
import com.jalsalia.sdk.middleware.service.BagService;
import com.jalsalia.sdk.middleware.service.CouponGouService;
import com.jalsalia.sdk.middleware.service.CustomPhoneService;
import com.jalsalia.sdk.middleware.service.GoodsService;
import com.jalsalia.sdk.middleware.service.MyFavorService;
import com.jalsalia.sdk.rest.RestResult;
import com.jalsalia.sdk.util.TimeTracking;
import com.jalsalia.sdk.viplog.CpEvent;
import com.jalsalia.sdk.viplog.LogConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

@SuppressLint("SimpleDateFormat")
public class ProductDetailPresenter implements IDetailDataStatusObservable {

	public static final String POSITION = "position";

	public static final String FIRST_ADD_CART_KEY = "FIRST_ADD_CART_KEY";

	/**
	 * Action codes for sync, onConnection and onProcessData. Some values coincide with page
	 * statuses and request codes, such as ACTION_RESTART_MARK and SUCCESS (both 5) and LOAD_ADVERT
	 * and LOADING (both 4), so a value's meaning depends on the method that receives it.
	 */
	public static final int ACTION_GET_DETAIL = 0x01;

	public static final int ACTION_ADD_BAG = 0x02;

	public static final int ACTION_MARK = 0x03;

	/**
	 * Page status passed to performPageStatus when detail loading returns null or something other
	 * than a DetailHolder.
	 */
	public static final int ACTION_GET_DET_NO_DATA = 0x0194;

	public static final int ACTION_GET_DET_NO_SKU = 0x0195;

	public static final int ACTION_GET_DETAIL_PDC_SWITCH = 0x0D;

	/**
	 * Serves two purposes: it is the onProcessData case for add-to-cart results, and it is the
	 * login request code for favouriting, which onActivityResult handles as case 2.
	 */
	public static final int ADD_FAV = 2;

	/**
	 * 在详情页收藏商品的标记
	 */
	private static final int LOGIN_SUCCEND_TO_MARK = 102;

	public static final int ACTION_RESTART_MARK = 5;

	public static final int LOAD_ADVERT = 4;

	public static final int ACTION_CUSTOM_PHONE = 0x0E;

	public static final int ACTION_GET_MARK = 15;

	public static final int SKU_RESTART_REFRESH = 6;

	public static final int SKU_SWITCH_REFRESH = 7;

	public static final int SKU_ADDBAG_REFRESH = 8;
	/**
	 * 获取满减信息
	 * */
	public static final int GET_COUPON_PMS = 10;
	public static final int REFRESH_BAG = 11;
	public static final int GET_RECOMMEND_GOODS = 12;

	/**
	 * Login request codes that onActivityResult handles when resultCode is 10: 1 opens the cart
	 * page and 3 retries addBag.
	 */
	public static final int LOGIN_SUCCEND_TO_BAG = 1;

	public static final int LOGIN_SUCCEND_TO_ADDBAG = 3;

	/**
	 * Values passed to performPageStatus, marking a loaded page and a page that is loading.
	 */
	public static final int SUCCESS = 5;

	public static final int LOADING = 4;

	/**
	 * Set by the switch observer registered under ACTION_GET_DETAIL_PDC_SWITCH, and true only when
	 * that switch's status is "1".
	 */
	public boolean isUsingNewApi = false;

	private BaseActivity pageContext;

	private IDetailView viewImpl;

	private boolean isFromCouponGou = false;

	private DetailHolder detail;

	/**
	 * Read from the intent by getIntentData, and 0 when the extra is missing.
	 */
	private int mProductID;

	private String mBrandID;

	private String mBrandName;

	/**
	 * Index of the chosen size in detail.getSku(), where -1 means no size is chosen. The mark,
	 * add-to-cart and sellout paths use it directly as a list index, and DetailStatus.tryMarkFavor
	 * and tryAddCart check isSelected before they start those paths.
	 */
	private int mSelectSizeIndex = -1;
	
	private String couponGouItems;
	
	/**
	 * getCouponGou fills couponGouPms and couponGouPrice, and DetailStatus exposes them.
	 */
	private String couponGouPms;
	
	private String couponGouPrice;

	/**
	 * Set to true after any successful mark or unmark, and exposed through isFavorChanged.
	 */
	private boolean favors_changed = false;

	/**
	 * Keeps SKU stock refreshes from overlapping. sync sets it before dispatching a refresh and
	 * onProcessData clears it.
	 */
	private boolean sku_refreshing = false;

	public DetailStatus status;

	/**
	 * Only the constructor assigns this field, and isFavorMarkable returns it.
	 */
	private boolean markable;
	private boolean isFromRecommendGoods = false;
	private boolean isFromNormalList; // 是否从普通商品列表进入
	private boolean isMeizhuang; // 是否是品牌美妆

	/**
	 * detail stays null until onProcessData receives a DetailHolder for ACTION_GET_DETAIL.
	 */
	public ProductDetailPresenter(BaseActivity activity, IDetailView view) {

		if (null == activity || null == view) {
			throw new IllegalArgumentException("the UI page must not be null");
		}
		this.pageContext = activity;
		this.viewImpl = view;
		this.markable = false;
		this.status = new DetailStatus();
	}

	public DetailHolder getPageDatas() {
		return detail;
	}

	/**
	 * Picks the login request code from the last action passed to sync: 3 after ACTION_ADD_BAG, 2
	 * after ACTION_MARK, and 14 for anything else. onActivityResult resumes add-to-cart for 3 and
	 * reloads marks for 2.
	 */
	public void doUserTokennException() {
		int requestCode;
		switch (nowAction) {
		case ProductDetailPresenter.ACTION_ADD_BAG:
			requestCode = 3;
			break;
		case ProductDetailPresenter.ACTION_MARK:
			requestCode = 2;
			break;
		default:
			requestCode = 14;
			break;
		}
		Intent loginIntent = new Intent(pageContext,
				LoginAndRegisterActivity.class);
		// FLAG_ACTIVITY_CLEAR_TOP makes Android reuse an existing login activity in the task and
		// close any activities above it.
		loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		pageContext.startActivityForResult(loginIntent, requestCode);
	}

	public boolean isFavorChanged() {
		return favors_changed;
	}

	public boolean isSelected() {
		return (mSelectSizeIndex != -1);
	}

	public String getBrandName() {
		return mBrandName;
	}

	/**
	 * Must run before sync(ACTION_GET_DETAIL), because onConnection sends mProductID and mBrandID.
	 * Missing extras give product id 0, a null brand id and name, and false flags. This method
	 * also writes the static CouponGouPresenter.isFromProductList.
	 */
	public void getIntentData(Intent intent) {
		CouponGouPresenter.isFromProductList = intent.getBooleanExtra(
				"isFromProductList", false);
		isFromCouponGou = intent.getBooleanExtra("isFromCouponGou", false);
		this.mProductID = intent.getIntExtra("productId", 0);
		this.mBrandID = intent.getStringExtra("virtualBrandId");
		this.mBrandName = intent.getStringExtra("brandName");
		String cart = intent.getStringExtra("fromCart");
		// True only when the "fromCart" extra equals "fromCart". In that case link2Cart finishes
		// this page instead of opening a new cart page.
		cartAction = "fromCart".equals(cart);
		this.isFromNormalList = intent.getBooleanExtra("IS_FROM_NORMAL_LIST",
				false);
		this.isMeizhuang = intent.getBooleanExtra("IS_MEIZHUANG", false);
		this.isFromRecommendGoods = intent.getBooleanExtra(
				"isFromRecommendGoods", false);
	}

	/**
	 * 获取数据
	 * 
	 * @throws Exception
	 * */
	@SuppressLint("UseSparseArrays")
	public Object onConnection(int action, Object... params)
			throws Exception {
		// The token and user id are read once for every action. ACTION_MARK reads them again, and
		// takes the user id through the overload without a context.
		String userToken = PreferencesUtils.getUserToken();
		String userID = PreferencesUtils.getStringByKey(pageContext, "user_id");
		Object data = null;
		switch (action) {
		case ACTION_GET_MARK:
		case ACTION_RESTART_MARK:
			if (PreferencesUtils.hasUserToken(pageContext)) {
				SparseArray<Integer> new_mark_sku = new SparseArray<Integer>();
				if (detail.getSku() != null && detail.getSku().size() > 0
						&& !Utils.isNull(PreferencesUtils.getStringByKey("user_id"))) {
					try {
						// Builds a comma-separated id list, so ids 11 and 12 give "11,".
						// deleteCharAt then removes the final comma to give "11,12", and the
						// non-empty check above ensures there is always a comma to remove.
						StringBuilder sb = new StringBuilder();
						for (SkuResultItem item1 : detail.getSku()) {
							sb.append(item1.getId()).append(',');
						}
						sb.deleteCharAt(sb.length() - 1);
						CheckFavorProductResult check = new MyFavorService(pageContext)
								.isProductFavorMarked(userToken, sb.toString());
						Iterator<Integer> iterator = check.getData().keySet().iterator();
						while (iterator.hasNext()) {
							Integer key = iterator.next();
							// Only SKUs reported as true are stored, each with the value 1. After
							// a failure the array stays empty. With no token, data stays null and
							// onProcessData ignores it.
							if (check.getData().get(key)) {
								new_mark_sku.put(key, 1);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				data = new_mark_sku;
			}
			break;
		// params[0] says whether the selected SKU is already marked: true removes the favourite
		// and false adds it. Both paths log a mark_detail event built from brand, product and user
		// ids, and the add path also includes the SKU id.
		case ACTION_MARK: {
			if (detail == null)
				break;
			userID = PreferencesUtils.getStringByKey("user_id");
			userToken = PreferencesUtils.getUserToken();
			String pid = String.valueOf(mProductID);
			String bid = String.valueOf(detail.getBrandID());
			String sku_id = String
					.valueOf(detail.getSku().get(mSelectSizeIndex).getId());
			boolean cancel = Utils.retrieveParam(params, 0, Boolean.class);
			if (cancel) {// cancel
				LogConfig.self().markInfo("mark_detail",
						new StringBuilder(bid).append("_").append(pid).append("_").append(userID).append("_").toString());
				// The local reminder for the product is removed before the remote removal runs,
				// whatever that call returns.
				DateDataManager.dis_subscribe(pageContext,
						Integer.valueOf(detail.getProduct().getProductId()), System.currentTimeMillis());
				data = new MyFavorService(pageContext).removeFavorProduct(userID, sku_id);
			} else {// add
				LogConfig.self().markInfo("mark_detail",
						new StringBuilder(bid).append("_").append(pid).append("_").append(sku_id).append("_")
						.append(userID).append("_").toString());
				data = new MyFavorService(pageContext).newAddFavorSkus(userToken,
						sku_id, pid, bid);
				// The local reminder is scheduled only when the add returns a RestResult with code
				// 1. Its time comes from getAlertTime, which receives the show start and sell
				// start converted from seconds to milliseconds.
				if(validateMarkSuccess(data)){
					DateDataManager.subscribe(pageContext, detail.getSku().get(mSelectSizeIndex).getId(),
							mProductID, detail.getBrandID(),
							Utils.isNull(detail.getProduct().getBrandName()) ? detail.getProduct().getProductName()
									: detail.getProduct().getBrandName(), detail.getProduct().getProductName(),
							getAlertTime((detail.getProduct().getShow_from()) * 1000l,
									Long.parseLong(detail.getProduct().getSellTimeFrom()) * 1000L));
				}
			}
			break;
		}
		// The supplier id is "0" unless the product is a supplier product, in which case the brand
		// id is sent as the supplier id too. On an error the failure is printed and data stays
		// null, and onProcessData turns that into performAdvBroadcast(null).
		case LOAD_ADVERT:
			try {
				String supplierid = String.valueOf(0);
				String brand_id = String.valueOf(detail.getBrandID());
				if (detail.isSupplier) {
					supplierid = brand_id;
				}

				String token = PreferencesUtils.getUserToken();
				ReturnResult r = new AdvertiService(pageContext)
						.getActivityTips(brand_id,
								String.valueOf(mProductID), false,
								supplierid, token);
				if (r != null) {
					data = r.msg;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// Registers a switch observer and triggers a switch fetch each time this runs. data is
		// isUsingNewApi as read right after getSwitches returns, and onProcessData ignores it and
		// starts detail loading.
		case ACTION_GET_DETAIL_PDC_SWITCH:
			SwitchPresenter.getInstance(pageContext).registerObserver(
					"PRODUCT_DETAIL_PDC_SWITCH",
					new SwitchPresenter.ISwitchesObserver() {
						@Override
						public void onSwitchesChanged(SwitchResult.SwitchItem result) {
							if ("PRODUCT_DETAIL_PDC_SWITCH".equals(result.code)) {
								isUsingNewApi = "1".equals(result.status);
							}
						}
					});
			SwitchPresenter.getInstance(pageContext).getSwitches();
			data = isUsingNewApi;
			break;
		// Fetches product and brand, copies the brand name into the product, then loads SKU stock.
		// If the detail result is null, data stays null and onProcessData reports
		// ACTION_GET_DET_NO_DATA.
		case ACTION_GET_DETAIL:
			int product_id = mProductID;
			// 请求商品信息数据（可变部分）
			NewGoodsDetailResult newdetail = GoodsService.getNewGoodsDetail(
					pageContext, product_id, mBrandID,
					PreferencesUtils.getUserToken());

			PurBrandResult brand = null;
			if (newdetail != null) {
				if (newdetail.getBrand() != null) {
					brand = newdetail.getBrand();
					newdetail.getProduct().setBrandName(brand.getBrand_name());
				}

				ProductResultWrapper product = new ProductResultWrapper(
						newdetail.getProduct(), brand);
				ArrayList<SkuResultItem> sku = null;
				if (null != product) {
					try {
						sku = getSkuStock(product_id);
					} catch (Exception e) {
						data = e;
						e.printStackTrace();
						break;
					}
				}
				// getSkuStock reports a failed stock request as null, so the holder is still
				// built, here with an empty SKU list.
				if (sku == null) {
					sku = new ArrayList<SkuResultItem>();
				}

				// 默认选中均码的
				if (sku != null && sku.size() > 0 && "均码".equals(sku.get(0).getName())) {
					// A size is preselected only when the first SKU is "均码". Otherwise
					// mSelectSizeIndex keeps its earlier value, which is -1 for a fresh presenter.
					mSelectSizeIndex = 0;
				}
				// Marks start empty and ACTION_GET_MARK fills them in later.
				SparseArray<Integer> mark_sku = new SparseArray<Integer>();
				// 生成缓存对象
				DetailHolder holder = GoodsDetailHelper.buildHolder(product, brand, sku, mark_sku);
				data = holder;

			}
			break;
		// Adds one unit of the selected SKU, sending the wap login id and the temporary-user flag
		// with it. onProcessData handles the resulting CartNativeResult under its ADD_FAV case.
		case ACTION_ADD_BAG:
			SkuResultItem productSkuResult = detail.getSku().get(mSelectSizeIndex);
			if (productSkuResult != null) {
				int skuId = productSkuResult.getId();
				int brand_id = Integer.valueOf(detail.getBrandID());
				String loginID = PreferencesUtils.getStringByKey(pageContext,
						"session_user_wap_login_id");
				BagService bagService = new BagService(pageContext);
				CartNativeResult mulitCart = bagService.newAddCart(loginID,
						userToken, skuId, 1, brand_id,
						mProductID, userID, PreferencesUtils.isTempUser(pageContext));
				data = mulitCart;
			}
			break;
		// Skipped while the product is shown as sold out. Supplier products send their brand id as
		// supplier id and others send 0. JSON or SDK errors are printed and leave data null.
		case GET_COUPON_PMS:
			ProductResultWrapper product = detail.getProduct();

			if (!detail.isPerformSellOut) {

				try {
					if (userToken == null) { // pa请求需要非null
						userToken = "";
					}
					int supplier = 0;
					if (detail.isSupplier) {
						supplier = product.getBrandId();
					}
					data = new CouponGouService(pageContext).getPmsResult(product.getBrandId(),
							product.getProductId(), Integer.toString(supplier), userToken);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (JalsaLiaException e) {
					e.printStackTrace();
				}
			}

			break;
		case GET_RECOMMEND_GOODS:
			try {
				data = GoodsService.getRecommendGoods(pageContext, mProductID, detail.brandID);
			} catch (JalsaLiaException e) {
				e.printStackTrace();
			}
			break;
		// Only supplier products fetch a customer phone. For any other product data stays null and
		// onProcessData ignores it.
		case ACTION_CUSTOM_PHONE:
			if(detail.getProduct() == null || !detail.getProduct().getIsSupplier())
				break;
			int bid = detail.getProduct().getBrandId();
			String brand_id = String.valueOf(bid);
			data = new CustomPhoneService(pageContext).getCustomPhone(brand_id);
			break;
		// onProcessData reads the cart expiry and SKU count from this result.
		case REFRESH_BAG:
			data = new BagService(pageContext).getNewCart(userToken, null, null, null, userID);
			break;
		// All three refresh triggers share this path: fetch stock again and apply it only if some
		// SKU's stock changed. data then says whether the sold-out state flipped. When nothing
		// changed, data stays null and onProcessData only clears sku_refreshing.
		case SKU_RESTART_REFRESH:
		case SKU_SWITCH_REFRESH:
		case SKU_ADDBAG_REFRESH:
			if (detail == null)
				break;
			ArrayList<SkuResultItem> newSkus = null;
			try {
				newSkus = getSkuStock(mProductID);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (isSkuNeedRefresh(newSkus)) {
				data = setSkuStatusValue(newSkus);
			}
			break;
		default:
			;
		}
		return data;
	}

	private int nowAction;
	private boolean cartAction;

	/**
	 * 前端处理数据
	 * */
	public void onProcessData(int action, Object data, Object... params) {
		switch (action) {
		case REFRESH_BAG:
			if (data instanceof CartNativeResult) {
				CartNativeResult mulitCart = (CartNativeResult) data;
				// expire_time is in seconds, so 600 becomes 600000 ms before it reaches the view.
				long expireTime = mulitCart.getCartInfo().getExpire_time() * 1000L;
				int bagTotalCount = mulitCart.getCartInfo().getSku_count();
				viewImpl.refreshCartTime(1, expireTime, bagTotalCount);
			}
			break;
		case ACTION_GET_DETAIL:
			if (data != null) {
				if (data instanceof DetailHolder) {
					detail = (DetailHolder) data;
					// 特殊频道默认选中第一个尺码
					if (status.isSpecialType()) {
						detail.markIndex = 0;
						mSelectSizeIndex = 0;

						if (detail.mark_sku != null && detail.mark_sku.size() > 0) {
							try {
								status.setMarkStatus(detail.mark_sku.get(
										detail.getSku().get(mSelectSizeIndex).getId()) == 1);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					viewImpl.performPageStatus(SUCCESS);
					viewImpl.performInvalidate();
				} else {
					viewImpl.performPageStatus(ACTION_GET_DET_NO_DATA);
				}
				// Timing ends whenever data was non-null, whether or not it was a DetailHolder.
				TimeTracking.end("商品详情加载完成");

			} else {
				viewImpl.performPageStatus(ACTION_GET_DET_NO_DATA);
			}
			break;
		// Handles add-to-cart results. Codes 200 and 1 count as success, which refreshes the cart
		// timer and reports success. Any other code passes the server message to the view, and a
		// result that is not a CartNativeResult reports failure with no message.
		case ADD_FAV:
			if (data instanceof CartNativeResult) {
				CartNativeResult mulitCart = (CartNativeResult) data;
				if (PreferencesUtils.isTempUser(pageContext) && "TEMPORARY_SHOPPING_CART_LIMITED".equals("" + mulitCart.reponseCode)) {
					requestFormalLogin(LOGIN_SUCCEND_TO_ADDBAG);
					return;
				}
				boolean ret = (200 == mulitCart.reponseCode || 1 == mulitCart.reponseCode);
				if (ret) {
					long expireTime = mulitCart.getCartInfo().getExpire_time() * 1000L;
					int bagTotalCount = mulitCart.getCartInfo().getSku_count();

					viewImpl.refreshCartTime(1, expireTime, bagTotalCount);
					viewImpl.performAddbagResult(true, null, ACTION_ADD_BAG);
				} else {
					viewImpl.performAddbagResult(false, mulitCart.reponseMsg, 0);
				}
			} else {
				viewImpl.performAddbagResult(false, null, 0);
			}
			break;
		case ACTION_MARK:
			// params[0] is the mark state before the action, so flipping it gives the new state.
			// For example, true means the SKU was already marked, the action was an unmark, and
			// mark becomes false.
			boolean mark = Utils.retrieveParam(params, 0, Boolean.class); // is already mark
			mark = !mark; // current action is mark/unmark
			// On success the selected SKU is added to or removed from mark_sku, status is updated,
			// and observers of action 12 are notified.
			if (validateMarkSuccess(data)) {
				viewImpl.performMarkResult(mark, true, false, null, null);
				favors_changed = true;
				int sku_id = detail.getSku().get(mSelectSizeIndex).getId();
				if (mark) {
					detail.mark_sku.put(sku_id, 1);
					CpEvent.trig("active_weipintuan_goods_like"); // 收藏
				} else {
					detail.mark_sku.remove(sku_id);
					CpEvent.trig("active_weipintuan_cancel_goods_like");
				}
				status.setMarkStatus(mark);
				notifyObservers(12);
			} else {
				CpEvent.trig(mark ?
						"active_weipintuan_goods_like" : "active_weipintuan_cancel_goods_like");
				viewImpl.performMarkResult(mark, false, false, null, null);
				ToastUtils.show(pageContext, "订阅失败");
			}
			break;
		case LOAD_ADVERT:
			if (data instanceof String) {
				String adv = (String) data;
				viewImpl.performAdvBroadcast(adv);
			} else {
				viewImpl.performAdvBroadcast(null);
			}
			break;
		// Runs after a login made for favouriting. The fresh marks replace detail.mark_sku, and
		// refreshMarkSucceed then replays the pending mark through isCurrentMarked.
		case ACTION_RESTART_MARK:
			if (data instanceof SparseArray) {
				SparseArray<Integer> marks = (SparseArray<Integer>) data;
				detail.mark_sku = marks;
				refreshMarkSucceed(marks.size() > 0);
			}
			break;
		case SKU_RESTART_REFRESH:
		case SKU_ADDBAG_REFRESH:
		case SKU_SWITCH_REFRESH:
			// Boolean.equals treats null data as neither value, so the view is left untouched.
			// sku_refreshing is cleared in every case so the next refresh can run.
			if (Boolean.TRUE.equals(data)) {
				viewImpl.performSkuRefresh(true);
			} else if (Boolean.FALSE.equals(data)) {
				viewImpl.performSkuRefresh(false);
			}
			sku_refreshing = false;
			break;
		case GET_RECOMMEND_GOODS:
			if(!Utils.isNull(data)){
				RecommendGoodsResult result = (RecommendGoodsResult)data;
				if(result.getProducts()!=null){
					// The view is called only when at least two products come back. For example, 3
					// products give row 1 and 1 product gives row 0.
					int row = result.getProducts().size()/2;
					if(row>0){
						viewImpl.performRecommendGoods();
					}
				}
			}
			break;
		case ACTION_GET_DETAIL_PDC_SWITCH:
			// Starts detail loading whatever the switch value was. DetailStatus.isMeizhuang()
			// always returns false, so params[0] is false.
			sync(1, status.isMeizhuang());
			break;
		case ACTION_CUSTOM_PHONE:
			if(data instanceof CustomPhoneResult){
				status.setCustomPhone((CustomPhoneResult)data);
				status.notifyObservers(13);
			}
			break;
		// Unlike ACTION_RESTART_MARK, observers are notified only when at least one SKU is marked,
		// and no pending mark is replayed.
		case ACTION_GET_MARK:
			if (data instanceof SparseArray) {
				SparseArray<Integer> mark_sku = (SparseArray<Integer>) data;
				detail.mark_sku = mark_sku;
				if(mark_sku.size() > 0)
					status.notifyObservers(2);
			}
			break;
		default:
			;
		}
	}

	/**
	 * Only detail loading responds to an exception, by setting page status 2. Failures for every
	 * other action end here without any effect.
	 */
	public void onException(int action, Exception exception, Object... params) {
		switch (action) {
		case ACTION_GET_DETAIL:
			viewImpl.performPageStatus(2);
			break;
		default:
		}
	}

	/**
	 * Entries with type_id "9" set couponGouPrice and couponGouPms, with the last such entry
	 * winning, and add their items to the returned string with a trailing comma, so items a and b
	 * give "a,b,". Other entries add their tips to normalPms.
	 */
	private String getCouponGou(ArrayList<PmsData> pmsDatas) {
		StringBuilder coupon = new StringBuilder();
		StringBuilder normalPms = new StringBuilder();
		for (PmsData pmsData : pmsDatas) {
			if (pmsData.getType_id().equals("9")) {
				couponGouPrice = pmsData.getPrice();
				couponGouPms = pmsData.getTips();
				ArrayList<String> items = pmsData.getItems();
				for (String item : items) {
					coupon.append(item).append(",");
				}
			} else {
				normalPms.append(pmsData.getTips()).append("  ");
			}
		}
		return coupon.toString();
	}

	/**
	 * 此为魔术方法，为避免方法后有Exception异常，需捕获，此方法不异常
	 */
	private ArrayList<SkuResultItem> getSkuStock(int product_id) throws Exception {
		ArrayList<SkuResultItem> list = null;
		String user_token = PreferencesUtils.getUserToken();
		try {
			list = GoodsService.getGoodsSku(pageContext, product_id, user_token).getSizes();
		} catch (Exception e) {

		}
		return list;
	}

	/**
	 * Returns true only while the product is on sale, the SKU count is unchanged, and some
	 * position holds the same id with different stock. For example, old stocks [3,0] and new
	 * stocks [3,1] for the same ids give true, while a different count or reordered ids give
	 * false.
	 */
	private boolean isSkuNeedRefresh(ArrayList<SkuResultItem> newSkus) {
		if (newSkus != null && status != null && status.getSaleStatu() == SaleStatu.ONSALE) {
			ArrayList<SkuResultItem> orgSkus = detail.sku;
			if(orgSkus != null && orgSkus.size() == newSkus.size()){
				for (int i = 0; i < orgSkus.size(); i++) {
					if (newSkus.get(i).getId() == orgSkus.get(i).getId()) {
						if(newSkus.get(i).getStock() != orgSkus.get(i).getStock())// sku库存出现
																					// 不一致，则需要刷新
							return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Notifies mark observers (action 2) when any SKU is marked. Then, if the user is logged in,
	 * replays the mark or unmark that was pending when the login was requested.
	 */
	private void refreshMarkSucceed(boolean isRefresh) {
		if (isRefresh) {
			status.notifyObservers(2);
		}
		if (PreferencesUtils.isLogin(pageContext)) {
			launchMark(isCurrentMarked);
		}
	}

	/**
	 * Replaces the SKU list and the per-SKU stock array, sets sold-out when total stock is 0 or
	 * less, and returns whether that flag changed. For example, stocks [0,2] mean not sold out, so
	 * a page that was showing sold-out returns true.
	 */
	private boolean setSkuStatusValue(ArrayList<SkuResultItem> newSku) {
		boolean ret = false;
		if (detail != null && newSku != null && status.getSaleStatu() == SaleStatu.ONSALE) {
			detail.sku = newSku;
			int skusize = newSku.size();
			int total_leaving = 0;
			int[] mLevings = new int[skusize];
			for (int i = 0; i < skusize; i++) {
				SkuResultItem productSkuResult = newSku.get(i);
				mLevings[i] = productSkuResult.getStock();
				total_leaving += mLevings[i];
			}
			detail.mLevings = mLevings;

			boolean real_sellout = total_leaving <= 0;
			boolean orgSelloutStaus = detail.isPerformSellOut;
			detail.isPerformSellOut = real_sellout;
			ret = orgSelloutStaus != detail.isPerformSellOut;
		}
		return ret;
	}

	/**
	 * 执行异步请求任务
	 */
	public void sync(final int action, Object... params) {
		nowAction = action;
		switch (action) {
		case ACTION_GET_DETAIL:
			viewImpl.performPageStatus(LOADING);
			viewImpl.syncImpl(action, params);
			break;
		case REFRESH_BAG:
			viewImpl.syncImpl(action, params);
			break;
		case ACTION_ADD_BAG:
			viewImpl.syncImpl(action, params);
			break;
		case SKU_RESTART_REFRESH:
			// The first SKU_RESTART_REFRESH only moves displaytimes from 0 to 1. Later ones fall
			// through into the shared refresh checks.
			if (displaytimes++ == 0) {
				break;
			}
		case SKU_SWITCH_REFRESH:
		case SKU_ADDBAG_REFRESH:
			// A refresh starts only when detail is loaded, the product is on sale and no other
			// refresh is running. sku_refreshing is set before dispatch so repeated triggers are
			// dropped until onProcessData clears it.
			if (detail == null || status == null || status.getSaleStatu() != SaleStatu.ONSALE || sku_refreshing) {
				break;
			}
			sku_refreshing = true;
			viewImpl.syncImpl(action, params);
			break;
		default:
			viewImpl.syncImpl(action, params);
		}
	}

	int displaytimes = 0;

	/**
	 * resultCode 10 refreshes the cart, then resumes the step that asked for login: request 1
	 * opens the cart, request 2 reloads marks and replays the favourite, and request 3 retries
	 * addBag.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 10) {

			sync(REFRESH_BAG);

			switch (requestCode) {
			case 1:
				Intent intent = new Intent(pageContext, CartHTMLActivity.class);
				pageContext.startActivity(intent);
				break;
			case 2: // 收藏
				sync(ACTION_RESTART_MARK);
				break;
			case 3: // 加入到购物袋
				addBag();
				break;
			}
		} else if (requestCode == 500 && resultCode == Activity.RESULT_OK) {
			link2Cart(true);
		}
		if (requestCode == 0) {
			if (resultCode == 100) {
				int totalItemCount = data.getIntExtra("total_count", 0);
				viewImpl.performCouponGouResult(totalItemCount);
			}
		} else if (requestCode == 101) {
			if (resultCode == 10) {
				status.notifyObservers(SKU_ADDBAG_REFRESH);

			}
		}
	}

	/**
	 * 验证收藏结果
	 */
	private boolean validateMarkSuccess(Object markResult) {
		// instanceof is already false for null, and only code 1 counts as success.
		return markResult != null && markResult instanceof RestResult && 1 == ((RestResult) markResult).code;
	}

	/**
	 * With a token, the view goes ahead with the add and is told whether the selected SKU is sold
	 * out. Without one, a temporary user is registered behind a progress dialog, and the add
	 * continues after registration succeeds.
	 */
	public void addBag() {
		if (PreferencesUtils.hasUserToken(pageContext)) {
			viewImpl.performAddToBagAction(isSkuSellout());
		} else{
			SimpleProgressDialog.show(pageContext);
			new RegisterTempUserTask(pageContext, new RegisterTempUserTask.RegisterCallback() {
				

				@Override
				public void onRegisterFailed() {
					SimpleProgressDialog.dismiss();
					// 只有在网络可用时，才要求正式登录
					if (NetworkHelper.getNetWork(pageContext) != 0) {
						requestFormalLogin(LOGIN_SUCCEND_TO_ADDBAG);
					}
				}
				
				@Override
				public void onRegisterDone() {
					SimpleProgressDialog.dismiss();
					viewImpl.performAddToBagAction(isSkuSellout());
				}
			}).execute();

		}
	}

	/**
	 * Reports sold out when the selected SKU's stock is below 1, and also while detail is not
	 * loaded.
	 */
	private boolean isSkuSellout() {
		boolean sellout = true;
		if (detail != null) {
			SkuResultItem skuResult = detail.getSku().get(mSelectSizeIndex);
			int leavings = skuResult.getStock();
			sellout = !(leavings >= 1);
		}
		return sellout;
	}

	public void launchShare() {
		if (detail != null) {
			ProductResultWrapper productResult = detail.getProduct();
			if (productResult != null) {
				ShareAgentActivity.ProductSharer sharer = new ShareAgentActivity.ProductSharer();
				sharer.agio = productResult.getAgio();
				sharer.brandID = String.valueOf(detail.getBrandID());
				sharer.brandName = mBrandName;
				sharer.productID = String.valueOf(mProductID);
				sharer.productName = productResult.getProductName();
				sharer.vipPrice = productResult.getJalsaliaPrice();

				try {
					// Appending "000" to the seconds string turns it into milliseconds, so
					// "1500000000" becomes 1500000000000. A non-numeric value leaves sellTime
					// unset.
					sharer.sellTime = Long.parseLong(detail.getProduct().getSellTimeFrom() + "000");
				} catch (NumberFormatException e) {
				}

				sharer.specialPrice = productResult.getSpecialPrice();
				if (productResult.getPreviewImages() != null && productResult.getPreviewImages().size() > 0) {
					if (productResult.getPreviewImages().get(0) != null) {
						sharer.image = productResult.getPreviewImages().get(0).getM_img();
					}
				}

				Intent intent = new Intent(pageContext, ShareAgentActivity.class);
				intent.putExtra("SHARER", sharer);
				pageContext.startActivity(intent);
			}
		}
	}

	/**
	 * Holds the mark state while launchMark waits for a login, and refreshMarkSucceed passes it
	 * back to launchMark afterwards.
	 */
	private boolean isCurrentMarked;

	public void launchMark(boolean is_mark) {
		if (PreferencesUtils.isLogin(pageContext)) {
			viewImpl.syncImpl(ACTION_MARK, is_mark);
		} else {
			isCurrentMarked = is_mark;
			requestFormalLogin(ADD_FAV);
		}
	}

	/**
	 * When payment_txt is true a payment event is logged; when false, a go-to-cart event with
	 * brand and product ids is logged. With a token, a page opened from the cart just finishes,
	 * and any other page opens the cart. Without a token, a temporary user is registered first and
	 * link2Cart runs again, which logs its event a second time.
	 */
	public void link2Cart(final boolean payment_txt) {
		if (!payment_txt) {
			CpEvent.trig("active_pro_go_cart", detail.getBrandID() + "_" + mProductID);
		} else {
			CpEvent.trig("active_pro_pay", null);
		}
		if (PreferencesUtils.hasUserToken(pageContext)) {
			if (cartAction) {
				pageContext.finish();
			} else {
				Intent intent = new Intent(pageContext, CartHTMLActivity.class);
				pageContext.startActivity(intent);
			}
		} else {
			SimpleProgressDialog.show(pageContext);
			new RegisterTempUserTask(pageContext, new RegisterTempUserTask.RegisterCallback() {
				
				@Override
				public void onRegisterFailed() {
					SimpleProgressDialog.dismiss();
					// 只有在网络可用时，才要求正式登录
					if (NetworkHelper.getNetWork(pageContext) != 0) {
							requestFormalLogin(LOGIN_SUCCEND_TO_BAG);
					}
				}
				
				@Override
				public void onRegisterDone() {
					SimpleProgressDialog.dismiss();
					link2Cart(payment_txt);
				}
			}).execute();
		}
	}

	/**
	 * Unlike doUserTokennException, this sets no FLAG_ACTIVITY_CLEAR_TOP, and its request codes
	 * come from the caller.
	 */
	private void requestFormalLogin(int requestCode) {

		Intent loginIntent = new Intent();
		loginIntent.setClass(pageContext, LoginAndRegisterActivity.class);
		pageContext.startActivityForResult(loginIntent, requestCode);

	}

	/**
	 * Callbacks the page implements. syncImpl is where the page carries out the actions that sync
	 * dispatches.
	 */
	public interface IDetailView {
		void performCouponGouResult(int totalItemCount);

		void performPageStatus(int pageStatus);

		void performInvalidate();

		void performSkuRefresh(boolean refreshed);

		void performMarkResult(boolean markAction, boolean succeed, boolean fromCart, String tips, String jumpUrl);

		void performAdvBroadcast(String advtip);

		void performAddToBagAction(boolean isSellout);

		void performAddbagResult(boolean addSuccess, String msg, int from);

		void onAddCart();

		void refreshCartTime(int curpage, long endtime, int total_count);

		void performSizeTableInfo(GoodsSizeTableResult result);

		void performPackTips(String tips);

		void refresh();
		
		void syncImpl(int action, Object... params);

		void runMarkSkuTips();

		void performRecommendGoods();
	}

	/**
	 * All four observer methods delegate to status, so observers registered here receive
	 * DetailStatus notifications.
	 */
	@Override
	public void registerObserver(int action, IStatusObserver observer) {
		status.registerObserver(action, observer);
	}

	@Override
	public void removeObserver(int action, IStatusObserver observer) {
		status.removeObserver(action, observer);
	}

	@Override
	public void removeObserver(IStatusObserver observer) {
		status.removeObserver(observer);
	}

	@Override
	public void notifyObservers(int action) { 
		status.notifyObservers(action);
	}

	/**
	 * Reads the presenter's fields directly. Most getters dereference detail, so they need the
	 * holder loaded by ACTION_GET_DETAIL.
	 */
	public class DetailStatus extends AbsDetailDataStatus {

		@Override
		public boolean hasGoodsOnCart() {
			return BaseApplication.JALSALIA_BAG_COUNT > 0;
		}

		@Override
		public int getGoodsNumOnCart() {
			return BaseApplication.JALSALIA_BAG_COUNT;
		}

		@Override
		public int getInitialMarkIndex() {
			return detail.markIndex;
		}

		@Override
		public boolean isFavorMarkable() {
			return markable;
		}

		@Override
		public boolean isMeizhuang() {
			return false;
		}

		@Override
		public boolean isLandscapeImage() {
			// Uses the presenter's isMeizhuang field taken from the intent, not isMeizhuang()
			// above, together with channel_id 10.
			return isMeizhuang || detail.channel_id == 10;
		}

		@Override
		public boolean isSupplier() {
			return detail.isSupplier;
		}

		@Override
		public boolean isFromNormalList() {
			return isFromNormalList;
		}

		@Override
		public String getCouponGouPrice() {
			return couponGouPrice;
		}

		@Override
		public String getCouponGouItems() {
			return couponGouItems;
		}

		@Override
		public String getCouponGouPms() {
			return couponGouPms;
		}

		@Override
		public String getCouponGouProductId() {
			return Integer.toString(detail.getProduct().getProductId());
		}

		@Override
		public boolean isFromCouponGou() {
			return isFromCouponGou;
		}

		@Override
		public boolean isSoldOut() {
			return detail.isPerformSellOut;
		}

		@Override
		public boolean isNotOnSell() {
			return detail.isPerformNotSell;
		}

		@Override
		public SaleStatu getSaleStatu() {
			// A non-positive show start or end counts as sale over. Otherwise getShowStatu
			// compares the times with the current time.
			if((detail.product.getShow_from()<=0) || (detail.product.getShow_to()<=0)){
				return SaleStatu.SALEOVER;
			}else{
				return getShowStatu();
			}
		}

		/**
		 * Server times are in seconds and are scaled to milliseconds, and the current time is
		 * device time plus BaseApplication.getServiceTime(). The result is WILLSALE if either
		 * start is later than now, SALEOVER if either end is earlier, and ONSALE otherwise. For
		 * example, an open show window with a sell start one hour ahead gives WILLSALE.
		 */
		private SaleStatu getShowStatu() {
			long startTimeL = (detail.product.getShow_from())*1000l;
			long endTimeL = (detail.product.getShow_to())*1000l;
			long curTime = System.currentTimeMillis() + BaseApplication.getServiceTime();
			long showTimeFrom = Long.parseLong(detail.product.getSellTimeFrom()) * 1000;
			long showTimeTo = Long.parseLong(detail.product.getSellTimeTo()) * 1000;
			if(startTimeL > curTime || showTimeFrom > curTime){
				return SaleStatu.WILLSALE;
			}else if(endTimeL < curTime || showTimeTo < curTime){
				return SaleStatu.SALEOVER;
			}
			return SaleStatu.ONSALE;
		}

		@Override
		public boolean isPreheat() {
			return false;
		}

		@Override
		public SparseArray<Integer> getMark_sku() {
			return detail.mark_sku;
		}

		/**
		 * Setting -1 clears the selection as far as isSelected is concerned.
		 */
		@Override
		public void selectSku(int selectedIndex) {
			mSelectSizeIndex = selectedIndex;
		}

		@Override
		public String getPms() {
			return null;
		}

		/**
		 * Without a chosen size the view shows the pick-a-size tip. Without a token, login is
		 * requested with code 2, and a successful login reloads marks.
		 */
		@Override
		public void tryMarkFavor(boolean toDo) {
			if (ProductDetailPresenter.this.isSelected()) {
				if (!PreferencesUtils.hasUserToken(pageContext)) {
					requestFormalLogin(ADD_FAV);
				} else {
					launchMark(toDo);
				}
			} else {
				viewImpl.runMarkSkuTips();
			}
		}

		@Override
		public void tryAddCart() {
			if (ProductDetailPresenter.this.isSelected()) {
				if (!PreferencesUtils.hasUserToken(pageContext)) {
					requestFormalLogin(LOGIN_SUCCEND_TO_ADDBAG);
				} else {
					addBag();
				}
			} else {
				viewImpl.runMarkSkuTips();
			}
		}

		@Override
		public void tryGoToCart(boolean fromPay) {
			link2Cart(fromPay);
		}

		@Override
		public CustomPhoneResult getCustomPhone() {
			return detail.getCustomPhone();
		}
		@Override
		public void setCustomPhone(CustomPhoneResult customPhone) {
			detail.setCustomPhone(customPhone);
		}

		@Override
		public String[] getSkusName() {
			return detail.mProductSizes;
		}

		@Override
		public int[] getSkusLeaving() {
			return detail.getmLevings();
		}

		@Override
		public int getSkuId(int sku_index) {
			return detail.getSku().get(sku_index).getId();
		}

		@Override
		public boolean isSpecialType() {
			return (detail.channel_id == 10);
		}

		@Override
		public String getPackTips() {
			return null;
		}

		@Override
		public int[] getSkuIds() {
			return detail.getmSkuIds();
		}

		@Override
		public List<ProductResult> getRecommendGoods() {
			return null;
		}

		@Override
		public boolean isFromRecommendGoods() {
			return isFromRecommendGoods;
		}

		/**
		 * Writes the marked field inherited from AbsDetailDataStatus.
		 */
		public void setMarkStatus(boolean succeed) {
			marked = succeed;
		}

		@Override
		public void resetMarkStatus(boolean marked, boolean disable_default_login_id) {
			super.resetMarkStatus(marked, disable_default_login_id);
			if (!disable_default_login_id) {
				// Unless disable_default_login_id is true, resetting the mark status also starts a
				// SKU stock refresh through sync.
				sync(SKU_SWITCH_REFRESH);
			}
		}

		@Override
		public boolean allSizeMarked(){
			// The early return needs both the SKU list and the marks to be null or empty by
			// Utils.isNull. An empty SKU list with marks present passes through the loop and
			// returns true.
			if(Utils.isNull(detail.getSku()) && Utils.isNull(detail.mark_sku)){
				return false;
			}
			for(SkuResultItem item : detail.getSku()){
				// Returns false at the first SKU whose mark entry is missing or not 1.
				if (null == detail.mark_sku.get(item.getId())|| detail.mark_sku.get(item.getId()) != 1) {
					return false;
				}
			}
			return true;
		}
	}

	/**
	 * 展示时间缺失或早于开售时间时，以开售时间作为提醒时间
	 */
	private long getAlertTime(long showTime, long sellTime) {
		// For example, showTime 0 or 1000 with sellTime 2000 returns 2000, and showTime 3000 is
		// kept.
		if (Utils.isNull(showTime) || showTime == 0 || showTime < sellTime) {
			showTime = sellTime;
		}
		return showTime;
	}
}
