/*
 * Groups a ReturnMoney and a ReturnType, whose package-private types cannot be named outside this
 * package.
 */
package com.ralvevo.jalsalia.manage.model;

public class OrderOverviewReturn {
	public ReturnMoney return_money;
	public ReturnType return_type;
}
