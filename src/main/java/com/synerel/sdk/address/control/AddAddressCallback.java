package com.synerel.sdk.address.control;

import com.synerel.sdk.address.model.entity.AddressInfo;

/**
 * 添加地址的回调: the address added, or the user left the page.
 */
public interface AddAddressCallback {

    void onAddressAdded(AddressInfo addressInfo);

    void onUserCanceled();
}
