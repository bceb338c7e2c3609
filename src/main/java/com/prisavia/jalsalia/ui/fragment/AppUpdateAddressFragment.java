/*
 * Customizes the base address-editing screen. It recolors the ID-card divider when no ID-card
 * check is needed, locks an ID card already stored on the address, and falls back to an empty
 * AddressInfo when no address is being modified.
 */
package com.prisavia.jalsalia.ui.fragment;

import android.view.View;

import com.prisavia.jalsalia.R;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.cart.ui.fragment.UpdateAddressFragment;

public class AppUpdateAddressFragment extends UpdateAddressFragment {

    @Override
    protected void initLoadAddressInfoToUI() {
        super.initLoadAddressInfoToUI();
        if (!needVerifyIdCard()) {
            mRootView.findViewById(R.id.idcard_verify_divid).setBackgroundColor(getResources().getColor(R.color.sdk_common_seperator_color));
        }
        // Every view involved is null-checked first. An address that already has an ID card gets a
        // read-only field with no clear button.
        if (needVerifyIdCard() && mVerifyIdCardView != null && mVerifyIdCardView.getCartIdEditText() != null && mVerifyIdCardView.getCartIdClearView() != null
                && mAddressInfo.hasIdCard()) {
            mVerifyIdCardView.getCartIdEditText().setEnabled(false);
            mVerifyIdCardView.getCartIdClearView().setVisibility(View.GONE);
        }
    }

    @Override
    protected AddressInfo generateAddressInfo() {
        // A null parameter or a null address in it yields a new empty AddressInfo instead of
        // calling the base class.
        return (mModifyAddressParam == null || mModifyAddressParam.addressInfo == null) ? new AddressInfo() : super.generateAddressInfo();
    }
}
