/*
 * Two run modes: TEST for testing, PRODUCT for released builds.
 */
package com.jalsalia.vchat.utils;

public enum Type {
	/**
	 * 测试使用
	 */
	TEST,
	/**
	 * 正式产品使用
	 */
	PRODUCT
}
