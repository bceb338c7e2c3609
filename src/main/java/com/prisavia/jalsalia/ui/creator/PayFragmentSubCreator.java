/*
 * Replaces only the pay-type selection screen with a new ZdPayTypeSelectFragment on each call; the
 * PayFragmentCreator base creates every other pay fragment type.
 */
package com.prisavia.jalsalia.ui.creator;

import android.support.v4.app.Fragment;

import com.prisavia.jalsalia.ui.fragment.ZdPayTypeSelectFragment;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.custom.PayFragmentCreator;

public class PayFragmentSubCreator extends PayFragmentCreator {

	@Override
	public Fragment creatorFragment(ISDKFragmentCreator.SDKFragmentType type) {

		switch (type) {
		case SDK_PayTypeSelectFragment:
			return new ZdPayTypeSelectFragment();

		default:
			return super.creatorFragment(type);
		}
	}

}
