/*
 * Handles the dialog button that sends the user back to the cart: it logs a statistics event,
 * shows progress, derives the province from the selected address and asks the warehouse module to
 * update for the given key, with UpdateWareHouseCallback moving on to the cart.
 */
package com.synerel.sdk.checkout.ui;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.config.CpConfig;

class UpdateWareHouseClickListener implements DialogInterface.OnClickListener {

    final String wareKey;

    final NewCheckoutMainFragment fragment;


    UpdateWareHouseClickListener(NewCheckoutMainFragment theFragment, String theWareKey) {
        fragment = theFragment;
        wareKey = theWareKey;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        CpEvent.trig(CpConfig.event_prefix + "active_sdk_backcart_somegoods");
        fragment.showProgress(fragment.getActivity());

        // 省份取areaName中第一个"."之前的部分
        String province = null;
        if (!(TextUtils.isEmpty(fragment.mSelectedAddressInfo.areaName))) {
            // Splitting differs from the indexOf approach in NoGoodsClickListener: "A.B" still
            // gives "A", but a name with no dot is kept whole and a leading dot gives an empty
            // first part.
            String[] splitTmp = fragment.mSelectedAddressInfo.areaName.split("\\.");
            if (splitTmp != null && splitTmp.length > 0) {
                province = splitTmp[0];
            }
        }
        InternalModuleRegister.getWareHouse().updateWareHouse(BaseApplication.getAppContext(),
                province, wareKey, new UpdateWareHouseCallback(this));
    }

}
