/*
 * Typed result binding BaseResult to ReturnGoodsList, with its returnable flags and reason lists.
 */
package com.synerel.sdk.returngoods.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.returngoods.model.entity.ReturnGoodsList;

public class GetReturnGoodsResult extends BaseResult<ReturnGoodsList>{

}
