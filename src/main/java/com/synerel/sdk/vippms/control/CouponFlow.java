/*
 * Routes each coupon entry point of ICouponFlow to an activity's static launcher, passing the
 * Context through unchanged.
 */
package com.synerel.sdk.vippms.control;

import android.content.Context;

import com.synerel.sdk.vippms.VipPMSConfig;
import com.synerel.sdk.vippms.ui.activity.ActivateCouponActivity;
import com.synerel.sdk.vippms.ui.activity.PMSAdminActivity;
import com.synerel.sdk.vippms.ui.activity.PMSSelectActivity;
import com.synerel.sdk.vippms.ui.activity.PMSSelectV2Activity;

public class CouponFlow implements ICouponFlow{

	 @Override
	 public void enterCoupon(Context context) {
	     PMSAdminActivity.enterCoupon(context);
	 }

	 @Override
     public void enterSelectCoupon(Context context) {
	     // VipPMSConfig.useNewUsableCouponAPI is read on every call, so changing it affects the
	     // next entry into coupon selection.
	     if(VipPMSConfig.useNewUsableCouponAPI)
	         PMSSelectV2Activity.enterSelectCoupon(context);
	     else
	         PMSSelectActivity.enterSelectCoupon(context);
	 }

     @Override
     public void enterActivateCoupon(Context context) {
         ActivateCouponActivity.startMe(context);
     }
}
