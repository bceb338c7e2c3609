/*
 * Coupon picker adapter that shows a select marker on every row. Each row's selected state comes
 * from its own V2ViewData flag instead of a shared selected index.
 */
package com.jalsalia.vshhc.sdk.cart.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.synerel.sdk.vippms.ui.adapter.UsableCouponListV2Adapter;
import com.jalsalia.vshhc.R;

/**
 * Description : 优惠券列表选择模式数据源。 <br>
 */


public class FlowerUsableCouponListV2Adapter extends UsableCouponListV2Adapter {

    public FlowerUsableCouponListV2Adapter(Context context) {
        super(context);
    }

    @Override
    protected void setItemData(int position, View convertView, ViewData pViewData, ViewGroup parent) {
    	super.setItemData(position, convertView, pViewData, parent);
    	    // pViewData must be a V2ViewData, since the selection is read from its selectedFlag.
    	    V2ViewData v2ViewData = (V2ViewData) pViewData;
    	coupon_select_v.setVisibility(View.VISIBLE);
    	if (v2ViewData.selectedFlag) {
            selectCoupon(true);
        } else {
            selectCoupon(false);
        }
    }
    
    /**
     * An ImageView marker swaps between the select and unselect drawables and stays visible. Any
     * other marker view is shown when selected and hidden otherwise.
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
