/*
 * Builds ACS fragments by type through a replaceable static creator, with an instance of this
 * class as the default. getFragment asks the current creator and, if that returns null, asks the
 * default. A custom creator therefore only needs to handle the types it wants to change.
 */
package com.synerel.sdk.custom;

import android.support.v4.app.Fragment;

import com.synerel.sdk.acs.ui.fragment.AcsQuestionDetailFragment;
import com.synerel.sdk.acs.ui.fragment.AcsQuestionListFragment;
import com.synerel.sdk.acs.ui.fragment.AcsServiceMainFragment;
import com.synerel.sdk.customui.fragment.BaseFragment;

public class AcsServiceFragmentCreator implements ISDKFragmentCreator {

    private static ISDKFragmentCreator defaultFragmentCreator = new AcsServiceFragmentCreator();
    /**
     * Starts as the default, and setFragmentCreator ignores null, so this is never null.
     */
    private static ISDKFragmentCreator iSDKFragmentCreator = defaultFragmentCreator;

    @Override
    public Fragment creatorFragment(SDKFragmentType type) {
        BaseFragment mFragment = null;
        // Types not listed return null, which getFragment then treats as unhandled.
        switch (type) {
            case SDK_ACS_MAIN:
                mFragment = new AcsServiceMainFragment();
                break;
            case SDK_ACS_QUESTION_LIST:
                mFragment = new AcsQuestionListFragment();
                break;
            case SDK_ACS_QUESTION_DETAIL:
                mFragment = new AcsQuestionDetailFragment();
                break;
        }
        return mFragment;
    }


    public final static ISDKFragmentCreator getFragmentCreator() {
        return iSDKFragmentCreator;
    }


    public static void setFragmentCreator(ISDKFragmentCreator sdkFragmentCreator) {
        // Null is ignored. To go back to the default later, keep the value from getFragmentCreator
        // before replacing it.
        if (sdkFragmentCreator != null){
            iSDKFragmentCreator = sdkFragmentCreator;
        }
    }

    public static <T extends Fragment> T getFragment(SDKFragmentType type){
        T fragment = null;
        if (iSDKFragmentCreator != null){
            // Unchecked cast: T must match the fragment class produced for this type.
            fragment = (T)iSDKFragmentCreator.creatorFragment(type);
            if(fragment == null){
                fragment = (T)defaultFragmentCreator.creatorFragment(type);
            }
        }
        return fragment;
    }
}
