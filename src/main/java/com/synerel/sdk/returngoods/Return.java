/*
 * Holds a global mutable debug switch for return goods, off by default.
 */
package com.synerel.sdk.returngoods;

public class Return {

	// 是否在DEBUG状态
	public static boolean DEBUG = false;
}
