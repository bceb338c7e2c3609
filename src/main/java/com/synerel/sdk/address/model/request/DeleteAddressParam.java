/*
 * Request parameters for deleting an address by its id; the session token and secret are fields
 * inherited from VipBaseSecretParam.
 */
package com.synerel.sdk.address.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class DeleteAddressParam extends VipBaseSecretParam {

	public String addressId;
	public String userId;

	public DeleteAddressParam() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}

	/**
	 * The arguments come as token, user id, secret, then address id, so callers must not swap the
	 * two credential strings.
	 */
	public DeleteAddressParam(String userToken, String userId, String userSecret, String addressId) {
		this.userToken = userToken;
		this.userId = userId;
		this.userSecret = userSecret;
		this.addressId = addressId;
	}
}
