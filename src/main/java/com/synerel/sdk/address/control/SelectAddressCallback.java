package com.synerel.sdk.address.control;

import com.synerel.sdk.address.model.entity.AddressInfo;

/**
 * 选择地址的回调: the address chosen, or the user left the list.
 */
public interface SelectAddressCallback {

    void onAddressSelected(AddressInfo addressInfo);

    void onUserCanceled();
}
