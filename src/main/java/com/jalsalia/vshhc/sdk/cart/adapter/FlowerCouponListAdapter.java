/*
 * Coupon list adapter that adds a "go to use" button and a one-time customer guide icon to coupons
 * that canComplexOrder. Before the base class transfers the data, searchCustomerGuideItem flags
 * one coupon for the guide. setItemData then uses the views that findItemView cached to show the
 * button and the icon. Tapping the icon hides it and saves the "has_shown_custom_guide_coupon"
 * preference, which ends the guide. Tapping the button opens products for the coupon and triggers
 * a statistics event.
 */
package com.jalsalia.vshhc.sdk.cart.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.vippms.CouponActionConstants;
import com.synerel.sdk.vippms.model.CouponItem;
import com.synerel.sdk.vippms.ui.adapter.CouponListAdapter;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.utils.SharePreferencesUtil;
import com.jalsalia.vshhc.mine.controller.MineController;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;

import java.util.List;

/**
 * Description : 优惠券列表数据源。 <br>
 */
public class FlowerCouponListAdapter extends CouponListAdapter {
	
	protected ImageView mCustomerGuideIcon;
	protected TextView coupon_goto_use;
	/**
	 * Reads the coupon from the view tag that setItemData sets. If there is no tag, no navigation
	 * happens, but the statistics event below is still triggered.
	 */
	private View.OnClickListener mOnGotoUseClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			CouponItem coupon = (CouponItem) v.getTag();
			if (coupon != null) {
				SalesADDataItem model = new SalesADDataItem();
      		    model.gomethod=String.valueOf(7);
      		    model.url="";
      		    String category = null;
      		    // The coupon's brands are passed as the category only when couponField is "3";
      		    // otherwise the category stays null.
      		    if("3".equals(coupon.couponField)) {
      		    	category = coupon.getBrands();
      		    }
      		  MineController.gotoProductFromCoupon(v.getContext(), model, MineController.COME_FROM_COUPON, String.valueOf(coupon.saleMode), category);
			}
			//埋点
			CpEvent.trig(CpBaseDefine.EVENT_IMMEDIATELY_USE_COUPON);
		}
	};

    public FlowerCouponListAdapter(Context context) {
        super(context);
    }

    
    // 增加自定义再下一单显示
    @Override
    protected void transferData(List<CouponItem> dataList) {
    	searchCustomerGuideItem(dataList);
    	super.transferData(dataList);
    }
    
    /**
     * Flags at most one coupon, the first in list order that canComplexOrder. Does nothing for a
     * null or empty list, or once the guide preference has been saved as true.
     */
    protected void searchCustomerGuideItem(List<CouponItem> dataList) {
    	if (dataList == null || dataList.isEmpty())
    		return;
    	boolean alreadyShowCustomerGuide = SharePreferencesUtil.getBoolean("has_shown_custom_guide_coupon", false);
    	if (alreadyShowCustomerGuide)
    		return;
    	for (CouponItem couponItem : dataList) {
    		if (couponItem.canComplexOrder()) {
    			couponItem.showCustemerGuide = true;
    			break;
    		}
    	}
    }
    
    @Override
    protected void findItemView(int position, View convertView, ViewData pViewData, ViewGroup parent) {
    	super.findItemView(position, convertView, pViewData, parent);
        // These fields are overwritten for every row, so they only hold the views of the row being
        // bound; setItemData must follow findItemView for the same convertView.
        coupon_goto_use = ViewHolderUtil.get(convertView, R.id.coupon_goto_use);
        mCustomerGuideIcon = ViewHolderUtil.get(convertView, R.id.ic_custome_guide_coupon);
    }
    
    @Override
    protected void setItemData(int position, View convertView, ViewData pViewData, ViewGroup parent) {
    	super.setItemData(position, convertView, pViewData, parent);
    	CouponItem cartCoupon = (CouponItem) pViewData.data;
        if (cartCoupon.canComplexOrder()) {
        	coupon_goto_use.setVisibility(View.VISIBLE);
        	coupon_goto_use.setTag(cartCoupon);
        	coupon_goto_use.setOnClickListener(mOnGotoUseClickListener);
        	if (cartCoupon.showCustemerGuide) {
        		// The preference is read again here because the user may have dismissed the guide
        		// after the list was flagged.
        		boolean alreadyShowCustomerGuide = SharePreferencesUtil.getBoolean("has_shown_custom_guide_coupon", false);
        		if (!alreadyShowCustomerGuide) {
        			mCustomerGuideIcon.setVisibility(View.VISIBLE);
        			// Created lazily once and then reused for every row that shows the guide icon.
        			if (mOnCustomerGuideClickListener == null) {
        				mOnCustomerGuideClickListener = new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								v.setVisibility(View.GONE);
								SharePreferencesUtil.saveBoolean("has_shown_custom_guide_coupon", true);
							}
						};
        			}
        			mCustomerGuideIcon.setOnClickListener(mOnCustomerGuideClickListener);
        			// Sent on every bind that shows the icon, not only on the first one.
        			LocalBroadcasts.sendLocalBroadcast(CouponActionConstants.COUPON_CUSTOMER_GUIDE_SHOWN);
        		} else {
        			mCustomerGuideIcon.setVisibility(View.GONE);
        		}
        	} else {
    			mCustomerGuideIcon.setVisibility(View.GONE);
        	}
        } else {
        	// Both views are hidden explicitly because convertView may be a recycled row that
        	// showed them.
        	coupon_goto_use.setVisibility(View.GONE);
        	mCustomerGuideIcon.setVisibility(View.GONE);
        }
    }

    protected View.OnClickListener mOnCustomerGuideClickListener;
    
}
