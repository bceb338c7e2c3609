package com.synerel.sdk.address.control;

import android.content.Context;

import com.synerel.sdk.api.VipAPIStatus;

/**
 * How a request of the address list ended: the list is loaded (read it with
 * Address.getAddressList), no user is signed in, the server refused, or the network failed.
 */
public interface AddressNetWorkCallback {

    void onAddressListNetWorkCallback();

    void onUserCanceled();

    void onFailed(Context context, VipAPIStatus status);

    void onException(Context context, VipAPIStatus status);
}
