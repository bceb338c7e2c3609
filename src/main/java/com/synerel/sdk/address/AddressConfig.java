/*
 * Holds the process-wide default for ID card verification, which the no-arg AddAddressParam
 * constructor copies into every new instance.
 */
package com.synerel.sdk.address;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * 地址相关配置<br/>
 * 
 */
public class AddressConfig {

	/** 验证身份证号默认的值 */
	public static boolean defaultShowVerifyIdCard = false;

	public AddressConfig() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}
}
