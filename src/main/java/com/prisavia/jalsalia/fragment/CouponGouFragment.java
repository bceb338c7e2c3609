/*
 * Hosts the coupon-purchase panel as one shared fragment whose views a CouponGouPresenter fills
 * and whose cart actions it runs. newInstance hands back the single static instance and stores
 * three static flags. onAttach then builds the presenter and wires the host activity in as its
 * add-cart callback. onCreateView inflates the layout once, passes the flags to the presenter and
 * starts a data load, and the presenter reads the strings and LinearLayouts back through the
 * view-interface getters. destory clears the static instance, the presenter and the cached view so
 * the next newInstance and onAttach start fresh.
 */
package com.prisavia.jalsalia.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.manage.service.RegisterTempUserTask;
import com.prisavia.jalsalia.presenter.CouponGouPresenter;
import com.prisavia.jalsalia.util.NetworkHelper;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.interfaces.ICouponGouAddCartResult;
import com.prisavia.jalsalia.view.widget.VSButtonLayout;

/**
 * 包含coupon_gou_fragment．xml的view
 * fragment
 */
public class CouponGouFragment extends BaseFragment implements CouponGouPresenter.ICouponGouView{
	//优惠购fragment
	public static final int COUPON_GOU_FRAGMENT=1;
	/**
	 * Every newInstance call returns this same fragment until destory() sets it back to null.
	 */
	private static CouponGouFragment couponGouFragment;
	/**
	 * Static so that the static newInstance can reconfigure an instance already on screen; it is
	 * null before the first onAttach and after destory().
	 */
	private static CouponGouPresenter couponGouPresenter;
	private View layoutView;
	private LinearLayout coupon_gou_ll;
	private LinearLayout coupon_gou_header;
	private LinearLayout coupon_gou_footer;
	private ICouponGouAddCartResult iCouponGouAddCartResult;
	/**
	 * Callers set these four values; refreshData sends items to the presenter, and all four are
	 * exposed through the view-interface getters.
	 */
	private String items;
	private String pms;
	private String productId;
	private String price;
	/**
	 * newInstance writes these three flags and onCreateView reads them, so the presenter receives
	 * the values from the latest newInstance call.
	 */
	private static boolean fromCouponPanel;
	private static boolean isFrist;
	private static boolean isReCreate;


	public void destory() {
		couponGouFragment=null;
		couponGouPresenter=null;
		layoutView=null;
	}

	/**
	 * Creates the instance only on the first call. Later calls reuse it and reconfigure the
	 * presenter's header, SKU and footer for the new mode before the flags are stored.
	 */
	public static CouponGouFragment newInstance(boolean fromCouponPanel,boolean isFrist ,boolean isReCreate) {
		if(couponGouFragment==null){
			couponGouFragment = new CouponGouFragment();
		}else {
			//已有实例时直接显示头部
			showHeader(fromCouponPanel);
			// From the coupon panel the footer shows with the SKU hidden; otherwise the SKU shows with
			// the footer hidden. The show calls do nothing until the presenter has data, but the
			// hide calls always run.
			if(fromCouponPanel){
				hideSku();
				showFooter();
			}else {
				//显示sku时先隐藏footer
				showSku();
				hideFooter();
			}
		}
		CouponGouFragment.isFrist=isFrist;
		CouponGouFragment.fromCouponPanel=fromCouponPanel;
		CouponGouFragment.isReCreate=isReCreate;
		return couponGouFragment;
	}

	public void setItems(String items) {
		this.items = items;
	}

	public void setPms(String pms) {
		this.pms = pms;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	@Override
	public String getPms() {
		return pms;
	}

	@Override
	public String getItems() {
		return items;
	}

	@Override
	public String getProductId() {
		return productId;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept when the view is re-created, so inflating and the view lookups
		// happen once per instance. The presenter calls below still run on every show, so each
		// show uses the latest flags.
		if (layoutView == null) {
			layoutView = inflater.inflate(R.layout.coupon_gou_fragment, container, false);
			initViews();
		}
		// Relies on the presenter created in onAttach; the flags reach it before refreshData
		// starts the load.
		couponGouPresenter.setFromCouponPanel(fromCouponPanel);
		couponGouPresenter.setReCreate(isReCreate);
		refreshData(isFrist);
		return layoutView;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Because layoutView is cached, it must leave its old container before onCreateView
		// returns it again. removeAllViews clears every child of that parent, not only this view.
		if (layoutView != null) {
			ViewGroup parentViewGroup = (ViewGroup) layoutView.getParent();
			if (parentViewGroup != null) {
				parentViewGroup.removeAllViews();
			}
		}
	}

	private static void showHeader(boolean fromCouponPanel) {
		if (couponGouPresenter != null&&couponGouPresenter.getData() != null) {
			couponGouPresenter.showHeader(fromCouponPanel);
		}
	}
	private static void showSku() {
		if (couponGouPresenter != null&&couponGouPresenter.getData() != null) {
			couponGouPresenter.showSku();
		}
	}
	private static void showFooter() {
		if (couponGouPresenter != null&&couponGouPresenter.getData() != null) {
			couponGouPresenter.showFooter();
		}
	}
	private static void hideFooter() {
		if (couponGouPresenter != null) {
			couponGouPresenter.hideFooter();
		}
	}
	private static void hideSku() {
		if (couponGouPresenter != null) {
			couponGouPresenter.hideSku();
		}
	}

	private void initViews(){
		coupon_gou_ll = (LinearLayout) layoutView.findViewById(R.id.coupon_gou_ll);
		coupon_gou_header=(LinearLayout) layoutView.findViewById(R.id.coupon_gou_header);
		coupon_gou_footer=(LinearLayout) layoutView.findViewById(R.id.coupon_gou_footer);
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The presenter is built only when no view is cached, which means on the first attach or
		// after destory(). A re-attach keeps the existing presenter and its data.
		if(layoutView==null){
			couponGouPresenter=new CouponGouPresenter(activity,this);
		}
		// The host activity must implement ICouponGouAddCartResult, or this cast throws
		// ClassCastException. The callback is handed to the presenter on every attach, so it
		// follows the current activity.
		iCouponGouAddCartResult= (ICouponGouAddCartResult) activity;
		couponGouPresenter.setIGouponGouAddCartResult(iCouponGouAddCartResult);
	}

	@Override
	public void refreshData(boolean isFirst) {
		// Action 0 loads the panel data for the current items string; addCart uses action 1.
		couponGouPresenter.asyncTask(0,items,isFirst);
	}

	@Override
	public void addCart() {
		// With a stored user token, action 1 runs at once. Otherwise a temporary user is
		// registered first, and action 1 runs only from onRegisterDone.
		if(PreferencesUtils.hasUserToken(mActivity)){
			couponGouPresenter.asyncTask(1);
		}else {
			//没有用户token时先注册临时用户
			new RegisterTempUserTask(mActivity, new RegisterTempUserTask.RegisterCallback() {
				@Override
				public void onRegisterDone() {
					// The progress dialog is dismissed on both outcomes before anything else runs.
					SimpleProgressDialog.dismiss();
					couponGouPresenter.asyncTask(1);
				}

				@Override
				public void onRegisterFailed() {
					SimpleProgressDialog.dismiss();
					//有网络时才跳转登录
					if(NetworkHelper.getNetWork(mActivity)!=0){
						iCouponGouAddCartResult.toLogin();
					}
				}
			}).execute();
		}
	}
	
	@Override
	public Object onConnection(int action, Object... args) throws Exception {
		return null;		
	}

	@Override
	public void onProcessData(int actionId, Object returnedData, Object... args) throws Exception {
		
	}
	
	@Override
	public void onException(int action, Exception e, Object... args) {
		
	}

	@Override
	public LinearLayout getCouponGouLl() {
		return coupon_gou_ll;
	}

	@Override
	public LinearLayout getCouponHeader() {
		return coupon_gou_header;
	}

	@Override
	public LinearLayout getCouponFooter() {
		return coupon_gou_footer;
	}

	@Override
	public String getPrice() {
		return price;
	}

	@Override
	public Context getContext() {
		return mActivity;
	}
	/**
	 * Expects every child row of coupon_gou_ll to hold an R.id.sku_layout LinearLayout whose third
	 * child (index 2) is a VSButtonLayout; any other row makes the lookup or the cast throw. Must
	 * run after onCreateView, because coupon_gou_ll is null before initViews.
	 */
	public void clearPopView(){
		LinearLayout linearLayout = getCouponGouLl();
		int size = linearLayout.getChildCount();
		for (int i = 0; i < size; i++) {
			VSButtonLayout mSizeImagView = (VSButtonLayout) ((LinearLayout) linearLayout.getChildAt(i).findViewById(R.id.sku_layout)).getChildAt(2);
			mSizeImagView.clearPopView();
		}
	}
}
