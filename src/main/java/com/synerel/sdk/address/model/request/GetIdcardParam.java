/*
 * Request parameters for an ID-card lookup; the session credentials are filled in when the object
 * is created, and only the name is set afterwards.
 */
package com.synerel.sdk.address.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;
import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class GetIdcardParam extends VipBaseSecretParam {
	private String name;

	public GetIdcardParam() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
		// Reads the session's user entity at construction, so a user session must already exist
		// when this object is created.
		userSecret = InternalModuleRegister.getSession().getUserEntity().userSecret;
		userToken = InternalModuleRegister.getSession().getUserEntity().userToken;
	}

	public void setName(String name) {
		this.name = name;
	}

}
