/*
 * Lists four sale states, each with a Chinese display label and an index equal to its declaration
 * position, 0 to 3; toString returns the label.
 */
package com.prisavia.jalsalia.api.model.product;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * 销售状态
 * 
 */
public enum SaleStatus {
	ONSALE("在售", 0), WILLSALE("即将开售", 1), SALEOUT("已售完", 2), SALEOVER("已下架", 3);

	/**
	 * This name field is separate from Enum.name(), which still returns the constant identifier
	 * such as ONSALE.
	 */
	public String name;
	public int index;

	private SaleStatus(String name, int index) {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
		this.name = name;
		this.index = index;
	}

	public String toString() {
		return name;
	}
}
