/*
 * Add-order-goods response whose data is a single cross-border goods-info object.
 */
package com.synerel.sdk.order.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.checkout.model.HaitaoGoodsInfo;

public class AddOrderGoodsResult extends BaseResult<HaitaoGoodsInfo> {
}
