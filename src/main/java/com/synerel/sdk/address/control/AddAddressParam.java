/*
 * Tells the add-address page whether ID card verification is needed: the no-arg constructor copies
 * AddressConfig's default, and the boolean constructor sets it explicitly.
 */
package com.synerel.sdk.address.control;

import com.synerel.sdk.address.AddressConfig;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * 添加地址参数<br/>
 * 
 */
public class AddAddressParam {

	public boolean needVerifyIdCard;

	public AddAddressParam() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
		needVerifyIdCard = AddressConfig.defaultShowVerifyIdCard;
	}

	public AddAddressParam(boolean needVerifyIdCard) {
		this.needVerifyIdCard = needVerifyIdCard;
	}
}
