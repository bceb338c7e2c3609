/*
 * Holds the coupon title row's help and hint text views, looking each one up once and caching it.
 */
package com.prisavia.jalsalia.purchasenew;

import android.view.View;
import android.widget.TextView;

import com.prisavia.jalsalia.R;

public class HolderCouponTitle {
	protected TextView mHelp;
	protected TextView mHint;
	private View v;
	public HolderCouponTitle(View v) {
		this.v = v;
		// Tagging the row view with its holder lets a later getTag() reuse these lookups.
		v.setTag(this);
		getHelp();
		getHint();
	}
	public TextView getHelp(){
		if(mHelp == null){
			mHelp = (TextView)v.findViewById(R.id.coupon_help_enter);
		}
		return mHelp;
	}
	public TextView getHint(){
		if(mHint == null){
			mHint = (TextView)v.findViewById(R.id.coupon_type_hint);
		}
		return mHint;
	}
}
