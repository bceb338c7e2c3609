/*
 * Turns the reply to a cross-warehouse order request into one call to the fragment's
 * handleCrossHouseOrder, tagged with the scene id given at construction; success and failure share
 * that handler, failure passing the error's code and message with null data.
 */
package com.synerel.sdk.checkout.ui;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.checkout.model.result.CheckoutCrossInfoResult;

class CrossHouseOrderCallback extends VipAPICallback {

    final NewCheckoutMainFragment fragment;

    final String sceneId;


    CrossHouseOrderCallback(NewCheckoutMainFragment mainFragment, String strSceneId) {
        fragment = mainFragment;
        sceneId = strSceneId;
    }


    @Override
    public void onSuccess(Object result) {
        super.onSuccess(result);
        // The cast expects a CheckoutCrossInfoResult; a null result is skipped, so the fragment is
        // not told anything in that case.
        CheckoutCrossInfoResult mCheckoutCrossInfoResult = (CheckoutCrossInfoResult) result;
        if (mCheckoutCrossInfoResult != null) {
            fragment.handleCrossHouseOrder(mCheckoutCrossInfoResult.code,
                    mCheckoutCrossInfoResult.msg, mCheckoutCrossInfoResult.data, sceneId);
        }
    }


    @Override
    public void onFailed(VipAPIStatus error) {
        super.onFailed(error);
        fragment.handleCrossHouseOrder(error.getCode(), error.getMessage(), null, sceneId);
    }
}
