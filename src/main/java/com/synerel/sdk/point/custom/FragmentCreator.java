/*
 * Builds SDK fragments through a replaceable creator: a custom ISDKFragmentCreator can be
 * installed, and getFragment falls back to the built-in creator whenever the custom one returns
 * null. By default only SDK_PointMainFragment is known and maps to PointEntryFragment; every other
 * type yields null.
 */
package com.synerel.sdk.point.custom;

import android.support.v4.app.Fragment;

import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.point.ui.fragment.PointEntryFragment;

public class FragmentCreator implements ISDKFragmentCreator {

	/**
	 * Built-in creator, kept as the fallback and never reassigned.
	 */
	private static ISDKFragmentCreator defaultFragmentCreator = new FragmentCreator();

	private static ISDKFragmentCreator iSDKFragmentCreator = defaultFragmentCreator;

	public FragmentCreator() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}
	
	@Override
	public Fragment creatorFragment(SDKFragmentType fragmentType) {
		Fragment fragment = null;
		switch (fragmentType) {
			case SDK_PointMainFragment:
				fragment = new PointEntryFragment();
				break;
			default:
				break;
		}
		return fragment;
	}
	
    public final static ISDKFragmentCreator getFragmentCreator() {
        return iSDKFragmentCreator;
    }

    /**
     * Null is ignored, so the creator stays as it was and cannot be reset to null.
     */
    public static void setFragmentCreator(ISDKFragmentCreator custom) {
        if (null == custom) {
            return;
        }
        
        iSDKFragmentCreator = custom;
    }

	/**
	 * Example: a custom creator that returns null for SDK_PointMainFragment still yields a
	 * PointEntryFragment from the default creator.
	 */
	public static Fragment getFragment(SDKFragmentType fragmentType) {
		Fragment fragment = null;
		if (iSDKFragmentCreator != null) {
			fragment = iSDKFragmentCreator.creatorFragment(fragmentType);
			if (fragment == null) {
				fragment = defaultFragmentCreator.creatorFragment(fragmentType);
			}
		}
		return fragment;
	}
	
	public static String getSource() {
    	return BaseConfig.SOURCE;
	}
	
}
