/*
 * Maps fifteen SDK fragment types to app subclasses: the cart, coupon selection and activation,
 * order lists and details, adding and updating an address, both checkout screens, and the return
 * detail and return success pages. Each call builds a new fragment instance. Types without a case
 * go to the FragmentCreator base. changedResources lists four layouts: the cart main layout and
 * three return-detail layouts.
 */
package com.prisavia.jalsalia.ui.creator;

import android.support.v4.app.Fragment;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.ui.fragment.AppAddAddressFragment;
import com.prisavia.jalsalia.ui.fragment.AppUpdateAddressFragment;
import com.prisavia.jalsalia.ui.fragment.CartFragmentCustom;
import com.prisavia.jalsalia.ui.fragment.ZDCheckoutMainFragment;
import com.prisavia.jalsalia.ui.fragment.ZDOrderAllFragment;
import com.prisavia.jalsalia.ui.fragment.ZDOrderDetailFragment;
import com.prisavia.jalsalia.ui.fragment.ZDOrderUnPaidDetailFragment;
import com.prisavia.jalsalia.ui.fragment.ZDOrderUnPaidFragment;
import com.prisavia.jalsalia.ui.fragment.ZDOrderUnReceiveFragment;
import com.prisavia.jalsalia.ui.fragment.ZdCouponActiveFragment;
import com.prisavia.jalsalia.ui.fragment.ZdHaitaoCheckoutMainFragment;
import com.prisavia.jalsalia.ui.fragment.ZdOrderUnReceiveDetailFragment;
import com.prisavia.jalsalia.ui.fragment.ZdReturnDetailFragment;
import com.prisavia.jalsalia.ui.fragment.ZdReturnSuccessFragment;
import com.prisavia.jalsalia.ui.fragment.ZdSelectCouponV2Fragment;
import com.prisavia.jalsalia.ui.helper.IModificatoryResource;
import com.prisavia.jalsalia.ui.helper.ModificatoryResource;
import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;

public class FragmentSubCreator extends FragmentCreator implements IModificatoryResource{

	@Override
	public Fragment creatorFragment(ISDKFragmentCreator.SDKFragmentType type) {
		// Because this switches on an enum, a null type throws NullPointerException here before
		// any case is tried.
		switch (type) {
		case SDK_CartFragment:
			return new CartFragmentCustom();
		case SDK_PMS_UsableCouponFragment_V2:
			return new ZdSelectCouponV2Fragment();
		case SDK_OrderAllFragment:
			return new ZDOrderAllFragment();
		case SDK_OrderUnPaidFragment:
			return new ZDOrderUnPaidFragment();
		case SDK_OrderUnReceiveFragment:
			return new ZDOrderUnReceiveFragment();
		case SDK_OrderDetailFragment:
			return new ZDOrderDetailFragment();
		case SDK_OrderUnPaidDetailFragment:
			return new ZDOrderUnPaidDetailFragment();
		case SDK_OrderUnReceiveDetailFragment:
			return new ZdOrderUnReceiveDetailFragment();
		case SDK_AddAddressFragment:
			return new AppAddAddressFragment();
		case SDK_UpdateAddressFragment:
			return new AppUpdateAddressFragment();
		case SDK_PMS_ActivateCouponFragment:
			return new ZdCouponActiveFragment();
		case SDK_NewCheckoutMainFragment:
			return new ZDCheckoutMainFragment();
		case SDK_HaitaoCheckoutMainFragment:
			return new ZdHaitaoCheckoutMainFragment();
		case SDK_ReturnDetailFragment:
			return new ZdReturnDetailFragment();
		case SDK_ReturnSuccessFragment:// 已提交退货申请页面
			return new ZdReturnSuccessFragment();
		// Any unlisted type, including values added to the SDK enum later, gets the base creator's
		// fragment unchanged.
		default:
			return super.creatorFragment(type);
		}
	}

	@Override
	public ModificatoryResource changedResources() {
		// Passes each layout in its own changedLayout call, while CartAdapterSubCreator passes
		// many ids in one call, so the builder accepts both forms.
		return new ModificatoryResource()
				.changedLayout(R.layout.sdk_fragment_cart_main)
				.changedLayout(R.layout.sdk_fragment_return_detail)
				.changedLayout(R.layout.sdk_return_detail_virtual_money_carriage)
				.changedLayout(R.layout.sdk_return_detail_amount);
	}
}
