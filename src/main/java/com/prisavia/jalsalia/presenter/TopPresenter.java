/*
 * Loads the top product list and then, as a chained task, the coupon status for the brands in that
 * list. The coupon result is kept as a map from brand id to coupon text. List items read it
 * through inquiryCouponStatus, and the registered observers are told each time it is replaced.
 */
package com.prisavia.jalsalia.presenter;

import bolts.Task;

import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.view.interfaces.CouponStatusInquiry;
import com.jalsalia.sdk.middleware.model.BrandResult;
import com.jalsalia.sdk.middleware.model.CouponStatusResult;
import com.jalsalia.sdk.middleware.model.NewTopProductResult;
import com.jalsalia.sdk.middleware.service.CouponService;
import com.jalsalia.sdk.middleware.service.VipProductService;
import com.jalsalia.sdk.presenter.IView;
import com.jalsalia.sdk.presenter.TaskPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

public class TopPresenter extends TaskPresenter implements CouponStatusInquiry {
	
	public static final int GET_TOP_LIST = 0;
	public static final int GET_COUPON_STATUS = 1;
	
	private CouponService couponService;
	
	private LinkedList<CouponStatusObserver> observers;
	
	/**
	 * Stays null until the first coupon result, and holds entries only for brands whose coupon is
	 * marked as obtained.
	 */
	private HashMap<String, String> couponForProducts;

	private ITopView iTopView;

	public TopPresenter(ITopView iTopView) {
		this.iTopView = iTopView;
		couponService = new CouponService(iTopView.getContext());
	}

	public interface ITopView extends IView {
		void showDataView();

		void showDefaultView();

		void showLoadFail();

		void refreshListView(ArrayList<NewTopProductResult.ProductListResult> productList,
				HashMap<String, BrandResult> brandMap);
	}

	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		
		// Read for every action, though only the coupon request uses it.
		String user_id = PreferencesUtils.getStringByKey(iTopView.getContext(), "user_id");
		
		Object result = null;
		switch (action) {
		case GET_TOP_LIST:
			VipProductService service = new VipProductService(
					iTopView.getContext());
			result = service.getTopProducts((String) params[0],
					(String) params[1]);
			break;
        case GET_COUPON_STATUS:
			HashMap<String, String> ret = getCouponStatus(user_id, (HashMap<String, BrandResult>) params[0]);

			result = ret;
            
            break;
            
		}
		return result;
	}

	@Override
	public void onProcessData(int action, Object data, Object... params)
			throws Exception {
		switch (action) {
		case GET_TOP_LIST:
			if (data != null) {
				iTopView.showDataView();
				NewTopProductResult result = (NewTopProductResult) data;
				// The coupon request starts before the list refreshes. Its result arrives later
				// and reaches the list through notifyObservers.
				asyncTask(GET_COUPON_STATUS, result.brands);
				iTopView.refreshListView(result.products, result.brands);
			} else {
				iTopView.showDefaultView();
			}
			break;
		case GET_COUPON_STATUS:
			// The map is emptied on every coupon result. A null result therefore makes every
			// inquiry return null, and the observers are still notified.
			if (couponForProducts == null){
				couponForProducts = new HashMap<String, String>();
			}
			couponForProducts.clear();
			if (data != null) {
				couponForProducts.putAll((HashMap<String, String>) data);
			}
			notifyObservers();
		}
	}

	@Override
	public void onException(int action, Exception e, Object... params) {
		// The load-fail view is shown for any failing action, including the coupon request.
		iTopView.showLoadFail();
	}

	@Override
	public IView getView() {
		return iTopView;
	}

	@Override
	public Task<Object>.TaskCompletionSource asyncTask(int action,
			Object... params) {
		return super.asyncTask(action, params);
	}

	/**
	 * Returns null when there are no brands, or when the service response is missing, has a code
	 * other than "1", or has no data. Otherwise it returns a map that may be empty.
	 */
	private HashMap<String, String> getCouponStatus(String user_id, HashMap<String, BrandResult> brandResult) {

		HashMap<String, String> back = null;
		
		if (brandResult == null || brandResult.isEmpty()) {

			return back;
		}
		
		StringBuilder sb = new StringBuilder();
		CouponStatusResult couponResult = null;
		
		back = new HashMap<String, String>();
		
		Set<String> set = new HashSet<String>();
		Set<String> keys = brandResult.keySet();
		Iterator<String> it = keys.iterator();
		while (it.hasNext()){
			set.add(it.next());
		}
		
		// Example: keys "12" and "34" build "12,34,", which becomes "12,34" once the trailing
		// comma is removed. The order follows the HashSet.
		for(String id : set){
			sb.append(id).append(",");
		}
		set.clear();
		
		// A single key that is the empty string leaves only "," here, so the result is null.
		if(sb.length() > 1){
			String brands_id = sb.deleteCharAt(sb.length()-1).toString();
			
			couponResult = couponService.getCouponStatus(user_id, brands_id);
			
			if (couponResult == null || !"1".equals(couponResult.getCode()) || couponResult.getData() == null) {
				back = null;
			}else{
				
				ArrayList<CouponStatusResult.CouponStatusInfo> list = couponResult.getData().getInfo();
				for (CouponStatusResult.CouponStatusInfo info : list) {
					// Only entries with is_obtained "1" are kept, mapping brand id to coupon_fav.
					if("1".equals(info.getIs_obtained())){
						back.put(info.getBrand_id(), info.getCoupon_fav());
					}
				}
			}
			
		}else{
			back = null;
		}	
		
		return back;
	}

	
	@Override
	public String inquiryCouponStatus(String brand_id) {
		if (couponForProducts != null
				&& couponForProducts.containsKey(brand_id)) {
			return couponForProducts.get(brand_id);
		}
		return null;
	}

	@Override
	public void addCouponStatusObserver(CouponStatusObserver observer) {

		if (observers == null){
			observers = new LinkedList<CouponStatusObserver>();
		}
		// Duplicates are allowed and nothing here removes observers, so every observer added is
		// notified on every coupon result.
		observers.add(observer);
	}

	private void notifyObservers() {
		if (observers != null) {
			for (CouponStatusObserver observer : observers) {
				observer.notifyCouponStatusChanged();
			}
		}
	}

	/**
	 * This method is no use in this class
	 */
	@Override
	public boolean inquiryCouponStatusOld(String brand_id) {
	    return false;
    }
}
