/*
 * Extends the base add-address screen so that, after the base class loads address data into the
 * views, the ID-card divider takes the common separator color whenever no ID-card verification is
 * needed.
 */
package com.prisavia.jalsalia.ui.fragment;

import com.prisavia.jalsalia.R;
import com.synerel.sdk.cart.ui.fragment.AddAddressFragment;

public class AppAddAddressFragment extends AddAddressFragment {

    @Override
    protected void initLoadAddressInfoToUI() {
        super.initLoadAddressInfoToUI();
        if (!needVerifyIdCard()) {
            mRootView.findViewById(R.id.idcard_verify_divid).setBackgroundColor(getResources().getColor(R.color.sdk_common_seperator_color));
        }
    }

}
