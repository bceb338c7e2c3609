/*
 * Typed result binding BaseResult to ReturnDetail for a return detail response.
 */
package com.synerel.sdk.returngoods.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.returngoods.model.entity.ReturnDetail;

public class GetReturnDetailResult extends BaseResult<ReturnDetail>{
}
