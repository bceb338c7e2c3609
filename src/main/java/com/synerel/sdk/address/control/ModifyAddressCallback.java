package com.synerel.sdk.address.control;

import com.synerel.sdk.address.model.entity.AddressInfo;

/**
 * 编辑地址的回调: the address saved, or the user left the page.
 */
public interface ModifyAddressCallback {

    void onAddressModified(AddressInfo addressInfo);

    void onUserCanceled();
}
