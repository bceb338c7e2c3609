/*
 * Maps the SDK's session fragment types (login, mobile registration, its verification step and
 * password recovery) to the app's own fragment subclasses, building a new instance on each call
 * and passing any other type to the SessionFragmentCreator base.
 */
package com.prisavia.jalsalia.ui.creator;

import android.support.v4.app.Fragment;

import com.prisavia.jalsalia.ui.fragment.AppFindPasswordViewFragment;
import com.prisavia.jalsalia.ui.fragment.AppLoginFragment;
import com.prisavia.jalsalia.ui.fragment.AppMobileRegVerificationFragment;
import com.prisavia.jalsalia.ui.fragment.AppMobileRegisterFragment;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.custom.SessionFragmentCreator;

public class AppSessionFragmentCreator extends SessionFragmentCreator {

	@Override
	public Fragment creatorFragment(ISDKFragmentCreator.SDKFragmentType type) {
		switch (type) {
		case SDK_SESSION_LoginFragment:
			return new AppLoginFragment();
		case SDK_SESSION_MobileRegVerificationFragment:
			return new AppMobileRegVerificationFragment();
		case SDK_SESSION_FindPWDFragment:
			return new AppFindPasswordViewFragment();
		case SDK_SESSION_MobileRegisterFragment:
			return new AppMobileRegisterFragment();
		default:
			// Unlisted types keep whatever the base creator builds, so overriding another session
			// screen only needs one more case here.
			return super.creatorFragment(type);
		}
	}
}
