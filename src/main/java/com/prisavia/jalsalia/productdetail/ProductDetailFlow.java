package com.prisavia.jalsalia.productdetail;

/**
 *商品详情
 *
 */
public class ProductDetailFlow {
}
