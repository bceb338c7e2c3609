/*
 * Origin codes that ProductDetail.startMe accepts; only these four are written as the origin
 * extra.
 */
package com.prisavia.jalsalia.productdetail;

public class ProductDetailSource {
    public final static int FROM_ADV = 2;
    public final static int FROM_YUNYING = 3;
    public final static int FROM_NORMAL = 5;
    public final static int FROM_PUSH = 10;
}
