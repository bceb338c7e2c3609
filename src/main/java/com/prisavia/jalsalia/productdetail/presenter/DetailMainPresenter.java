/*
 * Loads one product's detail and drives a DetailMainView through its loading, content, error and
 * countdown states. executeRequest fetches the product and stores it in mProduct. It then builds
 * the bottom panel presenter, adds the content fragment, adds a long-image fragment when a first
 * detail image URL exists, and starts the countdown. executeRefreshPattern fetches again only to
 * replace mProduct and hand the new sale props to the view. The countdown reads mProduct, so it
 * runs only after a fetch has succeeded, and it starts itself again each time it ends.
 */
package com.prisavia.jalsalia.productdetail.presenter;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.prisavia.jalsalia.api.model.product.ProductDetailResult;
import com.prisavia.jalsalia.productdetail.ProductDetailCPHelper;
import com.prisavia.jalsalia.productdetail.ProductDetailManager;
import com.prisavia.jalsalia.productdetail.ProductDetailStatusHelper;
import com.prisavia.jalsalia.productdetail.viewcallback.DetailMainView;
import com.prisavia.jalsalia.ui.fragment.ProductDetailContentFragment;
import com.prisavia.jalsalia.ui.fragment.ProductDetailLongImageFragment;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;

//整个商品详情页面的展示Presenter
public class DetailMainPresenter{

	DetailMainView mDetailMainView;
	/**
	 * Null until a fetch succeeds; both fetch paths overwrite it, and provideProductResult and
	 * startCountDown read it.
	 */
	ProductDetailResult mProduct;
	Context mContext;
	String mProductId;
	String mVirtualBrandId;
	
	public DetailMainPresenter(Context context,String productId,String virtualBrandId,DetailMainView view) {
		this.mContext = context;
		this.mProductId=productId;
		this.mVirtualBrandId = virtualBrandId;
		this.mDetailMainView = view;
	}

	public ProductDetailResult provideProductResult(){
		return mProduct;
	}
 
	public void executeRequest(){
		mDetailMainView.onShowLoading();
		ProductDetailManager.getProductDetail(mVirtualBrandId,mProductId,new VipAPICallback() {
			
			@Override
			public void onSuccess(Object data) {
				ProductDetailResult result = (ProductDetailResult) data;
				mProduct = result;
				// Runs before the bottom panel and fragments are added, so the view is cleared
				// first on every successful load.
				mDetailMainView.onClearView();
				BottomPanelPresenter bottomPanelPresenter = new BottomPanelPresenter(mContext, mDetailMainView.provideBottomView(),
						ProductDetailStatusHelper.getStatus(result), result.getSale_props(), result.isHaitao());
				mDetailMainView.initBottomPanelPresenter(bottomPanelPresenter);

				Fragment fragment = new ProductDetailContentFragment();
				Fragment loadMoreFragment = null;
				// The long-image fragment is built only when the list exists, is non-empty and its
				// first URL is non-empty; MorePanelPresenter shows its more view in exactly the
				// opposite case.
				if(mProduct.getDetail_images()!=null&&mProduct.getDetail_images().size()>0&&!TextUtils.isEmpty(mProduct.getDetail_images().get(0)))
					loadMoreFragment = ProductDetailLongImageFragment.newInstance(mProduct.getDetail_images().get(0));
				mDetailMainView.onAddDetailContent(fragment);
				if(loadMoreFragment != null)
					mDetailMainView.onAddDetailMore(loadMoreFragment);
				mDetailMainView.onShowDetail();
				
				ProductDetailCPHelper.getInstance().initCP(result.getBrand_id(), result.getProduct_id());
				ProductDetailCPHelper.getInstance().fromOrigin();
				
				// Called last, after mProduct has been set, because startCountDown reads mProduct
				// to compute the delay.
				startCountDown();
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				mDetailMainView.onShowError();
			}
		});
	}
	//在失败回调中不处理，调用方自处理		
	public void executeRefreshPattern(){
		ProductDetailManager.getProductDetail(mVirtualBrandId,mProductId,new VipAPICallback() {
			
			@Override
			public void onSuccess(Object data) {
				ProductDetailResult result = (ProductDetailResult) data;
				mProduct = result;
				mDetailMainView.onRefreshDataSuccess(result.getSale_props());
			}

			@Override
			public void onFailed(VipAPIStatus status) {
			}
		});		
	}	
	
	//倒数计时
	CountTimer mCountTimer;
	protected void startCountDown(){
		// The delay stays 0 when no product is loaded, and a non-positive delay leaves any running
		// timer untouched.
		long delta = 0;
		if(mProduct!=null)
			delta = ProductDetailStatusHelper.getCountTime(mProduct);
		if(delta>0){
			// The old timer is cancelled before it is replaced, so at most one timer from this
			// presenter keeps ticking.
			if(mCountTimer!=null){
				mCountTimer.cancel();
			}
			// Ticks once a second, passing the remaining milliseconds to the view, until delta
			// milliseconds have passed; then onFinish runs.
			mCountTimer = new CountTimer(delta, 1000);
			mCountTimer.start();
		}
	}
	
	/**
	 * Cancels and drops the timer; a new one is made only by the next startCountDown.
	 */
	public void stopCountDown(){
		if(mCountTimer!=null){
			mCountTimer.cancel();
			mCountTimer = null;
		}		
	}
	
	private class CountTimer extends CountDownTimer{

		public CountTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if(mDetailMainView!=null)
				mDetailMainView.onTick(millisUntilFinished);
		}

		@Override
		public void onFinish() {
			// Recomputes the delay from the current mProduct: if it is still positive a new timer
			// starts, otherwise counting stops.
			if(mDetailMainView!=null)
				mDetailMainView.onCountDownEnd();		
			//重新开启计时器
			startCountDown();
		}
		
	}
}
