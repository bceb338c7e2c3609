/*
 * Maps each address flow entry to the static starter of a screen. Manage and select both open
 * AddressListActivity, add and modify both open ModifyAddressActivity, and the two return-visit
 * entries open screens from the returngoods package.
 */
package com.synerel.sdk.address.control;

import android.content.Context;

import com.synerel.sdk.address.ui.AddressListActivity;
import com.synerel.sdk.address.ui.ModifyAddressActivity;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.returngoods.ui.activity.ReturnVisitAddAddressActivity;
import com.synerel.sdk.returngoods.ui.activity.ReturnVisitAddressListActivity;

public class AddressFlow implements IAddressFlow {
	public AddressFlow() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}

	@Override
	public void enterManageAddress(Context activity) {
		// Manage and select differ only in which static starter of the list screen they call.
		AddressListActivity.manageAddress(activity);
	}

	@Override
	public void enterSelectAddress(Context activity) {
		AddressListActivity.selectAddress(activity);
	}

	@Override
	public void enterModifyAddress(Context activity) {
		ModifyAddressActivity.modifyAddress(activity);
	}

	@Override
	public void enterAddAddress(Context activity) {
		ModifyAddressActivity.addAddress(activity);
	}

	@Override
	public void enterReturnVisitAddressList(Context activity) {
		ReturnVisitAddressListActivity.startMe(activity);
	}

	@Override
	public void enterReturnVisitAddAddress(Context activity) {
		ReturnVisitAddAddressActivity.startMe(activity);
	}

}
