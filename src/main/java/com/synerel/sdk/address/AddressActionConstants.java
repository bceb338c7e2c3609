package com.synerel.sdk.address;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * 地址相关的常量<br/>
 * 
 */
public class AddressActionConstants {

	/**
	 * Namespaces the actions with the class name. For example, ADDRESS_LIST_REFRESH becomes
	 * "com.synerel.sdk.address.AddressActionConstants.ADDRESS_LIST_REFRESH". Renaming or moving this
	 * class changes that string for senders and receivers alike.
	 */
	private static final String PREFIX = AddressActionConstants.class.getName() + ".";

	/** 地址列表变化时的通知动作，用来告诉其他模块重新获取本地的缓存 */
	public static final String ADDRESS_LIST_REFRESH = PREFIX + "ADDRESS_LIST_REFRESH";

	/** 退货填写单号回传 */
	public static final String ADDRESS_RETURN_PACKAGE_SELECTED = "address_return_package_selected";

	public AddressActionConstants() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}
}
