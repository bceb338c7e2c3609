/*
 * Add-address screen that keeps the base fragment but reports through needVerifyIdCard that no
 * ID-card verification is needed.
 */
package com.jalsalia.vshhc.sdk.cart.fragment;

import com.synerel.sdk.cart.ui.fragment.AddAddressFragment;

public class FlowerAddAddressFragment extends AddAddressFragment {

	@Override
	protected boolean needVerifyIdCard() {
		return false;
	}

}
