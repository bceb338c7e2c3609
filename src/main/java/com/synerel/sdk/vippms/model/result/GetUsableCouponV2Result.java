/*
 * Response type binding BaseResult's payload to a CouponListV2Info; it declares no members.
 */
package com.synerel.sdk.vippms.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.vippms.model.CouponListV2Info;

public class GetUsableCouponV2Result extends BaseResult<CouponListV2Info>{
}
