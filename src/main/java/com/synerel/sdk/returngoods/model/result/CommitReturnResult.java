/*
 * Typed result of submitting a return; its payload is a ReturnAddress rather than a return detail.
 */
package com.synerel.sdk.returngoods.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.returngoods.model.entity.ReturnAddress;

public class CommitReturnResult extends BaseResult<ReturnAddress>{

}
