/*
 * Image kinds passed to IImageSuffix.getSuffix to pick a suffix.
 */
package com.prisavia.jalsalia.productdetail;

public enum IImageType {
    PRODUCT_LIST,
    PRODUCT_DETAIL_HORIZON,
	PRODUCT_DETAIL_VERTICAL,
	PRODUCT_LONG,
    AD_BANNER,
    AD_GALLERY,
    AD_LIST,
    AD_NORMAL,
    ORIGIN

}
