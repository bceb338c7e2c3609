/*
 * A RestList of ProductListGoPageEntity items plus a public total, kept as text.
 */
package com.jalsalia.sdk.middleware.newmodel;

import com.jalsalia.sdk.rest.RestList;

public class ProductListGoPageResult extends RestList<ProductListGoPageEntity> {
    public String total;
}
