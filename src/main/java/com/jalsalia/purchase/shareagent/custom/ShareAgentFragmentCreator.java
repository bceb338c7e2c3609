/*
 * Builds the share module's fragments from a type value using a replaceable creator. Callers go
 * through getFragment, which asks the current creator first and falls back to the built-in one
 * when that creator returns null. The replacement is held in a static field, so it applies to the
 * whole process.
 */
package com.jalsalia.purchase.shareagent.custom;

import android.support.v4.app.Fragment;

import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.jalsalia.purchase.shareagent.ui.fragment.ShareAgentFragment;
import com.jalsalia.purchase.shareagent.ui.fragment.ShareFastOrdersAgentFragment;

/**
 * 开放分享工程的fragment
 *
 */

public class ShareAgentFragmentCreator implements ISDKFragmentCreator {

    private static ISDKFragmentCreator defaultFragmentCreator = new ShareAgentFragmentCreator();

    /**
     * Starts as the default and can only be replaced by a non-null creator, so it is never null.
     */
    private static ISDKFragmentCreator iSDKFragmentCreator = defaultFragmentCreator;

    @Override
    public Fragment creatorFragment(SDKFragmentType fragmentType) {
        BaseFragment fragment = null;
        switch (fragmentType) {
            case SDK_Share_Fragment:
                fragment = new ShareAgentFragment();
                break;
            case SDK_Share_FastOrder_Fragment:
                fragment = new ShareFastOrdersAgentFragment();
                break;
            // Any other type yields null, and getFragment passes that null on.
            default:
                break;
        }
        return fragment;
    }

    public final static ISDKFragmentCreator getFragmentCreator() {
        return iSDKFragmentCreator;
    }

    public static void setFragmentCreator(ISDKFragmentCreator iSDKFragmentCreator) {
        if (iSDKFragmentCreator != null) {
            ShareAgentFragmentCreator.iSDKFragmentCreator = iSDKFragmentCreator;
        }
    }

    public static Fragment getFragment(SDKFragmentType fragmentType) {
        Fragment fragment = null;
        if (iSDKFragmentCreator != null) {
            fragment = iSDKFragmentCreator.creatorFragment(fragmentType);
            // A custom creator that returns null for a type defers to the default. For example,
            // one that handles only SDK_Share_Fragment still gets ShareFastOrdersAgentFragment for
            // SDK_Share_FastOrder_Fragment.
            if (fragment == null) {
                fragment = defaultFragmentCreator.creatorFragment(fragmentType);
            }
        }
        return fragment;
    }
}
