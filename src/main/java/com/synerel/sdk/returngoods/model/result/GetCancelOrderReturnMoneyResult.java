/*
 * Typed result whose payload is CancelOrderReturnDetail, which is the return detail plus a payment
 * type and payment tip.
 */
package com.synerel.sdk.returngoods.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.returngoods.model.entity.CancelOrderReturnDetail;

public class GetCancelOrderReturnMoneyResult extends BaseResult<CancelOrderReturnDetail>{
}
