/*
 * Renders a selectable coupon list on top of the SDK's usable-coupon adapter. Coupon rows (type 0)
 * are built and bound here through a CouponListItemFactory, and every other row type goes to the
 * parent adapter. A coupon counts as usable only when its UI flag and the parent's own check both
 * agree, and clicking one that is not usable for the UI adds a conflict toast after the parent's
 * handling. The serial passed to setActivatedCouponSn is kept and compared on each bind to mark
 * the newly activated coupon.
 */
package com.prisavia.jalsalia.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.ui.flow.ZdCouponFlow;
import com.prisavia.jalsalia.ui.helper.CouponListItemFactory;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.vippms.CouponCreator;
import com.synerel.sdk.vippms.model.CouponItem;
import com.synerel.sdk.vippms.ui.adapter.UsableCouponListV2Adapter;

public class ZdSelectCouponV2Adapter extends UsableCouponListV2Adapter implements ZdCouponActivatedCallback {
	 
	String mActivatedCouponSn;
	CouponListItemFactory mItemFactory;
	 
	
	public ZdSelectCouponV2Adapter(Context context) {
		super(context);
		mItemFactory = new CouponListItemFactory(context);
	}


	@Override
    protected View getSectionView(int position, View convertView, ViewData data, ViewGroup parent) {
		View sectionView =  super.getSectionView(position, convertView, data, parent);
		
		updateHelpEntrance(sectionView, data);
		
	    return sectionView;
    }
	
	
	protected void updateHelpEntrance(View convertView,ViewData data) {
		// Section rows carry their title text in data.data. The help link is shown only when that
		// text equals mCouponUselessSection, and a layout without the entrance view is left
		// untouched.
		String tips = (String) data.data;
		View helpEntrance = convertView.findViewById(R.id.coupon_help_entrance);
		if(helpEntrance!=null) {
			if(mCouponUselessSection.equals(tips)) {
				helpEntrance.setVisibility(View.VISIBLE);
				helpEntrance.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Help opens only when the registered coupon flow is a ZdCouponFlow; with
						// any other flow the click does nothing.
						if(CouponCreator.getCouponFlow() instanceof ZdCouponFlow) {
							((ZdCouponFlow)CouponCreator.getCouponFlow()).enterCouponHelp(mContext);
						}
						
					}
				});
			}else {
				helpEntrance.setVisibility(View.GONE);
				// Section views are recycled, so the listener is cleared here; otherwise a reused
				// view would keep the help click.
				helpEntrance.setOnClickListener(null);
			}
		}
		
	}


	@Override
    protected boolean isCouponViewItemUsableState(ViewData data) {
		V2ViewData v2ViewData = (V2ViewData)data;
		// Both conditions must hold. The cast assumes every item is a V2ViewData, and any other
		// type throws ClassCastException.
		return v2ViewData.usableForUi && super.isCouponViewItemUsableState(data);
    }


	@Override
    protected void onUnusableForUiItemClicked(V2ViewData item) {
		super.onUnusableForUiItemClicked(item);
		
		ToastUtils.showToast(R.string.conflict_use_coupon);
    }
	
	
	@Override
	public void setActivatedCouponSn(String activatedCouponSn) {
		mActivatedCouponSn = activatedCouponSn;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewData data = getItem(position);
		View view = null;
		// Type 0 marks coupon rows, which this class binds itself in getItemView.
		switch (data.type) {
		 
		// coupon item
		case 0:
			view = getItemView(position, convertView, data, parent);
			break;
		default:
			view = super.getView(position, convertView, parent);
			break;
		}
		return view;
	}
	
	/**
	 * 获取item布局视图
	 */
	@Override
	protected View getItemView(int position, final View convertView,
	        ViewData data, ViewGroup parent) {

		View view = convertView;
		// A new view is inflated only when there is no recycled one to reuse.
		if(view==null) {
			view = mItemFactory.getView(parent);
		}
		if(data.data instanceof CouponItem) {
			V2ViewData v2ViewData = (V2ViewData)data;
			CouponItem item = (CouponItem) data.data;
			mItemFactory.bind(view,item);
			CouponListItemFactory.setEnable(view, item.usable);
			// The check mark is applied only to usable coupons.
			if (item.usable) {
				CouponListItemFactory.setChecked(view,v2ViewData.selectedFlag);
			}
			
			CouponListItemFactory.setUselessOverlay(view,!v2ViewData.usableForUi);
			CouponListItemFactory.setFlagDrawableWithStatus(view,item.usable);
			// The new-activation flag is set only for a coupon with a non-empty serial equal to
			// mActivatedCouponSn. An empty serial gives false, and so does an unset
			// mActivatedCouponSn, because equals(null) is false.
			CouponListItemFactory.setNewActivateFlag(view,!TextUtils.isEmpty(item.couponSn)?item.couponSn.equals(mActivatedCouponSn):false);
			
		}

		return view;
	}
	
}
