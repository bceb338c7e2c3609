/*
 * Edits an address with the delete button hidden. The address starts as a copy of the one being
 * modified, or a blank AddressInfo when there is none. ID card verification is turned off.
 */
package com.jalsalia.vshhc.sdk.cart.fragment;

import android.view.View;

import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.cart.ui.fragment.UpdateAddressFragment;

public class FlowerUpdateAddressFragment extends UpdateAddressFragment {

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mDelete_BT.setVisibility(View.GONE);
    }
    @Override
    protected AddressInfo generateAddressInfo() {
        if (mModifyAddressParam != null) {
            return AddressInfo.copyOf(mModifyAddressParam.addressInfo);
        } else {
            return new AddressInfo();
        }
    }

    @Override
    protected boolean needVerifyIdCard() {
        return false;
    }
}
