/*
 * Lists the four sale states a product can be in.
 */
package com.prisavia.jalsalia.productdetail;

public enum SaleStatus {
	
	SALEOVER, ONSALE, WILLSALE, SALEOUT
	
}
