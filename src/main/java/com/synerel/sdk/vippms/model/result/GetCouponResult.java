/*
 * Response type binding BaseResult's payload to a list of CouponItem entries.
 */
package com.synerel.sdk.vippms.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.vippms.model.CouponItem;

import java.util.List;

public class GetCouponResult extends BaseResult<List<CouponItem>> {
}
