/*
 * Replaces the point module's main fragment type with a new ZdPointEntryFragment on each call and
 * hands every other type to the point module's base creator.
 */
package com.prisavia.jalsalia.ui.creator;

import android.support.v4.app.Fragment;

import com.prisavia.jalsalia.ui.fragment.ZdPointEntryFragment;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.point.custom.FragmentCreator;

/**
 * Extends the point module's FragmentCreator, not the com.synerel.sdk.custom.FragmentCreator that
 * FragmentSubCreator extends.
 */
public class ZdPointFragmentCreator extends FragmentCreator {

    @Override
    public Fragment creatorFragment(ISDKFragmentCreator.SDKFragmentType type) {
        // A null type throws NullPointerException at this switch instead of reaching the base
        // creator.
        switch (type) {
            case SDK_PointMainFragment:
                return new ZdPointEntryFragment();
            default:
                return super.creatorFragment(type);
        }
    }

}
