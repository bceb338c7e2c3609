/*
 * Request parameters for checking an ID-card number against a person's name.
 */
package com.synerel.sdk.address.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class VerifyIdCardParam extends VipBaseSecretParam {
	public String idcard;
	public String name;

	public VerifyIdCardParam() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}

	/**
	 * Sets only name and idcard, and only in that argument order; the inherited token and secret
	 * stay unset.
	 */
	public VerifyIdCardParam(String name, String idcard) {
		this.name = name;
		this.idcard = idcard;
	}
}
