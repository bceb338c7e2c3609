/*
 * Maps SDK fragment types to Fragment instances through a replaceable static creator. getFragment
 * asks the current creator first and, if it returns null, asks this class's built-in default.
 * setFragmentCreator ignores null, so the current creator is never null once the class has loaded.
 */
package com.synerel.sdk.advertise.custom;

import android.support.v4.app.Fragment;

import com.synerel.sdk.advertise.ui.AdFragment;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class AdFragmentCreator implements ISDKFragmentCreator {

    private static ISDKFragmentCreator defaultFragmentCreator = new AdFragmentCreator();

    public AdFragmentCreator() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    public static final ISDKFragmentCreator getFragmentCreator() {
        return iSDKFragmentCreator;
    }

    public static void setFragmentCreator(ISDKFragmentCreator fc) {
        if (fc != null) {
            iSDKFragmentCreator = fc;
        }
    }

    /**
     * Static fields initialize in textual order, so defaultFragmentCreator is already assigned
     * when this line reads it; placed above that field, this one would start as null.
     */
    private static ISDKFragmentCreator iSDKFragmentCreator = defaultFragmentCreator;

    public static Fragment getFragment(SDKFragmentType sdkFragmentType) {
        Fragment fragmentCreat = null;
        if (iSDKFragmentCreator != null) {
            fragmentCreat = iSDKFragmentCreator.creatorFragment(sdkFragmentType);

            if (fragmentCreat == null) {
                fragmentCreat = defaultFragmentCreator.creatorFragment(sdkFragmentType);
            }
        }
        return fragmentCreat;
    }

    @Override
    public Fragment creatorFragment(SDKFragmentType sdkFragmentType) {
        Fragment fragment = null;
        // Only SDK_AD_AdFragment yields a fragment; every other type returns null, and a null type
        // throws when switched on.
        switch (sdkFragmentType) {
            case SDK_AD_AdFragment:
                fragment = new AdFragment();
                break;
        }
        return fragment;
    }
}
