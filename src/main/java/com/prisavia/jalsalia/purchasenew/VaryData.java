/*
 * Tags an untyped payload with one of five type codes, 0 to 4; COUNT equals the number of codes.
 */
package com.prisavia.jalsalia.purchasenew;

public class VaryData {
	public static final int TYPE_COUPON = 0;
	public static final int TYPE_TITLE = 1;
	public static final int TYPE_TIPS = 2;
	public static final int TYPE_PLACE_HOLDER = 3;
	public static final int TYPE_COMPLETED = 4;

	public static final int COUNT = 5;

	public int type;
	public Object data;

	public VaryData(int type, Object data) {
		this.type = type;
		this.data = data;
	}
}
