/*
 * Hosts a CouponGouFragment inside this panel's frame and feeds it the coupon price, items, pms
 * and product id from the status object. Status code 7 refills that data while items is still
 * empty, code 8 forwards add-to-cart to the fragment, and code 9 destroys it. The fragment is
 * loaded on attach when items is non-empty and again on every resume. On pause it is either
 * removed or destroyed, depending on the static isGoToGouponCou flag.
 */
package com.prisavia.jalsalia.view.detail;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.fragment.CouponGouFragment;
import com.prisavia.jalsalia.view.interfaces.IDetailDataStatus;
import com.prisavia.jalsalia.view.interfaces.IDetailDataStatusObservable;

/**
 * 优惠券
 */
public class CouponGouPanel extends BaseDetailItemPanel implements IDetailDataStatusObservable.IStatusObserver {
	View panel;
	private String price;
	private String items;
	private String productId;
	private String pms;
	IDetailDataStatus status;
	BaseActivity baseActivity;
	private FrameLayout coupon_frame;
	CouponGouFragment couponGouFragment;
	
	/**
	 * Static, so it is shared by every instance; it chooses between remove and destory on pause
	 * and sets isReCreate on resume.
	 */
	public static boolean isGoToGouponCou = false;

	public CouponGouPanel(Context context, ProductResultWrapper cmsProduct, ViewGroup parent,
			IDetailDataStatus detaildata) {
		super(context, cmsProduct, parent, detaildata);
		// The context must be a BaseActivity, because the fragment manager comes from it; any
		// other context throws ClassCastException here.
		baseActivity = (BaseActivity) context;
		status = detaildata;
		panel = LayoutInflater.from(context).inflate(R.layout.coupon_gou_panel, parent, false);
		
		coupon_frame = (FrameLayout) panel.findViewById(R.id.coupon_frame);
		panel.setTag(this);
		panel.setBackgroundColor(Color.WHITE);

		status.registerObserver(7, this);
		status.registerObserver(8, this);
		status.registerObserver(9, this);
		// Captured once at construction; a later code 7 refreshes these only while items is still
		// null or empty.
		price = status.getCouponGouPrice();
		items = status.getCouponGouItems();
		pms = status.getCouponGouPms();
		productId = status.getCouponGouProductId();


	}

	private void loadFragment(boolean isFirst, boolean isReCreate) {
		FragmentManager fragmentManager = baseActivity.getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// Builds a new fragment on each call; replace under tag "1" swaps out any previous one, so
		// the frame holds at most one.
		couponGouFragment = CouponGouFragment.newInstance(true, isFirst, isReCreate);
		couponGouFragment.setPrice(price);
		couponGouFragment.setItems(items);
		couponGouFragment.setPms(pms);
		couponGouFragment.setProductId(productId);
		fragmentTransaction.replace(coupon_frame.getId(), couponGouFragment, String.valueOf(1));
		// Allows the commit even after the activity has saved its state, which can happen around
		// pause and resume.
		fragmentTransaction.commitAllowingStateLoss();
	}

	@Override
	public View getView() {
		return panel;
	}

	public void addCart() {
		// Requires that loadFragment has run first, since couponGouFragment is null until then.
		couponGouFragment.addCart();
	}

	@Override
	public void close() {
		((ViewGroup) panel).removeAllViews();
	}
	
	@Override
	public void onAttached() {
		super.onAttached();
		// Attach loads the fragment only when there are items (isFirst and isReCreate both true).
		if (items != null && !items.equals("")) {
			loadFragment(true,true);
		}
		
	}
	
	@Override
	public void onDetached() {
		super.onDetached();
	}
	
	@Override
	public void onActivityPause() {
		super.onActivityPause();
		if (couponGouFragment != null) {
			// With the flag set, the fragment is removed from the manager; otherwise the instance
			// stays and is only told destory.
			if (isGoToGouponCou) {
				remove();
			}else {
				couponGouFragment.destory();
			}
		}
	}
	
	private void remove(){
		FragmentManager fragmentManager = baseActivity.getSupportFragmentManager();
		// Looks the fragment up again by tag "1" to get the instance the manager actually holds.
		couponGouFragment = (CouponGouFragment) fragmentManager.findFragmentByTag(String.valueOf(1));
		if (couponGouFragment != null) {
			fragmentManager.beginTransaction().remove(couponGouFragment).commit();
			// Runs the removal immediately instead of leaving it queued until after pause.
			fragmentManager.executePendingTransactions();
		}
	}
	
	@Override
	public void onActivityResume() {
		super.onActivityResume();
		// Resume loads a fresh fragment whether or not items is set; isReCreate is false only when
		// the flag is set.
		if (isGoToGouponCou) {
			loadFragment(false,false);
		}else {
			loadFragment(false,true);
		}
	}

	@Override
	public void onStatusChanged(int code) {
		switch (code) {
			case 7:
				// Fills the fields only the first time data arrives; once items is non-empty,
				// later code 7 notifications change nothing, and no fragment is loaded from here.
				if ((items == null || items.equals(""))) {
					price = status.getCouponGouPrice();
					items = status.getCouponGouItems();
					pms = status.getCouponGouPms();
					productId = status.getCouponGouProductId();
				}
				break;
			case 8:
				addCart();
				break;
			case 9:
				if (couponGouFragment != null) {
					couponGouFragment.destory();
				}
				break;
		}
	}


	

}
