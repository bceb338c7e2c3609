/*
 * Response type binding BaseResult's payload to a list of CouponItem, with no members of its own.
 */
package com.synerel.sdk.vippms.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.vippms.model.CouponItem;

import java.util.List;

public class GetUsableCouponResult extends BaseResult<List<CouponItem>> {
}
