/*
 * Builds and drives a pull-to-refresh list of beauty items with adverts, and supports one-tap
 * add-to-bag with a fly-to-cart animation. loadData runs MzTask, which fetches the items and
 * adverts in the background, then either installs a new BrandListViewAdapter or posts a fail-view
 * event with a retry listener. A tap on an item image records that item and runs addBag. If there
 * is no user token, addBag first registers a temporary user and then calls itself again.
 * AddCartTask picks a SKU, adds it to the bag, updates the global bag count and starts the
 * animation. The doing and mIsAnimaion flags keep loads and animations from overlapping.
 */
package com.prisavia.jalsalia.newactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.advert.AdvertManager;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.event.Events;
import com.prisavia.jalsalia.manage.db.CacheManager;
import com.prisavia.jalsalia.manage.service.RegisterTempUserTask;
import com.prisavia.jalsalia.util.NetworkHelper;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.view.CartAnimationPerformer;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.ToastUtils;
import com.prisavia.jalsalia.view.XListView;
import com.prisavia.jalsalia.view.adapter.BrandListViewAdapter;
import com.prisavia.jalsalia.view.interfaces.CartAnimationlistener;
import com.jalsalia.sdk.exception.NetworkErrorException;
import com.jalsalia.sdk.exception.NotConnectionException;
import com.jalsalia.sdk.middleware.model.AdvertiResult;
import com.jalsalia.sdk.middleware.model.BeautyResult;
import com.jalsalia.sdk.middleware.model.NewCartResult;
import com.jalsalia.sdk.middleware.model.ShoppingCartExtResult;
import com.jalsalia.sdk.middleware.model.cart.CartNativeResult;
import com.jalsalia.sdk.middleware.model.purchase.ProductSkuResult;
import com.jalsalia.sdk.middleware.service.BagService;
import com.jalsalia.sdk.middleware.service.BrandService;
import com.jalsalia.sdk.middleware.service.ProductSkuService;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class BeautyView extends NewBaseView implements View.OnClickListener,XListView.IXListViewListener, CartAnimationlistener{
	private View mView;
	private View load_fail;
	private BrandListViewAdapter adapter;
	private ArrayList<AdvertiResult> adv;
	private ArrayList<BeautyResult> mz;
	private boolean haveFoot = false;
	private boolean isRefresh = false;
	/**
	 * Guards against overlapping loads: loadData sets it, and MzTask.onPostExecute clears it on
	 * every outcome.
	 */
	private boolean doing = false;
	private Activity mContext;
	private LayoutInflater inflater;
	private View mCurrentItemView;
	private BeautyResult currentBeauty;
	/**
	 * True from the start of the bag animation until onAnimatinFinish. While it is set, clicks are
	 * ignored and no second animation starts.
	 */
	boolean mIsAnimaion = false;
	
	public BeautyView(Activity base){
		mContext = base;
		inflater = LayoutInflater.from(mContext);
		initUI();
	}
	
	private void initUI() {
		mView = inflater.inflate(R.layout.home_beauty, null);
		if(null != mView){
			listView = (XListView) mView.findViewById(R.id.list_refresh_view);
			listView.setPullLoadEnable(false);
			listView.setPullRefreshEnable(true);
			listView.setShowTopView(true);
			listView.setXListViewListener(this);
			load_fail = mView.findViewById(R.id.load_fail);
			load_fail.setOnClickListener(this);
		}
	}
	
	public View getView(){
		return mView;
	}

	public void setBagIndicator(View view) {
	}

	public void loadData() {
		// If a load is already running, the call returns without queuing another, so a refresh
		// during a load gets no second task.
		if (doing){
			return;
		}
		doing = true;
		new MzTask().execute();
	}

	public void autoLoadData() {
		if (!Utils.isNull(listView)) {
			listView.setSelection(0);
			listView.autoRefresh();
		}
	}

	@Override
	public void backFirstOne() {
		super.backFirstOne();
		if (!Utils.isNull(listView)) {
			listView.setSelection(0);
		}
	}

	@Override
	public void onClick(View v) {
		if(mIsAnimaion){
			return ;
		}
		Object tag = v.getTag();
		// instanceof is already false for null, so the null check adds nothing. Item image holders
		// lead to add-to-bag, and advert tags are forwarded to AdvertManager.
		if(tag!=null&&tag instanceof BrandListViewAdapter.DataImageHolder){
			BrandListViewAdapter.DataImageHolder dataImageHolder = (BrandListViewAdapter.DataImageHolder)tag;
			BeautyResult beauty = dataImageHolder.beauty;
			mCurrentItemView = dataImageHolder.image;
			currentBeauty = beauty;
			addBag();
		}else if(tag instanceof AdvertiResult){
			AdvertiResult adverty = (AdvertiResult)tag; 
			AdvertManager.getInstance().forwardAdvert(adverty,mContext);
		}else{
			v.getId();
		}
	}
	public void addBag(){
		// currentBeauty is the last tapped item. It is also used by the activity's retry after
		// result code 10.
		if(currentBeauty!=null){
			BeautyResult beauty = currentBeauty;
			if (isSaleOut(beauty)) {
				ToastUtils.show(mContext, "该商品已抢光！");
				return;
			}
			
			if (PreferencesUtils.hasUserToken(mContext)) {
				new AddCartTask().execute(beauty, PreferencesUtils.isTempUser(mContext));
			} else { 
				SimpleProgressDialog.show(mContext);
				// After temporary registration succeeds, addBag runs again, and if a token is then
				// stored it takes the AddCartTask branch.
				new RegisterTempUserTask(mContext,new RegisterTempUserTask.RegisterCallback(){

					@Override
					public void onRegisterDone() {
						SimpleProgressDialog.dismiss();
						addBag();
					}

					@Override
					public void onRegisterFailed() {
						SimpleProgressDialog.dismiss();
						// A login screen opens only when NetworkHelper reports a non-zero network
						// state; otherwise the failure is silent apart from closing the dialog.
						if(NetworkHelper.getNetWork(mContext) !=0){
							requestFormalLogin();
						}
					}}
					).execute();
				
			}	
		}
	}

	@Override
	public void onRefresh() {
		// Set before loadData so MzTask skips the blocking progress dialog during pull-to-refresh.
		// onComplete resets it.
		isRefresh = true;
		loadData();
	}

	@Override
	public void onLoadMore() {
	}
	
	private class MzTask extends AsyncTask<Object, Void, Object>{

		@Override
		protected void onPreExecute() {
			if(!isRefresh){
				SimpleProgressDialog.show(mContext);
			}
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... params) {
			ArrayList<BeautyResult> mz = null;
			ArrayList<AdvertiResult> adv = null;
			try {
				BrandService brandService = new BrandService(mContext);
				// Connection exceptions return right away, so adverts are not fetched. Any other
				// exception leaves mz null and the advert fetch still runs.
				mz = brandService.getBeautys(PreferencesUtils.getStringByKey(mContext, "user_id"));
				if(mz!=null) {
                    CacheManager.getInstance().updateBrandDate("0000_9999");
                }
			} catch (NotConnectionException ne) {
				return ne;
			} catch (NetworkErrorException ne) {
				return ne;
			} catch (Exception e) {
			}
			try {
				adv = AdvertManager.getInstance().getNewAdvertlist("71", mContext);
			} catch (Exception e) {
			}
			// Both lists travel in one map under the keys mz and adv, and either may be null.
			HashMap<String, ArrayList<?>> map = new HashMap<String, ArrayList<?>>();
			map.put("mz", mz);
			map.put("adv", adv);
			return map;
		}
		
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			doing = false;
			// Fail-view code 1 is used for no connection, 3 for a network error and 2 for an empty
			// list. Each event carries a listener that calls loadData again.
			if (result instanceof NotConnectionException) {
				EventBus.getDefault().post(new Events.SetFailViewEvent(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						loadData();
					}
				}, load_fail, 1));
			} else if (result instanceof NetworkErrorException) {
				EventBus.getDefault().post(new Events.SetFailViewEvent(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						loadData();
					}
				}, load_fail, 3));
			} else if (result instanceof HashMap) {
				HashMap<String, ArrayList<?>> map = (HashMap<String, ArrayList<?>>) result;
				adv = (ArrayList<AdvertiResult>) map.get("adv");
				mz = (ArrayList<BeautyResult>) map.get("mz");
				
				// The list is shown only with at least one item; adverts alone do not count. Each
				// successful load builds a new adapter instead of updating the old one.
				if (null != mz  && 0 < mz.size()) {
					if (!haveFoot) {
						haveFoot = true;
					}					
					setGoToNext(false);
					adapter = new BrandListViewAdapter(mContext, mz, BeautyView.this, adv,BeautyView.this,listView);
					listView.setAdapter(adapter);
					listView.setShowTopView(false);
					listView.setVisibility(View.VISIBLE);
					load_fail.setVisibility(View.GONE);
				} else {
					listView.setVisibility(View.GONE);
					EventBus.getDefault().post(new Events.SetFailViewEvent(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							loadData();
						}
					}, load_fail, 2));
				}
			} else {
				listView.setVisibility(View.GONE);
				EventBus.getDefault().post(new Events.SetFailViewEvent(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						loadData();
					}
				}, load_fail, 2));
			}
			// Runs after every outcome, so the pull-to-refresh header always stops and shows the
			// time.
			onComplete();
			SimpleProgressDialog.dismiss();
			super.onPostExecute(result);
		}
	}
	
	private void onComplete() {
		isRefresh = false;
		listView.stopRefresh();
		listView.stopLoadMore();
		Date now = new Date();
		// Zero-pads both fields. For example, 9:05 gives 0 + 9 = "09" and 0 + 5 = "05", so
		// "09:05", while 14:30 stays "14:30".
		String time = (now.getHours() > 9 ? (""+now.getHours()) : "0"+now.getHours()) + ":"
				+ (now.getMinutes() > 9 ? (""+now.getMinutes()) : "0"+now.getMinutes());
		listView.setRefreshTime(time);
	}



	private boolean isSaleOut(BeautyResult beauty) {
		// The item counts as sold out only when the field parses to exactly 1. A null item counts
		// as available.
		if(beauty != null && Integer.parseInt(beauty.getSale_out()) == 1) {
			return true;
		}
		return false;
	}
	
	private class AddCartTask extends AsyncTask<Object, Void, Object> {
		private boolean isTempUser;
		private static final int GET_SKU_FAIL = 1;
		private static final int SKU_NA = 2;
		@Override
		protected void onPreExecute() {
			SimpleProgressDialog.show(mContext);
			super.onPreExecute();
		}
		@Override
		protected Object doInBackground(Object... params) {
			Object result = null;
			try {
				BeautyResult br = (BeautyResult) params[0];
				// params must be the BeautyResult and a Boolean, in that order, as passed by
				// addBag.
				isTempUser = (Boolean) params[1];
				int pid = Integer.parseInt(br.getProduct_id());
				ProductSkuService skuService = new ProductSkuService(mContext);
				ArrayList<ProductSkuResult> skuList = skuService.getSku(pid);
				if (skuList == null || skuList.isEmpty()) {
					return GET_SKU_FAIL;
				}
				// getDefaultSku returns null when no SKU has enough stock, which leads to SKU_NA.
				ProductSkuResult sku = getDefaultSku(skuList);			
				if (null != sku) {
					String token = PreferencesUtils.getUserToken();
					String user_mobile_login_id = PreferencesUtils.getStringByKey(mContext, "session_user_wap_login_id");
					String user_login_id = PreferencesUtils.getStringByKey(mContext, "user_id");
					int skuid = sku.getSku_id();
					int num = sku.getSku_scope_num_min();
					CartNativeResult multiCart = new BagService(mContext).newAddCart(
							user_mobile_login_id, token,
							skuid, 
							Math.max(num, 1), 
							 Integer.valueOf(br.getBrand_id()), Integer.valueOf(
									 br.getProduct_id()), 
									 user_login_id,
									 isTempUser);
					NewCartResult newCartResult = new NewCartResult();
					ShoppingCartExtResult newResponse= new ShoppingCartExtResult();
					// The numeric response code is turned into a string so onPostExecute can
					// compare it with "200", "1" and the temporary-cart limit code.
					newResponse.setCode(""+multiCart.reponseCode);
					newResponse.setMsg(multiCart.reponseMsg);
					newCartResult.setCartExtResult(newResponse);
					newCartResult.setMultiCart(multiCart);
					return newCartResult;
				} else { 
					result = SKU_NA;
				}
			} catch (Exception e) { 
			}
			// Stays null if any exception is thrown, and onPostExecute then shows the generic
			// failure toast.
			return result;
		}
		@Override
		protected void onPostExecute(Object result) {
			SimpleProgressDialog.dismiss();
			if (result instanceof Integer) {
				int r = (Integer) result;
				switch (r) {
				case GET_SKU_FAIL:
					ToastUtils.show(mContext, "获取尺码信息失败");
					break;
				case SKU_NA:
					ToastUtils.show(mContext, mContext.getString(R.string.product_add_cart_null_product));
					break;
				default:
					break;
				}
			} else if (result instanceof NewCartResult) {
				ShoppingCartExtResult response = ((NewCartResult) result).getCartExtResult();
				CartNativeResult multiCart = ((NewCartResult) result).getMultiCart();
				// A temporary user who hits the temporary-cart limit is sent to the login screen
				// instead of being shown a message.
				if (isTempUser && "TEMPORARY_SHOPPING_CART_LIMITED".equals(response.getCode())) {
					SimpleProgressDialog.dismiss();
					requestFormalLogin();
				} else if ("200".equals(response.getCode()) || "1".equals(response.getCode())) {
					ToastUtils.show(mContext, mContext.getString(R.string.success_add_to_cart));
					
					// The global bag count and the cart timer change only when the returned cart
					// has at least one SKU. The success toast and animation run either way.
					if(multiCart!=null&&multiCart.getCartInfo().getSku_count()>0){
						BaseApplication.JALSALIA_BAG_COUNT = multiCart.getCartInfo().getSku_count();
						// 1000L makes the multiplication long, so a large expire time cannot
						// overflow int.
						long expTime = multiCart.getCartInfo().getExpire_time()*1000L;
						if (mContext instanceof BeautyActivity)
							((BeautyActivity) mContext).startCartService(
									1, expTime,
									BaseApplication.JALSALIA_BAG_COUNT);
					}
					performBagAnim();
				} else {
					ToastUtils.show(mContext, response.getMsg());
				}
			} else {
				ToastUtils.show(mContext, "添加商品失败");
			}
			super.onPostExecute(result);
		}
	}
	
	public boolean getViewAdapterStatus(){
		// Returns true when no adapter exists yet, which means no data has been shown.
		return adapter!=null?false:true;
	}
	
	private void performBagAnim(){
		if(mIsAnimaion){
			return ;
		}
		CartFloatView floatView =  ((BaseActivity)mContext).getCartFloatView();
		// The single | evaluates both sides. The tip is needed when the bag count is 0 or the
		// activity has no float view yet.
		boolean ifNeedTipBag = BaseApplication.JALSALIA_BAG_COUNT==0 
				| floatView==null; 
		if(ifNeedTipBag){
			((BaseActivity)mContext).showCartLayout(4, 0);
		}
		// Calls getCartFloatView again, because showCartLayout above may have just created it.
		View cartView = ((BaseActivity)mContext).getCartFloatView().getBagFloatView();
		CartAnimationPerformer.startAnimation(mContext, mCurrentItemView, cartView, this);
		mIsAnimaion = true;
	}
	
	public void handlerActivityResult(){
		
	}
	// First SKU whose stock covers its minimum purchase quantity
	public ProductSkuResult getDefaultSku(List<ProductSkuResult> skus) {
		if (null == skus) {
			return null;
		}
		for (ProductSkuResult sku : skus) {
			// A minimum below 1 is treated as 1. For example, min 0 with 0 left is skipped, while
			// min 2 with 3 left is returned.
			int scope_num = Math.max(1, sku.getSku_scope_num_min());
			int num = sku.getLeavings();
			if (num >= scope_num) {
				return sku;
			}
		}
		return null;
	}
	public boolean getAnimaionStatu(){
		return mIsAnimaion;
	}
	private void requestFormalLogin(){
    	Intent intent = new Intent();
		intent.setClass(mContext, LoginAndRegisterActivity.class);
		if(mContext instanceof BeautyActivity){
			intent.putExtra("BeautyActivity", "BeautyActivity");
		}
		// Uses request code 10. Only a result code of 10 reaches BeautyActivity's retry branch.
		mContext.startActivityForResult(intent, 10);
    }
	@Override
	public void onAnimatinFinish() {
		mIsAnimaion = false;
	}
	public void setGoToNext(boolean isGoToNext) {
		if (!getViewAdapterStatus()) {
			adapter.setAutoRun(isGoToNext);
		}
	}
}
