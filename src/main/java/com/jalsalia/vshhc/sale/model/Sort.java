/*
 * Serializable sort options in which each field holds a direction string for one sort key. The
 * DESC and ASC constants supply the two values the comments name, and a field left null sets no
 * direction.
 */
package com.jalsalia.vshhc.sale.model;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.io.Serializable;

public class Sort implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public static final String DESC = "desc";
	public static final String ASC = "asc";
	
	// 按销量排序  销量排序参数 desc（降序）, asc（升序）
	public String salecount;
	// 按折扣排序  折扣降序传值：merchandise_agio=desc，折扣升序传值：merchandise_agio=asc
	public String merchandise_agio;
	// 按价格排序  价格排序参数 desc，asc
	public String merchandise_jalsalia_price;

	public Sort() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}
}
