/*
 * Overrides the SDK VIP PMS flow so that entering the bonus screen opens
 * FlowerActivateBonusActivity through its startMe helper.
 */
package com.jalsalia.vshhc.sdk.cart.vippms;

import android.content.Context;

import com.synerel.sdk.vippms.control.VipPMSFlow;
import com.jalsalia.vshhc.sdk.cart.activity.FlowerActivateBonusActivity;

public class FlowerVipPMSFlow extends VipPMSFlow{

	@Override
	public void enterBonus(Context context) {
		FlowerActivateBonusActivity.startMe(context);
	}

}
