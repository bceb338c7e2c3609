/*
 * Adapter item extending BaseAdapterModel that pairs a product's GoodsModel with an int count.
 */
package com.synerel.sdk.cart.model.entity.cart;

import in.srain.cube.views.ptr.recyclerview.BaseAdapterModel;

public class ReturnProduct extends BaseAdapterModel {
    public GoodsModel productInfo;

    public int num;
}
