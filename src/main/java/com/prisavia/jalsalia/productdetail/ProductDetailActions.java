/*
 * Holds request codes for actions that wait on a login from the product detail screen.
 */
package com.prisavia.jalsalia.productdetail;

public class ProductDetailActions {
	// 登陆购物车
	public static final int LOGIN_ACTION_GO_CART=102;
}
