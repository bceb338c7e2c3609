/*
 * Request parameters for fetching a user's addresses, holding the user id plus the inherited
 * session token and secret.
 */
package com.synerel.sdk.address.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class GetAddressParam extends VipBaseSecretParam {

	public String userId;

	public GetAddressParam() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}

	/**
	 * The order is token, user id, then secret; the inherited userToken and userSecret fields are
	 * set directly.
	 */
	public GetAddressParam(String userToken, String userId, String userSecret) {
		this.userToken = userToken;
		this.userId = userId;
		this.userSecret = userSecret;
	}
}
