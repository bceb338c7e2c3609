/*
 * Substitutes the app's question-detail fragment for one service type and leaves every other type
 * to AcsServiceFragmentCreator.
 */
package com.prisavia.jalsalia.ui.creator;

import android.support.v4.app.Fragment;

import com.prisavia.jalsalia.ui.fragment.ZDAcsQuestionDetailFragment;
import com.synerel.sdk.custom.AcsServiceFragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;

public class ZDAcsServiceFragmentCreator extends AcsServiceFragmentCreator {

    @Override
    public Fragment creatorFragment(ISDKFragmentCreator.SDKFragmentType type) {
        // An identity comparison is used instead of a switch, so a null type reaches the base
        // creator rather than throwing here.
        if (type == ISDKFragmentCreator.SDKFragmentType.SDK_ACS_QUESTION_DETAIL) {
            return new ZDAcsQuestionDetailFragment();
        }
        return super.creatorFragment(type);
    }
}
