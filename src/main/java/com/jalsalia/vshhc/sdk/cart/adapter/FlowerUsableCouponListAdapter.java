/*
 * Coupon picker adapter that shows a select marker on every row. The row whose position equals
 * mSelectedIndex is marked as selected, and every other row is marked as unselected.
 */
package com.jalsalia.vshhc.sdk.cart.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.synerel.sdk.vippms.ui.adapter.UsableCouponListAdapter;
import com.jalsalia.vshhc.R;

/**
 * Description : 优惠券列表选择模式数据源。 <br>
 */


public class FlowerUsableCouponListAdapter extends UsableCouponListAdapter {

    public FlowerUsableCouponListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void setItemData(int position, View convertView, ViewData pViewData, ViewGroup parent) {
    	super.setItemData(position, convertView, pViewData, parent);
    	 // The marker is made visible first, so a marker that is not an ImageView is hidden only
    	 // by selectCoupon for unselected rows.
    	 coupon_select_v.setVisibility(View.VISIBLE);
    	if (mSelectedIndex == position) {
            selectCoupon(true);
        } else {
            selectCoupon(false);
        }
    }
    
    /**
     * An ImageView marker switches between the select and unselect drawables and stays visible.
     * Any other marker view is shown when selected and hidden otherwise.
     */
    private void selectCoupon(boolean select) {
        if (select) {
        	if(coupon_select_v instanceof ImageView) {
        		((ImageView) coupon_select_v).setImageResource(R.drawable.ic_pms_coupon_select);
        	} else {
        		coupon_select_v.setVisibility(View.VISIBLE);
        	}
        } else {
	        if(coupon_select_v instanceof ImageView) {
        		((ImageView) coupon_select_v).setImageResource(R.drawable.ic_pms_coupon_unselect);
        	} else {
        		coupon_select_v.setVisibility(View.GONE);
        	}
        }
    }
}
