/*
 * Response type leaving BaseResult's payload untyped as Object; it declares no members.
 */
package com.synerel.sdk.vippms.model.result;

import com.synerel.sdk.api.BaseResult;

public class PostActivateCouponResult extends BaseResult<Object> {
}
