/*
 * Reuses the address list screen to pick one address. Its parameters come from the controller's
 * select parameters, so needVerifyIdCard reads those instead. A row tap hands that item to the
 * controller and closes the page, and leaving any other way reports a cancel when the page is
 * destroyed.
 */
package com.synerel.sdk.cart.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.synerel.sdk.address.control.SelectAddressParam;
import com.synerel.sdk.cart.R;

/**
 * 收货地址选择页
 */
public class AddressSelectFragment extends AddressAdminFragment {

    protected boolean mDispatched;
    protected SelectAddressParam mSelectAddressParam;

    @Override
    protected void initSDKTitleBar() {
        if (hasSDKTitleBar()) {
            getSDKTitleBar().setTitle(R.string.address_select_title);
        }
    }

    @Override
    protected void initExtraParam() {
        mSelectAddressParam = mAddressController.getSelectAddressParam();
        if (mSelectAddressParam == null) {
            mSelectAddressParam = new SelectAddressParam();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mAddressListAdapter != null) {
            mAddressController.dispatchAddressSelected(mAddressListAdapter.getItem(position));
            // The flag is set before finish so that doOnDestroy does not also report a cancel for
            // this selection.
            mDispatched = true;
            finish();
        }
    }

    @Override
    protected boolean needVerifyIdCard() {
        return mSelectAddressParam.needVerifyIdCard;
    }

    @Override
    protected void doOnDestroy() {
        // This replaces the parent's manage-flow dispatch, so a page closed without a row tap
        // reports a cancel instead.
        if (!mDispatched) {
            mAddressController.dispatchAddressSelectCanceled();
        }
        mDispatched = false;
    }
}
