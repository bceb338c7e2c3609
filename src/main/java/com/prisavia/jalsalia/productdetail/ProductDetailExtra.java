/*
 * String keys for the Intent extras that ProductDetail.startMe writes when opening the product
 * detail screen.
 */
package com.prisavia.jalsalia.productdetail;

public class ProductDetailExtra {
    public static final String PRODUCT_ID = "productId";
    public static final String VIRTUAL_BRAND_ID = "virtualBrandId";
    public static final String FROM_CART = "fromCart";
    public static final String FROM_BRAND = "fromBrand";
    public static final String ORIGIN = "origin";
    public static final String COLOR_SN = "colorSn";
    public static final String ORIGIN_PAGENAME = "origin_page_name";
}
