/*
 * Fixes BaseResult's payload type to Object; AlipayResponse builds on it.
 */
package com.synerel.sdk.pay.model.response;

import com.synerel.sdk.api.BaseResult;

public class BaseResponse extends BaseResult<Object> {

}
